/*
 * Robolectric test of a push process: the shadow ActivityManager lists only this pid under
 * "<package>:push", and meta-data is null. After bind it expects the lowRamDevice param set to
 * "false". A native line should reach applog but not logcat, since the app is not marked
 * debuggable. No behavior lines should appear after 3.5 s.
 */
package com.alipay.mobile.common.logging;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushProcessTest {
    @Test
    public void pushProcessJudgesDeviceAndRecordsNoPv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().metaData = null;
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo();
        push.processName = app.getPackageName() + ":push";
        push.pid = Process.myPid();
        // ProcessInfoImpl matches by pid, so this single entry makes the process read as the push
        // process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(push));
        PrivacyUtil.setUserAgreed(app, true);

        LoggerFactoryBinder.bind(app);

        assertEquals("false", LoggerFactory.getLogContext().getBizExternParams().get("lowRamDevice"));
        LoggerFactoryBinder.write(3, "native", "release build", null);
        assertTrue(LogFiles.read(app, "applog").contains("|I|native|release build"));
        assertTrue(MainProcessTest.logcat("native").isEmpty());
        Thread.sleep(3500);
        assertEquals("", LogFiles.read(app, "behavior"));
    }
}
