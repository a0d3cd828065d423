package com.alipay.mobile.common.logging.api;

/**
 * 事件日志
 */
public interface EventLogger {
}
