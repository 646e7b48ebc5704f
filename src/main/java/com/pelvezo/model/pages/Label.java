/*
 * Fields start as empty strings and an empty list, so a new Label has no null fields.
 */
package com.pelvezo.model.pages;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签
 */
public class Label {
    public String labelname = "";
    public String meetid = "";
    public String labelid = "";
    public List<String> uidarr = new ArrayList<>();
}
