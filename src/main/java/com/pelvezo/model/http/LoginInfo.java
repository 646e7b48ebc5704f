/*
 * Login response fields with non-null defaults: account ids, role, shop and company ids, and the
 * login token. The USER_ROLE constants are string codes for roleid, so compare them with equals
 * rather than ==.
 */
package com.pelvezo.model.http;

/**
 * 用户登录信息
 */
public class LoginInfo {

    public static final String USER_ROLE_BOSS = "20";
    public static final String USER_ROLE_COUNTER = "21";
    public static final String USER_ROLE_WAITER = "23";

    public Integer uid = 0;//网易云信登陆账户
    public String uname = "";//网易云信密码
    public String neteaseid = "";//网易ID
    public String verifystatus = "";//用户认证状态
    public String roleid = "";
    public String username = "";
    public String tokentime = "";
    public String pid = "";
    public String shopid = "";
    public String loginid = "";
    public String comid = "";
    public String token = "";//返回id,登录凭证

    public LoginInfo() {
    }
}
