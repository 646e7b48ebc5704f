/*
 * Serializable notice with its summit id, creation time and text, all defaulting to empty.
 */
package com.pelvezo.model.pages;

import java.io.Serializable;

public class Announcement implements Serializable {
    public String noticeid = "";
    public String meetid = "";
    public String createdt = "";
    public String noticeinfo = "";
}
