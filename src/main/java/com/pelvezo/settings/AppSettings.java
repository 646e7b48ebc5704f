package com.pelvezo.settings;

public class AppSettings {

	public static final String HTTP_HEAD_URL  = "http://mob4.cardhub.example/";
	public static final String HTTPUP_HEAD_URL= "http://sdk.cardhub.example/";
	public static String HTTPUP_HEAD_PIC = "http://upload.sdk.cardhub.example/";
	public static String HTTPUP_HEAD_SHO = "http://show.cardhub.example/";
	public static final String HTTP_HEAD_GET  = "http://show.cardhub.example/";
	public static final String HTTPUP_HEAD_MAK= "http://www.cardhub.example/";
	public static final String HTTPUP_HEAD_URL5= "http://mob5up.cardhub.example/";
	public static final String HTTPUP_HEAD_GDG="http://gd.upload.sdk.cardhub.example/";
}
