/*
 * Singleton that keeps the context given to setContext and answers debuggable and manifest
 * meta-data questions from it; setContext must come first.
 */
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息提供者，持有Application Context
 */
public class ApplicationInfoProvider {
    private static final ApplicationInfoProvider INSTANCE = new ApplicationInfoProvider();
    private Context context;

    public static ApplicationInfoProvider getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebuggable() {
        return LoggingUtil.isDebuggable(context);
    }

    /**
     * 带meta-data的ApplicationInfo
     */
    public ApplicationInfo getMetaDataAppInfo() {
        ApplicationInfo info;
        try {
            // Asks PackageManager with GET_META_DATA; if the package lookup fails, falls back to
            // the context's own ApplicationInfo.
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            info = context.getApplicationInfo();
        }
        // An empty Bundle replaces null meta-data so callers can read keys without null checks;
        // missing keys then give null or false.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        return info;
    }
}
