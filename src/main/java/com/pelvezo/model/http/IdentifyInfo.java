package com.pelvezo.model.http;

/**
 * 验证码图形
 */
public class IdentifyInfo {

    //vcodepic:验证码图片
    public String vcodepic = "";

}
