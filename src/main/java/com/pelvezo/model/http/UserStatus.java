package com.pelvezo.model.http;

/**
 * @common:用户状态
 */
public class UserStatus {
    /**
     * Both statuses default to "0", which is the not-verified or not-uploaded state in their own
     * code tables.
     */
    public String verifystatus = "0";//用户状态 0：未认证 1：认证中 2：认证成功 3：认证失败
    public String cardstatus = "0";//用户名片状态 0：未上传 1：已上传 2：审核成功 3：审核失败
    public String cid = ""; //客服id
}
