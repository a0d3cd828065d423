/*
 * Estimates the process start in wall-clock milliseconds, once, when the singleton is created:
 * current time minus time since process start, for example 1,000,000 − (50,000 − 48,000) =
 * 998,000.
 */
package com.alipay.mobile.common.logging.event;

import android.os.Process;
import android.os.SystemClock;

/**
 * 客户端事件辅助类
 */
public class ClientEventHelper {
    private static final ClientEventHelper INSTANCE = new ClientEventHelper();

    /**
     * 进程启动时间（毫秒）
     */
    public final long processSetupTimestamp = System.currentTimeMillis()
            - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());

    public static ClientEventHelper getInstance() {
        return INSTANCE;
    }
}
