package com.pelvezo.model;

/**
 * 系统参数配置
 */
public class XmlSystem {
    /**
     * All fields start as empty strings or zero, so an unfilled m_ud_type reads as no upgrade.
     */
    public String m_count_appid = "";//云通信appid
    public long m_ud_version = 0;//更新版本
    public String m_ud_url = "";//更新apk地址
    public String m_ud_intro = "";//更新说明
    public int m_ud_type = 0;//升级操作 0不升级 1升级
    public String m_ud_vername = "";//版本名称
    public int m_mobile_width = 0;//屏幕宽
    public int m_mobile_height = 0;//屏幕高

    public XmlSystem() {
    }
}
