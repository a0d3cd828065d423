/*
 * Keeps a set of crash head fields and builds a default uncaught-exception handler. The handler
 * logs the crashing thread's name, those fields and the throwable through the trace logger, then
 * passes the throwable to the default handler that was in place when it was built. bind takes
 * brand and ROM version from the DeviceProperty held by LoggerFactory, so LoggerFactory.bindImpls
 * must have run first. createExceptionHandler only builds the handler, and initExceptionHandler
 * installs it, so it must come second.
 */
package com.alipay.mobile.common.logging;

import android.content.Context;

import com.alipay.mobile.common.logging.api.DeviceProperty;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 崩溃桥接：未捕获异常连同崩溃头信息写入追踪日志，再交给原来的处理器
 */
public class CrashBridge {
    /**
     * Synchronized and insertion-ordered, so fields put from any thread print in first-put order;
     * putting an existing key replaces the value but keeps its place.
     */
    private static final Map<String, String> crashHeadInfo = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private static Thread.UncaughtExceptionHandler exceptionHandler;

    public static void bind() {
        DeviceProperty deviceProperty = LoggerFactory.getDeviceProperty();
        addCrashHeadInfo("brand", deviceProperty.getBrandName());
        addCrashHeadInfo("romVersion", deviceProperty.getRomVersion());
    }

    public static void addCrashHeadInfo(String key, String value) {
        crashHeadInfo.put(key, value);
    }

    public static void createExceptionHandler(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        exceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Logs before delegating because the earlier handler may end the process; with no
                // earlier handler the crash is only logged.
                LoggerFactory.getTraceLogger().error("CrashBridge", "crash in " + thread.getName() + ", head: " + crashHeadInfo, ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        };
    }

    /**
     * Installs whatever createExceptionHandler stored; if called before it, the field is still
     * null and the default handler is set to none.
     */
    public static void initExceptionHandler(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }
}
