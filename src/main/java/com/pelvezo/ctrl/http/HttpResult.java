/*
 * Generic response envelope. It adds status and a typed data payload, while result, errcode and
 * errinfo come from RtBase and are exposed here through getters.
 */
package com.pelvezo.ctrl.http;

import com.pelvezo.ctrl.http.rt.RtBase;

/**
 * 服务器返回的统一格式：status为1表示成功，data为内容。
 */
public class HttpResult<T> extends RtBase {

    public Integer status;
    public T data;

    public Integer getStatus() {
        return status;
    }

    public Integer getResult() {
        return result;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrinfo() {
        return errinfo;
    }

    public T getData() {
        return data;
    }
}
