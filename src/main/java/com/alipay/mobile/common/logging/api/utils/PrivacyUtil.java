/*
 * Stores and reads the user's privacy-consent flag in a private SharedPreferences file; it reads
 * false until setUserAgreed stores true.
 */
package com.alipay.mobile.common.logging.api.utils;

import android.content.Context;

/**
 * 用户隐私协议同意状态
 */
public class PrivacyUtil {
    private static final String SP_NAME = "mpaas_privacy";
    private static final String KEY_USER_AGREED = "user_agreed";

    public static boolean isUserAgreed(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_USER_AGREED, false);
    }

    /**
     * 用户同意隐私协议后由App调用
     */
    public static void setUserAgreed(Context context, boolean agreed) {
        // apply saves to disk in the background, but reads see the new value at once.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_USER_AGREED, agreed).apply();
    }
}
