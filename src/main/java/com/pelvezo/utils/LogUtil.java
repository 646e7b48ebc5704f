/*
 * Debug logging gated by the constant DEBUG: print tags each message with the calling class,
 * method and line, sends Throwables to warning level and other objects to debug level. Messages
 * over 4000 characters are also written to a text file on external storage on a background thread.
 * With DEBUG false, print returns without doing anything.
 */
package com.pelvezo.utils;

import android.util.Log;

import java.io.File;
import java.util.Calendar;

public class LogUtil {
    private final static boolean DEBUG = false;
    /**
     * Stripped from the start of class names in tags, and returned as the tag when no stack frame
     * qualifies.
     */
    private static final String DEF_START = "cn.maketion.";

    public static void print(Object obj) {
        print(null, obj);
    }

    public static void print(String TAG, Object obj) {
        if (DEBUG) {
            String content = "null";
            String key = (TAG != null ? TAG : "") + getTagInfo();
            if (obj != null) {
                if (obj instanceof Throwable) {
                    content = Log.getStackTraceString((Throwable) obj);
                    w(key, (Throwable) obj);
                } else {
                    content = obj.toString();
                    d(key, content);
                }
            }
        }
    }

    private static void d(String TAG, String msg) {
        Log.d(TAG, msg);
        saveThread("d", TAG, msg);
    }

    private static void w(String TAG, Throwable t) {
        Log.w(TAG, t);
        saveThread("w", TAG, Log.getStackTraceString(t));
    }

    private static void e(String TAG, RuntimeException t) {
        Log.e(TAG, t.getMessage(), t);
        saveThread("e", TAG, Log.getStackTraceString(t));
    }

    private static String getTagInfo() {

        Thread thd = Thread.currentThread();
        // Native frames, Thread frames (from getStackTrace itself) and LogUtil frames are skipped,
        // so the first frame left is the caller of print.
        StackTraceElement[] arr = thd.getStackTrace();
        StackTraceElement ele;
        for (int i = 0; i < arr.length; i++) {
            ele = arr[i];
            if (ele.isNativeMethod()) {
                continue;
            }
            String clsName = ele.getClassName();
            if (clsName.equals(Thread.class.getName()) || clsName.equals(LogUtil.class.getName())) {
                continue;
            }
            if (clsName.startsWith(DEF_START)) {
                clsName = clsName.substring(DEF_START.length());
            }
            return String.format("%s.%s.%d", clsName, ele.getMethodName(), ele.getLineNumber());
        }
        return DEF_START;
    }

    private static void saveThread(final String level, final String TAG, final String msg) {
        // Only tagged messages longer than 4000 characters are saved, each on a new thread so the
        // caller does not wait on disk I/O.
        if (TAG != null && msg != null && msg.length() > 4000) {
            new Thread() {
                @Override
                public void run() {
                    saveFile(level, TAG, msg);
                }
            }.start();
        }
    }

    private static void saveFile(String level, String TAG, String msg) {
        if (FileUtility.hasSdcard()) {
            String pathTime[] = TimeName();
            File dir = FileUtility.getSdcardDir("maketion/log/" + pathTime[0]);
            dir.mkdirs();
            // Slashes in the tag become dots so the tag cannot add path segments to the file name.
            final String tag = TAG.replace('/', '.');
            File file = new File(dir, pathTime[1] + " " + level + " " + tag + ".txt");
            FileUtility.writeBytes(file, msg.getBytes());
        }
    }

    private static String[] TimeName() {
        Calendar cal = Calendar.getInstance();
        int Y = cal.get(Calendar.YEAR);
        int M = cal.get(Calendar.MONTH) + 1;
        int D = cal.get(Calendar.DATE);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int m = cal.get(Calendar.MINUTE);
        int s = cal.get(Calendar.SECOND);
        int A = cal.get(Calendar.MILLISECOND);
        String[] result = new String[2];
        // Year-month directory with an unpadded 1-based month; the file stamp pads day, hour,
        // minute and second to two digits and milliseconds to three, e.g. day 7 at 09:05:03.042
        // gives "07.09-05-03.042".
        result[0] = String.format("%d-%d", Y, M);
        result[1] = String.format("%02d.%02d-%02d-%02d.%03d", D, h, m, s, A);
        return result;
    }

}
