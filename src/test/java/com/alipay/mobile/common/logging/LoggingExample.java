/*
 * Runnable example. Robolectric builds ExampleApp from @Config, so its onCreate sets meta-data,
 * records privacy consent and binds logging before run starts. run then writes two trace lines,
 * one native line and three merge reports. It waits for the behavior event and prints the applog,
 * behavior and monitor files.
 */
package com.alipay.mobile.common.logging;

import android.app.Application;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 示例：App在onCreate中绑定日志，然后通过LoggerFactory与native入口记录日志。
 * 运行：mvn -q test -Dtest=LoggingExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoggingExample.ExampleApp.class)
public class LoggingExample {
    public static class ExampleApp extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            // 真实App的这些meta-data写在AndroidManifest.xml里；Robolectric在这里不读manifest，所以在代码里设置
            Bundle metaData = new Bundle();
            metaData.putString("mobilegw.appid", "ONEX0123456789ABC");
            metaData.putString("mpaasConfigVersion", "V_1.0");
            metaData.putString("mpaas_channel", "example");
            getApplicationInfo().metaData = metaData;
            // 用户在隐私弹窗中点了同意
            PrivacyUtil.setUserAgreed(this, true);
            // Bound last, after meta-data and consent are in place.
            LoggerFactoryBinder.bind(this);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoggerFactory.getTraceLogger().info("Example", "app started");
        LoggerFactory.getTraceLogger().warn("Example", "something odd");
        LoggerFactoryBinder.write(3, "native", "hello from native", null);
        for (int i = 0; i < 3; i++) {
            // Three reports at rate 3 produce a single monitor line with count 3.
            LoggerFactoryBinder.mergeCalledByJni("nativeMerge", 3);
        }
        // Waits up to 10 s for the page-view event that is written in the background.
        LogFiles.await(app, "behavior", "mpaas_client_pv");
        for (String category : new String[] {"applog", "behavior", "monitor"}) {
            System.out.println("== logs/" + category);
            System.out.print(LogFiles.read(app, category));
        }
    }
}
