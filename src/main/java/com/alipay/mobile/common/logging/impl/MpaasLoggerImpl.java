/*
 * Writes each behavior event as one "behavior" line: the seed ID, the business type name, the
 * params map and the current extern params, joined by "|".
 */
package com.alipay.mobile.common.logging.impl;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.MpaasLogger;

import java.util.Map;

/**
 * mPaaS 客户端行为日志实现，写入behavior
 */
public class MpaasLoggerImpl implements MpaasLogger {
    /**
     * 基线版本，与pom.xml的version一致
     */
    public static String baseline = "1.0";
    private final LogContext logContext;

    public MpaasLoggerImpl(LogContext logContext) {
        this.logContext = logContext;
    }

    @Override
    public void behavior(String seedId, BizType bizType, Map<String, String> params) {
        // Maps print through toString, for example
        // "pv|MPAAS_CLIENT|{k=v}|{startupReason=foreground}"; null params print as "null".
        logContext.appendLog("behavior", seedId + "|" + bizType + "|" + params + "|" + logContext.getBizExternParams());
    }
}
