/*
 * Holds one content string, empty by default.
 */
package com.pelvezo.model.pages;

//会议会前编辑
public class MeetingShareInfo {
    public String content= "";            // 内容
}
