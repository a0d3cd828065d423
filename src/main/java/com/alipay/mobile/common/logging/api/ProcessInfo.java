package com.alipay.mobile.common.logging.api;

/**
 * 进程信息
 */
public interface ProcessInfo {
}
