/*
 * Area code and area name pair, both empty until filled.
 */
package com.pelvezo.model.http;

/**
 * 基础字典数据
 */
public class DictByGPS {
    //areacode:地区编码
    //areaname:地区名称
    public String areacode = "";
    public String areaname = "";

}
