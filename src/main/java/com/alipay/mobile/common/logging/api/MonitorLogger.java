/*
 * Counter-based monitor logging: callers report a tag together with a sample rate.
 */
package com.alipay.mobile.common.logging.api;

/**
 * 监控日志
 */
public interface MonitorLogger {
    void mergeLog(String tag, int sampleRate);
}
