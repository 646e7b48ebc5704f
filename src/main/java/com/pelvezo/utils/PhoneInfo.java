/*
 * Collects app version and device details into public fields when constructed. The version name is
 * converted into three numeric forms by updateAtov, atov and vtoa. The device id is taken from the
 * first usable source in a fixed order. When an Activity is given, the screen size is stored in
 * the application's XmlSystem and persisted through PreferencesManager.
 */
package com.pelvezo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.pelvezo.app.base.PelveZoApplication;
import com.pelvezo.ctrl.data.PreferencesManager;
import com.pelvezo.model.XmlSystem;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 整个系统静态数据
 */
public class PhoneInfo {
	// -手机硬件信息
	// 机器码
	public String m_machine_id = "";
	// 手机品牌
	public String m_mobile_brand = "";
	// 手机型号
	public String m_mobile_model = "";
	// 系统系统
	public String m_mobile_system = "";
	// 系统编号
	public String m_mobile_system_number = "";
	// 手机当前语言
	public String m_mobile_language = "";
	// 时区
	public int m_timezon = 0;
	// -软件信息
	// 软件原始代码版本号
	public int m_versionCode = 0;
	// 软件原始名称版本
	public String m_versionName = "";
	// 软件版本号（如：1.0.0=10000）
	public long m_version = 0L;
	// 软件数字版本号（如：1.0.0=1000000）
	public long m_version_count = 0L;
	// 软件数字版本号字符串（网络上传递，8位补零）
	public String m_versionNet = "";
	// 软件版本标识
	private String m_firstChar = "";



	/**
	 * If the package lookup fails, the version fields keep their defaults of 0 and "", and the
	 * device fields are still filled.
	 */
	public PhoneInfo(PelveZoApplication system, Activity activity) {
		// 软件版本
		try {
			PackageInfo pkg = system.getPackageManager().getPackageInfo(system.getPackageName(), 0);
			m_versionCode = pkg.versionCode;
			m_versionName = pkg.versionName;
			// For version name "2.3.4": m_version is 20304, m_version_count is 2030004 and
			// m_versionNet is "02030004".
			m_version = updateAtov(m_versionName);
			m_version_count = atov(m_versionName);
			m_versionNet = vtoa(m_version_count);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.print(getClass().getSimpleName(), e.toString());
		}
		// 硬件信息
		m_machine_id = getHardID(system);
		m_mobile_brand = Build.BRAND;
		m_mobile_model = Build.MODEL;
		m_mobile_system = "android";
		m_mobile_system_number = Build.VERSION.RELEASE;
		// Language and country joined by an underscore, such as "zh_CN".
		m_mobile_language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		m_timezon = getTimeZone();
		m_firstChar = "Official";
		saveDisplaySize(system.system, activity);
	}

	public String getVersionShow() {
		return String.format("%s%s", m_firstChar, m_versionName, m_versionCode);
	}

	/** 数字版本号字符串转成数字 (版本号字符串格式：1.1.1 -> 1010001) */
	public static long atov(String atov) {
		if (TextUtils.isEmpty(atov)) {
			return 0;
		}
		long result = 0;
		String[] ver = atov.split("\\.");
		switch (ver.length) {
			case 3:
				// 1.1.1 -> 1010001
				result = parseLong(ver[0]) * 100L * 10000;
				result += parseLong(ver[1]) * 10000;
				result += parseLong(ver[2]);
				break;
			case 2:
				// 1.1 -> 1010000
				result = parseLong(ver[0]) * 100L * 10000;
				result += parseLong(ver[1]) * 10000;
				break;
			case 1:
				// 1 -> 1
				result = parseLong(ver[0]);
				break;
		}
		return result;
	}

	/**
	 * Returns 0 for null, empty or non-numeric text, e.g. "1a".
	 */
	public static long parseLong(String val) {
		if (val != null)
			try {
				return Long.parseLong(val);
			} catch (NumberFormatException e) {
			}
		return 0;
	}

	/** 数字版本号字符串转成数字更新版 (版本号字符串格式：1.1.1 -> 10101) */
	public static long updateAtov(String atov) {
		if (TextUtils.isEmpty(atov)) {
			return 0;
		}
		long result = 0;
		String[] ver = atov.split("\\.");
		// "1.2.3" gives 10203, with two decimal digits each for the minor and patch parts.
		switch (ver.length) {
			case 3:
				// 1.1.1 -> 10101
				result = parseLong(ver[0]) * 10000;
				result += parseLong(ver[1]) * 100;
				result += parseLong(ver[2]);
				break;
			case 2:
				// 1.1 -> 10100
				result = parseLong(ver[0]) * 10000;
				result += parseLong(ver[1]) * 100;
				break;
			case 1:
				// 1 -> 1
				result = parseLong(ver[0]);
				break;
		}
		return result;
	}

	/** 数字版本号转成8位网络号(补零，如00010000) */
	public static String vtoa(long vtoa) {
		StringBuilder builder = new StringBuilder();
		builder.append("00000000");
		builder.append(String.valueOf(vtoa));
		// Prefixes eight zeros and keeps the last eight characters: 10101 gives "00010101", and
		// 123456789 gives "23456789".
		return builder.substring(builder.length() - 8);
	}

	/** 数字版本号(10101)转成字符串格式版本号(1.1.1) */
	public static String vtoa2(long vtoa) {// vtoa = 53
		long major, minor, patch;
		major = vtoa / 10000;// 0
		vtoa %= 10000;// 53
		minor = vtoa / 100;// 0
		vtoa %= 100;// 53
		patch = vtoa;// 53
		// 10203 gives "1.2.3"; with no major part, 203 gives "2.3".
		if (major > 0) {
			return String.format("%d.%d.%d", major, minor, patch);
		}
		return String.format("%d.%d", minor, patch);
	}

	// activity可为空，表里存在保留数据，不空保存数据
	private void saveDisplaySize(XmlSystem system, Activity activity) {
		if (activity == null) {
			return;
		}
		// Measures only when a stored dimension is 0, so a size saved earlier is kept.
		if (system.m_mobile_width == 0 || system.m_mobile_height == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			system.m_mobile_width = dm.widthPixels;
			system.m_mobile_height = dm.heightPixels;
			PreferencesManager.putEx(activity, system);
		}
	}

	// 获取当前的属于哪个时区
	private static int getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// Raw offset in whole hours, ignoring daylight saving; integer division truncates, so
		// +5:30 gives 5 and -3:30 gives -3.
		return tz.getRawOffset() / (1000 * 60 * 60);
	}

	private static String getHardID(Context activity) {
		String id;
		// Tries IMEI, IMSI, Wi-Fi MAC and ANDROID_ID in that order; the first usable value wins,
		// otherwise "".
		if (isEnableId(id = getIMEI(activity))) {
			// IMEI是手机硬件码(优先)
			return id;
		}
		if (isEnableId(id = getIMSI(activity))) {
			// IMSI是手机名称码
			return id;
		}
		if (isEnableId(id = getWIFI(activity))) {
			// 手机WIFI的ＭＡＣ码
			return id;
		}
		if (isEnableId(id = getID(activity))) {
			return id;
		}
		return "";
	}

	private static boolean isEnableId(String id) {
		// Rejects null, empty or all-'0' ids, such as "000000000000000".
		if (id != null && id.length() > 0) {
			for (int i = 0; i < id.length(); i++) {
				if (id.charAt(i) != '0') {
					return true;
				}
			}
		}
		return false;
	}

	private static String getIMEI(Context context) {
		String ret = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception from the lookup leaves the empty string.
			ret = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		return ret;
	}

	private static String getIMSI(Context context) {
		String ret = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			ret = telephonyManager.getSubscriberId();
		} catch (Exception e) {
		}
		return ret;
	}

	private static String getWIFI(Context context) {
		String ret = "";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// A null manager or connection info throws NullPointerException, which is caught so ""
			// is returned.
			return info.getMacAddress();
		} catch (Exception e) {
		}
		return ret;
	}

	private static String getID(Context context) {
		String ret = "";
		try {
			ret = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
		} catch (Exception e) {
		}
		return ret;
	}

}
