package com.pelvezo.model.pages;

import java.io.Serializable;

/**
 * 参加会议授权
 */
public class MeetingAuthorization implements Serializable{
    /**
     * No field has an initialiser, so any that are not set stay null.
     */
    public String authid; // 授权的id
    public String meetid; // 会议的id
    public String authuid; // 授权人的id
    public String authinfo; // 授权说明
    public String authstatus; // 0 未处理 1 已处理
    public String createuid; // 创建人uid
    public String startdt; // 开始时间
    public String enddt; // 结束时间
    public String createdt; // 创建时间
    public String updatedt; // 更新时间
}
