/*
 * Returns a plain Gson converter factory with default settings; no HttpResult-specific handling is
 * added here.
 */
package com.pelvezo.ctrl.http;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 把服务器的JSON转成HttpResult。
 */
public class MCHGsonConverterFactory {

    public static Converter.Factory create() {
        return GsonConverterFactory.create();
    }
}
