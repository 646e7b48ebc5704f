package com.pelvezo.model.pages;

import java.io.Serializable;

/**
 * 获取会议列表
 */
public class Meeting implements Serializable{
    /**
     * Every field defaults to an empty string, so unset values read as "" and not null.
     */
    public String meetid= ""; // 会议的id
    public String meettitle= ""; // 会议的主题
    public String meetaddress= ""; // 会议地址
    public String meetshowstarttime= ""; // 开始时间
    public String meetshowendtime= ""; // 结束时间
    public String meetcreatedt= ""; // 会议保存时间
    /**
     * Counts and times are kept as strings and must be parsed before any arithmetic or comparison.
     */
    public String enrollcount= ""; // 报名人次
    public String qrcodecount= ""; // 签到人次
    public String meetbackgroundurl= ""; // 后台返回URL
    public String meetbackgroundurlId= ""; // id
    public String meetdate= ""; // 时间
    public String status= ""; // 0 未结束 1 已结束 , 返回状态
    // 会前编辑
    public String meetshowenrollinfo= ""; // 资料
    public String meetshowenroll= ""; // 0 vip 是否开放
    public String meetspon= ""; // 举办方
    public String meetsponintro= ""; // 举办方简介
    public String meetcreateid= ""; // 会议创建id
    public String meetlogourl= ""; // 后台返回URL
    public String meetlogo= ""; // 会议logo
    public String meetlogoId= ""; // id
    public String meetinfo= ""; // 简介

}
