/*
 * Empty BehavorLogger implementation that keeps no state from the given log context and writes
 * nothing.
 */
package com.alipay.mobile.common.logging.impl;

import com.alipay.mobile.common.logging.api.BehavorLogger;
import com.alipay.mobile.common.logging.api.LogContext;

public class BehavorloggerImpl implements BehavorLogger {
    public BehavorloggerImpl(LogContext logContext) {
    }
}
