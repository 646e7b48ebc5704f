/*
 * Maps a request failure to a user message by exception type, checked in order. HTTP errors
 * include the status, e.g. 404 gives 网络错误(404). Timeouts, connect or unknown-host failures and
 * JSON parse errors each get fixed text, and anything else, including null, gets the unknown-error
 * text.
 */
package com.pelvezo.ctrl.http;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把请求中的异常转成给用户看的提示。
 */
public class ExceptionEngine {

    public static String handleException(Throwable e) {
        if (e instanceof HttpException) {
            return "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof SocketTimeoutException) {
            return "连接超时,请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败,请检查网络";
        } else if (e instanceof JsonParseException) {
            return "数据解析错误";
        }
        return "未知错误";
    }
}
