/*
 * Leveled trace logging from verbose to error; the three-argument warn and error overloads also
 * carry a throwable's stack trace.
 */
package com.alipay.mobile.common.logging.api;

/**
 * 追踪日志
 */
public interface TraceLogger {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable t);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable t);
}
