package com.pelvezo.settings;

public class HttpSetting {

	public static final String uploadUrl  = "http://upload.sdk.cardhub.example/";
	public static final String HTTP_HEAD_GET  = "http://show.cardhub.example/";
	public static final String baseUrl  = "http://api.orderhub.example/";
	public static final String webviewUrl = "http://wx.cardhub.example/meet/#/";
}
