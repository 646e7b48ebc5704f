/*
 * String helpers for comma-separated lists and for pairing two arrays by index.
 */
package com.pelvezo.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TextParserUtil {

    /**
     * "a,b,c" 转成 {"a","b","c"}，空串得到空数组
     */
    public static String[] splitDot(String text) {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }
        // String.split drops trailing empty pieces, e.g. "a,,b," gives {"a","","b"}.
        return text.split(",");
    }

    /**
     * 按下标把keys和values配成对
     */
    public static Map<String, String> makeOne2One(String[] keys, String[] values) {
        Map<String, String> map = new HashMap<>();
        // Pairing stops at the shorter array, and a repeated key keeps the later value, e.g. keys
        // {a,a} with values {1,2} give a=2.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }
}
