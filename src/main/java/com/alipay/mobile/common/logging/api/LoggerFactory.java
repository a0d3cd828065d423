/*
 * Process-wide static registry where setup code stores the device property, process info, log
 * context and logger implementations, and from which the rest of the code fetches them. Nothing is
 * created here: each getter returns null until its matching attach, bindImpls or bind call has
 * run, so callers such as CrashBridge.bind and Judge depend on that order. A later call replaces
 * the earlier instances. Process info, the behavior logger and the event logger are stored but
 * have no getter here.
 */
package com.alipay.mobile.common.logging.api;

/**
 * 日志实现的静态持有者，由LoggerFactoryBinder绑定
 */
public class LoggerFactory {
    private static ProcessInfo processInfo;
    private static DeviceProperty deviceProperty;
    private static LogContext logContext;
    private static TraceLogger traceLogger;
    private static BehavorLogger behavorLogger;
    private static MonitorLogger monitorLogger;
    private static EventLogger eventLogger;
    private static MpaasLogger mpaasLogger;

    public static void attachProcessInfo(ProcessInfo info) {
        processInfo = info;
    }

    public static void bindImpls(DeviceProperty property) {
        deviceProperty = property;
    }

    public static void attachLogContext(LogContext context) {
        logContext = context;
    }

    public static void bind(TraceLogger trace, BehavorLogger behavor, MonitorLogger monitor, EventLogger event,
                            MpaasLogger mpaas) {
        traceLogger = trace;
        behavorLogger = behavor;
        monitorLogger = monitor;
        eventLogger = event;
        mpaasLogger = mpaas;
    }

    public static TraceLogger getTraceLogger() {
        return traceLogger;
    }

    public static MonitorLogger getMonitorLogger() {
        return monitorLogger;
    }

    public static MpaasLogger getMpaasLogger() {
        return mpaasLogger;
    }

    public static DeviceProperty getDeviceProperty() {
        return deviceProperty;
    }

    public static LogContext getLogContext() {
        return logContext;
    }
}
