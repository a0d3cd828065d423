/*
 * Business types for MpaasLogger.behavior; each is written by name into behavior lines.
 */
package com.alipay.mobile.common.logging.api;

/**
 * 日志业务类型
 */
public enum BizType {
    MPAAS_CLIENT
}
