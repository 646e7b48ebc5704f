package com.pelvezo.model;

/**
 * 用户信息xml实体
 */
public class XmlUserInfo {
    /**
     * uid is a boxed Integer. It starts at 0 but can hold null if null is assigned, so check
     * before unboxing.
     */
    public Integer uid = 0;//网易云信登陆账户
    public String uname = "";//网易云信密码
    public String neteaseid = "";//网易ID
    public String verifystatus = "";//用户认证状态
    /**
     * This flag is the string "0", not a boolean.
     */
    public String isFirstOpen = "0";//是否是第一次打开
    public int isHintForUser = 0;
    public String userCardid = "";
    public String roleid = "";//角色
    public String username = "";//用户名
    public String tokentime = "";//登录时间
    public String pid = "";//父id
    public String shopid = "";//商铺id
    public String loginid = "";//登录id
    public String comid = "";//公司id
    public String token = "";//返回id,登录凭证

    public XmlUserInfo() {
    }
}
