/*
 * Serializable base for HTTP responses; subclasses add their own fields to the result, time and
 * error fields.
 */
package com.pelvezo.ctrl.http.rt;

import java.io.Serializable;

public class RtBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it stays null until set, unlike the other fields, which start at zero or empty.
     */
    public Integer result;
    public Long time = 0L;
    public String errcode = "";
    public String errinfo = "";
}
