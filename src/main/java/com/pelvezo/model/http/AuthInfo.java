/*
 * Response model with authentication info and a count that defaults to "0".
 */
package com.pelvezo.model.http;

/**
 * 认证信息初始化
 */
public class AuthInfo {
    //uncheckednum：未认证数
    public String authinfo = "";
    public String uncheckednum = "0";

}
