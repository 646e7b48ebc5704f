/*
 * OkHttp interceptor that logs the method and URL before passing the request on, then the status
 * and URL after the response. If proceed throws, only the first line is logged.
 */
package com.pelvezo.ctrl.http;

import com.pelvezo.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录每个请求及其结果。
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.print("http", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtil.print("http", response.code() + " " + request.url());
        return response;
    }
}
