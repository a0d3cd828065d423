/*
 * Counts reports per tag in memory and writes a monitor line "tag|count" each time a tag's count
 * reaches its sample rate, then starts that tag again from zero.
 */
package com.alipay.mobile.common.logging.impl;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.MonitorLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控日志实现，按采样率合并后写入monitor
 */
public class MonitorLoggerImpl implements MonitorLogger {
    private final LogContext logContext;
    private final Map<String, Integer> mergeCounts = new HashMap<>();

    public MonitorLoggerImpl(LogContext logContext) {
        this.logContext = logContext;
    }

    @Override
    public synchronized void mergeLog(String tag, int sampleRate) {
        Integer count = mergeCounts.get(tag);
        count = count == null ? 1 : count + 1;
        // Rate 2 over five calls gives counts 1, 2 (written, reset), 1, 2 (written), and a 1 left
        // pending; rate 0 or 1 writes "tag|1" on every call.
        if (count >= sampleRate) {
            logContext.appendLog("monitor", tag + "|" + count);
            mergeCounts.remove(tag);
        } else {
            mergeCounts.put(tag, count);
        }
    }
}
