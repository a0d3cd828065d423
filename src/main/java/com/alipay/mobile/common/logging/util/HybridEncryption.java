/*
 * Lazily creates one instance per process; because it is synchronized, concurrent first calls
 * share it, and later calls ignore their context.
 */
package com.alipay.mobile.common.logging.util;

import android.content.Context;

/**
 * 日志加密，进程内只有一个实例
 */
public class HybridEncryption {
    private static HybridEncryption instance;

    public static synchronized HybridEncryption createInstance(Context context) {
        if (instance == null) {
            instance = new HybridEncryption();
        }
        return instance;
    }
}
