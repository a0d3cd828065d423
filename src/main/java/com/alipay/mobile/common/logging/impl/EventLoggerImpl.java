/*
 * Empty EventLogger implementation that keeps no reference to the given log context.
 */
package com.alipay.mobile.common.logging.impl;

import com.alipay.mobile.common.logging.api.EventLogger;
import com.alipay.mobile.common.logging.api.LogContext;

public class EventLoggerImpl implements EventLogger {
    public EventLoggerImpl(LogContext logContext) {
    }
}
