/*
 * Finds out which of the app's processes this is by taking the running-process entry whose pid
 * matches the current one and comparing its name with the package name. An equal name means main,
 * a ":push" suffix means push and a ":lite" prefix means lite. The class also records whether the
 * process started at foreground importance and can put that as the startupReason extern param.
 * prepareStartupReason must run before addStartupReasonParams.
 */
package com.alipay.mobile.common.logging;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.ProcessInfo;

import java.util.List;

/**
 * 当前进程信息：主进程、push进程、lite进程
 */
public class ProcessInfoImpl implements ProcessInfo {
    private final String packageName;
    private String processName;
    private String startupReason;

    public ProcessInfoImpl(Context context) {
        packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // With no match or a null list, processName stays null and all three checks return
                // false.
                if (info.pid == Process.myPid()) {
                    processName = info.processName;
                }
            }
        }
    }

    public boolean isMainProcess() {
        return packageName.equals(processName);
    }

    public boolean isPushProcess() {
        return (packageName + ":push").equals(processName);
    }

    public boolean isLiteProcess() {
        // Prefix match: for package p, both p:lite and p:lite2 count as lite.
        return processName != null && processName.startsWith(packageName + ":lite");
    }

    public void prepareStartupReason() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Fills in the state of the current process; only IMPORTANCE_FOREGROUND counts as
        // foreground, and visible or service importance give "background".
        ActivityManager.getMyMemoryState(info);
        startupReason = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ? "foreground" : "background";
    }

    public void addStartupReasonParams() {
        // Needs prepareStartupReason first, because the extern-param map in LogContextImpl takes
        // no null values.
        LoggerFactory.getLogContext().putBizExternParams("startupReason", startupReason);
    }
}
