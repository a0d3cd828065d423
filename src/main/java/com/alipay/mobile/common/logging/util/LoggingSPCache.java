/*
 * Wraps the "logging_sp_cache" SharedPreferences file as a process-wide singleton; createInstance
 * must run before getInstance, which otherwise returns null.
 */
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 日志模块的SharedPreferences缓存
 */
public class LoggingSPCache {
    private static LoggingSPCache instance;
    private final SharedPreferences sharedPreferences;

    private LoggingSPCache(Context context) {
        sharedPreferences = context.getSharedPreferences("logging_sp_cache", Context.MODE_PRIVATE);
    }

    /**
     * Later calls are ignored, so the first context given is the one used.
     */
    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new LoggingSPCache(context);
        }
    }

    public static LoggingSPCache getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply saves in the background; the value can be read at once in this process.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
