/*
 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, 32
 * characters long; null input returns null, and an empty string comes back if MD5 is unavailable.
 */
package com.pelvezo.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String encode(String str) {
        if (str == null)
            return null;
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] digest = messageDigest.digest();

            for (int i = 0; i < digest.length; i++) {
                int v = digest[i];
                // Maps the signed byte to 0–255 and pads values below 16, so -1 gives "ff" and 10
                // gives "0a".
                if (v < 0)
                    v += 256;
                if (v < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(v));
            }

        } catch (NoSuchAlgorithmException e) {
            LogUtil.print("md5", e.toString());
        }
        return sb.toString();
    }

}
