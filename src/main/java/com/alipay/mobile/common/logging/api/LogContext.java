/*
 * Contract for shared logging state: baseline, extern params, manifest flags, ABI and the
 * per-category file append the loggers use.
 */
package com.alipay.mobile.common.logging.api;

import java.util.Map;

/**
 * 日志上下文
 */
public interface LogContext {
    String getMpaasBaseline();

    void putBizExternParams(String key, String value);

    Map<String, String> getBizExternParams();

    String getMpaasMode();

    String getProductABI();

    boolean isPrintTraceLogRelease();

    /**
     * 追加一行日志到 logs/<category>
     */
    void appendLog(String category, String log);
}
