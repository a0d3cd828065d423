package com.alipay.mobile.common.logging.api;

/**
 * 行为日志
 */
public interface BehavorLogger {
}
