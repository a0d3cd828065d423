/*
 * Robolectric tests of startup configuration checks. The first binds a debuggable app whose
 * meta-data holds public gateway entries but no app ID, and expects a warning toast, a license log
 * line marked skip, and no behavior lines. The privacy flag is never set here, so it reads false.
 * The second checks baseConvertStr on a sample, on null and on a one-character input.
 */
package com.alipay.mobile.common.logging;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigCheckTest {
    @Test
    public void publicGatewaysWithoutAppIdGiveAntCloudAndToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the third and fourth comma-separated entries of the converted list as gateway
        // values.
        String[] gateways = LoggerFactoryBinder.baseConvertStr(LoggerFactoryBinder.PUBLIC_URLS).split(",");
        Bundle metaData = new Bundle();
        metaData.putString("logging.gateway", gateways[2]);
        metaData.putString("mpaasapi", gateways[3]);
        app.getApplicationInfo().metaData = metaData;
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;

        LoggerFactoryBinder.bind(app);

        // Polls up to 50 times at 100 ms, idling the main looper each time so posted toasts get
        // shown.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未检测到 Config 信息"));
        String license = MainProcessTest.logcat("mPaaSConfigLicense");
        assertTrue(license.contains("param4:") && license.contains("calEnv=ANT_CLOUD^") && license.contains("result=skip^"));
        // Waits 3.5 s so delayed background work has had time to run; the behavior file must still
        // be empty.
        Thread.sleep(3500);
        assertEquals("", LogFiles.read(app, "behavior"));
    }

    @Test
    public void baseConvertStr() {
        assertEquals("中文", LoggerFactoryBinder.baseConvertStr("5Lit5paH"));
        assertNull(LoggerFactoryBinder.baseConvertStr(null));
        // A one-character input is expected to give null, just as null input does.
        assertNull(LoggerFactoryBinder.baseConvertStr("A"));
    }
}
