/*
 * Hashes UTF-8 text with MD5 into 32 lowercase hex characters.
 */
package com.alipay.mobile.common.logging.util;

import java.security.MessageDigest;

public class MD5Util {
    /**
     * 小写十六进制MD5，失败返回null
     */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte always prints two digits, even for negatives: -1 becomes "ff".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure, including null text, gives null.
            return null;
        }
    }
}
