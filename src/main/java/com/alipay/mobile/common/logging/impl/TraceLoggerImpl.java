/*
 * Turns each level call into one "applog" line "L|tag|msg", where L is a level letter, and appends
 * the throwable's stack trace after a newline when one is given. Every line is written to the
 * file. It is echoed to logcat only when the app is debuggable or the print_trace_log_release
 * meta-data flag is true.
 */
package com.alipay.mobile.common.logging.impl;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.TraceLogger;
import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;

/**
 * 追踪日志实现，写入applog
 */
public class TraceLoggerImpl implements TraceLogger {
    private static final String LEVELS = "VDIWE";
    private final LogContext logContext;

    public TraceLoggerImpl(LogContext logContext) {
        this.logContext = logContext;
    }

    @Override
    public void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    @Override
    public void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    @Override
    public void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    @Override
    public void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    @Override
    public void warn(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    @Override
    public void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    @Override
    public void error(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    private void log(int priority, String tag, String msg, Throwable t) {
        if (t != null) {
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        // Log.VERBOSE through Log.ERROR are 2 to 6, so subtracting VERBOSE indexes "VDIWE": WARN
        // gives 5 − 2 = 3, which is 'W'. The public methods pass only these five priorities.
        logContext.appendLog("applog", LEVELS.charAt(priority - Log.VERBOSE) + "|" + tag + "|" + msg);
        if (ApplicationInfoProvider.getInstance().isDebuggable() || logContext.isPrintTraceLogRelease()) {
            Log.println(priority, tag, msg);
        }
    }
}
