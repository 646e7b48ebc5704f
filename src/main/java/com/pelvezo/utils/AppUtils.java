/*
 * Reads the CHANNEL meta-data from this app's manifest. String.valueOf turns any value type into
 * text, so a numeric entry comes back as its digits. A missing bundle, a missing key or a failed
 * lookup all give an empty string.
 */
package com.pelvezo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 渠道号，取manifest中的meta-data CHANNEL，没有时为空
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.print("AppUtils", e.toString());
        }
        return "";
    }
}
