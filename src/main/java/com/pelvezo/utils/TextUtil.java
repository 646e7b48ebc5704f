/*
 * Estimates text width in units where characters from U+0391 to U+FFE5 count as two and others as
 * one. subString cuts a string to a width budget, counting chars of 256 and above as two.
 */
package com.pelvezo.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
    public static int getTextSize(String conutent) {
        if (null != conutent && conutent.length() > 0) {
            Pattern p = Pattern.compile("[\\u0391-\\uFFE5]");// 通过正则表达式的匹配来获取unicode编码
            Matcher m = p.matcher(conutent);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                sb.append(m.group(0));
            }
            // "ab中文" has length 4 plus 2 matches, giving 6.
            double textSize = (double) conutent.length() + (double) sb.length();
            return (int) Math.ceil(textSize);
        } else {
            return 0;
        }

    }

    public static String subString(String str, int num) {
        // str为传入的字符串，num为用户设定的显示长度
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (count == num) {
                return str.substring(0, i);
            }
            char word = str.charAt(i);
            if (word < 256) {
                // 此为非中文
                count++;
            } else {
                // 此为中文
                count = count + 2;
                // A wide char that would pass the limit by one is dropped: for "ab中文" with num 3,
                // the count goes 1, 2, 4, so "ab" is returned; a string under the budget comes
                // back whole.
                if (count - num == 1){
                    return str.substring(0, i);
                }
            }
        }
        return str;

    }

}
