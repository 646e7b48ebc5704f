package com.pelvezo.model.pages;

/**
 * @commom:字典数据
 */
public class Dict {
    //code:编码
    //value:显示值
    //hassub:是否有下级 1：有 0:无
    public String code = "";
    public String value = "";
    /**
     * hassub holds "1" or "0" as a string, so test it with equals("1").
     */
    public String hassub = "";

}
