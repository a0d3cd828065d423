/*
 * Robolectric test of a full main-process run. It sets app-ID and config-version meta-data, marks
 * the app debuggable, records consent, installs a capturing default handler, then binds twice. It
 * checks in turn the repeat-bind warning and the baseline line, native level mapping and
 * filtering, merge counting, and crash logging with hand-off to the earlier handler. It then
 * checks the behavior events and the license-check preferences written in the background. logcat
 * collects Robolectric's recorded log messages for one tag.
 */
package com.alipay.mobile.common.logging;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainProcessTest {
    @Test
    public void bindWriteMergeCrashAndRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("mobilegw.appid", "ONEX0123456789ABC");
        metaData.putString("mpaasConfigVersion", "V_1.0");
        app.getApplicationInfo().metaData = metaData;
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PrivacyUtil.setUserAgreed(app, true);
        final Throwable[] handedOn = new Throwable[1];
        // Installed before bind; the crash check below expects the throwable to reach it after the
        // crash has been logged.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handedOn[0] = ex;
            }
        });

        LoggerFactoryBinder.bind(app);
        // The second bind is expected only to log "bind repeated." under LoggerFactory.
        LoggerFactoryBinder.bind(app);
        assertTrue(logcat("LoggerFactory").contains("bind repeated."));
        assertTrue(LogFiles.read(app, "applog").contains("|I|LoggerFactory|mPaaS baseline: 1.0"));

        // Native levels 1 to 5 are expected as V, D, I, W and E lines; level 7 and a null tag are
        // expected to write nothing, with level 7 leaving a logcat note.
        for (int level = 1; level <= 5; level++) {
            LoggerFactoryBinder.write(level, "native", "line" + level, null);
        }
        // The throwable's stack trace is expected right after the message, on the next line.
        LoggerFactoryBinder.write(5, "native", "failed", new IllegalStateException("boom"));
        LoggerFactoryBinder.write(7, "native", "line7", null);
        LoggerFactoryBinder.write(3, null, "noTag", null);
        String applog = LogFiles.read(app, "applog");
        assertTrue(applog.contains("|V|native|line1\n") && applog.contains("|D|native|line2\n")
                && applog.contains("|I|native|line3\n") && applog.contains("|W|native|line4\n")
                && applog.contains("|E|native|line5\n"));
        assertTrue(applog.contains("|E|native|failed\njava.lang.IllegalStateException: boom"));
        assertFalse(applog.contains("line7") || applog.contains("noTag"));
        assertTrue(logcat("LoggerFactory").contains("native log with error prio"));
        // The build is debuggable, so native lines are also expected in logcat.
        assertTrue(logcat("native").contains("line3"));

        // Rate 2 over five calls writes two count-2 lines and leaves the fifth pending; rates 1
        // and 0 each write at once, giving two count-1 lines.
        for (int i = 0; i < 5; i++) {
            LoggerFactoryBinder.mergeCalledByJni("nativeMerge", 2);
        }
        LoggerFactoryBinder.mergeCalledByJni("everyCall", 1);
        LoggerFactoryBinder.mergeCalledByJni("everyCall", 0);
        String monitor = LogFiles.read(app, "monitor");
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the occurrences.
        assertEquals(2, monitor.split("\\|nativeMerge\\|2\n", -1).length - 1);
        assertEquals(2, monitor.split("\\|everyCall\\|1\n", -1).length - 1);

        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException("crash test");
            }
        });
        crashing.start();
        // The uncaught handler runs on the dying thread before it ends, so once join returns, its
        // output is in the file.
        crashing.join();
        applog = LogFiles.read(app, "applog");
        // Crash head fields are expected to include processSetupTimestamp and brand.
        assertTrue(applog.contains("processSetupTimestamp=") && applog.contains("brand="));
        assertTrue(applog.contains("java.lang.RuntimeException: crash test"));
        assertEquals("crash test", handedOn[0].getMessage());

        // Behavior events are written in the background, so the test waits for the license event;
        // that check is expected to record no success.
        String behavior = LogFiles.await(app, "behavior", "mpaas_license");
        assertTrue(behavior.contains("|mpaas_client_pv|MPAAS_CLIENT|") && behavior.contains("mp_mode=pb"));
        assertTrue(behavior.contains("|mpaas_license|MPAAS_CLIENT|") && behavior.contains("calEnv=ONEX_CLOUD"));
        assertFalse(behavior.contains("result=success"));
        SharedPreferences crypto = app.getSharedPreferences("mpaas_crypto_plus", 0);
        // The license-check day is expected as today's yyyy-MM-dd in mpaas_crypto_plus, with no
        // credible_config_env key.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), crypto.getString("last_check_license_time", ""));
        assertFalse(crypto.contains("credible_config_env"));
    }

    /**
     * Joins messages only, one per line, without level or tag.
     */
    static String logcat(String tag) {
        StringBuilder builder = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            builder.append(item.msg).append('\n');
        }
        return builder.toString();
    }
}
