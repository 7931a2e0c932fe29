/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest, or an empty string
 * for null or empty input or when hashing throws.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 计算md5
 */
public class Md5Utils {

    /**
     * 计算md5，返回32位的小写16进制
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String value = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so digests of non-ASCII text depend on
            // it.
            byte[] bytes = md5.digest(string.getBytes());
            for (byte b : bytes) {
                int v = b & 0xFF;
                String hexString = Integer.toHexString(v);
                // Pads single-digit bytes, for example 0x0A becomes "0a", so each of the 16 bytes
                // adds exactly two characters.
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                value += hexString;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return value;
    }
}
