/*
 * Holds the per-process logging state the loggers share: the logs directory under the app's files
 * dir, a session ID kept in LoggingSPCache, and a concurrent map of extra business parameters.
 * appendLog is the write path that the trace, monitor and behavior loggers use, one file per
 * category. LoggingSPCache.createInstance must run before init, and init before any appendLog.
 * Config flags come from manifest meta-data through ApplicationInfoProvider.
 */
package com.alipay.mobile.common.logging;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.impl.MpaasLoggerImpl;
import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;
import com.alipay.mobile.common.logging.util.LoggingSPCache;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志上下文实现，日志文件位于 files/logs
 */
public class LogContextImpl implements LogContext {
    private static final String KEY_SESSION_ID = "sessionId";
    private final Context context;
    /**
     * Concurrent so params can be put from any thread while behavior lines read them; a null key
     * or value throws NullPointerException.
     */
    private final Map<String, String> bizExternParams = new ConcurrentHashMap<>();
    private File logDir;
    private String sessionId;

    public LogContextImpl(Context context) {
        this.context = context;
    }

    public void init() {
        logDir = new File(context.getFilesDir(), "logs");
        logDir.mkdirs();
        // Reuses the last saved ID; it stays null until refreshSessionId has stored one, and
        // prints as "null" in log lines.
        sessionId = LoggingSPCache.getInstance().getString(KEY_SESSION_ID, null);
    }

    /**
     * 主进程生成新的会话ID，其他进程共用
     */
    public void refreshSessionId() {
        sessionId = UUID.randomUUID().toString();
        LoggingSPCache.getInstance().putString(KEY_SESSION_ID, sessionId);
    }

    @Override
    public String getMpaasBaseline() {
        return MpaasLoggerImpl.baseline;
    }

    @Override
    public void putBizExternParams(String key, String value) {
        bizExternParams.put(key, value);
    }

    @Override
    public Map<String, String> getBizExternParams() {
        return bizExternParams;
    }

    @Override
    public String getMpaasMode() {
        // getMetaDataAppInfo never returns null meta-data, so a missing key gives null rather than
        // throwing.
        return ApplicationInfoProvider.getInstance().getMetaDataAppInfo().metaData.getString("mpaas_mode");
    }

    @Override
    public String getProductABI() {
        // The first entry is the device's preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    @Override
    public boolean isPrintTraceLogRelease() {
        // A missing key reads as false.
        return ApplicationInfoProvider.getInstance().getMetaDataAppInfo().metaData.getBoolean("print_trace_log_release");
    }

    @Override
    public synchronized void appendLog(String category, String log) {
        // Each line is "yyyy-MM-dd HH:mm:ss.SSS|sessionId|log". The file is opened in append mode
        // on every call, and synchronization keeps lines from this instance whole. On a write
        // error the line is lost and only logcat is told.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        try (FileWriter writer = new FileWriter(new File(logDir, category), true)) {
            writer.write(time + "|" + sessionId + "|" + log + "\n");
        } catch (IOException e) {
            Log.e("LogContext", "append log error.", e);
        }
    }
}
