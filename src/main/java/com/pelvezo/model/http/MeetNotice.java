/*
 * Notice record linking a notice id to a summit id and creation time.
 */
package com.pelvezo.model.http;

/**
 * 峰会消息
 */
public class MeetNotice {
    //noticeid：消息id
    //meetid：峰会id
    //createdt:消息发布时间
    public String noticeid = "";
    public String meetid = "";
    public String createdt = "";
}
