/*
 * Pairs a tag name with a list of Card users.
 */
package com.pelvezo.model.pages;

import java.util.List;

/**
 * 人员名称标签（如 主持团队）、列表、模型
 */

public class NimGroupAttendee
{
    public String tagname="";
    public List<Card> userlist;
}
