/*
 * Sends the badge-count broadcast, which names this app's launcher component taken from the
 * package manager's launch intent. Nothing is sent when there is no launch intent or component.
 * Only receivers that listen for this action react.
 */
package com.pelvezo.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class BadgeHelper {

    /**
     * 桌面图标角标：发送通用的角标广播，count为0时清除
     */
    public static void setBadgeCommon(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        ComponentName component = launch.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
