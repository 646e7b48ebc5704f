/*
 * Response that carries update details on top of the base result and error fields; each starts at
 * zero or empty.
 */
package com.pelvezo.ctrl.http.rt;

public class RtUpdateInfo extends RtBase {
    public String latestversion = "";
    public int forceupdate = 0;
    public String downloadurl = "";
    public String message = "";
}
