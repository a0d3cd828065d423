/*
 * Process-wide singleton that keeps the first context it was given. For non-UI processes it
 * records once whether the device is a low-RAM device, as the lowRamDevice extern param "true" or
 * "false". LoggerFactory's log context must be attached before judgeForNoneUIProcess runs.
 */
package com.alipay.mobile.common.logging.util.perf;

import android.app.ActivityManager;
import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 设备性能判断
 */
public class Judge {
    private static Judge instance;
    private final Context context;

    private Judge(Context context) {
        this.context = context;
    }

    public static synchronized Judge getInstance(Context context) {
        if (instance == null) {
            instance = new Judge(context);
        }
        return instance;
    }

    /**
     * 非UI进程没有界面可观察，只判断一次设备是否低内存
     */
    public void judgeForNoneUIProcess() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        LoggerFactory.getLogContext().putBizExternParams("lowRamDevice",
                String.valueOf(activityManager.isLowRamDevice()));
    }
}
