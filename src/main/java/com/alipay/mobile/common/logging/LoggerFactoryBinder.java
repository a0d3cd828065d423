/*
 * Initialises the logging stack once per process and gives native code static entry points into
 * it. bind first runs a configuration license check driven by manifest meta-data, at most once per
 * calendar day, and records each step as '^'-separated key=value pairs in param4. It then wires
 * the device, crash, context and logger implementations into LoggerFactory in a fixed order. In
 * the main process it schedules a delayed task that reports a daily client page view and, when the
 * recorded license summary changes, a license event. write and mergeCalledByJni forward native
 * calls to the loggers bound here.
 */
package com.alipay.mobile.common.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.fulllink.msg.FieldInfo;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.common.logging.event.ClientEventHelper;
import com.alipay.mobile.common.logging.impl.BehavorloggerImpl;
import com.alipay.mobile.common.logging.impl.EventLoggerImpl;
import com.alipay.mobile.common.logging.impl.MonitorLoggerImpl;
import com.alipay.mobile.common.logging.impl.MpaasLoggerImpl;
import com.alipay.mobile.common.logging.impl.TraceLoggerImpl;
import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.common.logging.util.HybridEncryption;
import com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor;
import com.alipay.mobile.common.logging.util.LoggingSPCache;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.MD5Util;
import com.alipay.mobile.common.logging.util.ReflectUtil;
import com.alipay.mobile.common.logging.util.perf.Judge;

import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 
 * LoggerFactory绑定类，也是Native日志调用入口
 *
 */
public class LoggerFactoryBinder {
    private static final String LOG_TAG = "LoggerFactory";
    /**
     * Set under the class lock before any setup work and never cleared, so a later call returns at
     * once even if the first bind threw partway through.
     */
    private static boolean bound=false;

    /**
     * Base64 text decoded by baseConvertStr in bind; the decoded result must split on commas into
     * exactly four items, and the third and fourth are compared with the logging.gateway and
     * mpaasapi meta-data to choose the cloud environment.
     */
    public static final String PUBLIC_URLS = "aHR0cHM6Ly9tcGFhcy1tYXMtbG9nZ3cuYWxpeXVuY3MuY29tLGh0dHBzOi8vY24taGFuZ3pob3UtY29tcG9uZW50LWd3LmNsb3VkLmFsaXBheS5jb20vbWd3Lmh0bSxodHRwczovL2NuLWhhbmd6aG91LW1hcy1sb2cuY2xvdWQuYWxpcGF5LmNvbSxodHRwczovL2NuLWhhbmd6aG91LWNvbXBvbmVudC1ndy5jbG91ZC5hbGlwYXkuY29tL21ndy5odG0=";
    /**
     * 初始化并绑定日志实现，重复调用将被忽略
     * @param context
     */
    public synchronized static void bind(Context context) {
        // A repeated call is reported at error level and changes nothing.
        if(bound){
            Log.e(LOG_TAG, "bind repeated.");
            return;
        }
        bound=true;
        // Falls back to the given context when it has no application context, so a null argument
        // reaches the provider as null.
        Context cxt = context;
        if(cxt != null && cxt.getApplicationContext() != null) {
        	cxt = cxt.getApplicationContext();
        }
        // Must run before getMetaDataString, which reads manifest meta-data through this provider.
        ApplicationInfoProvider.getInstance().setContext(cxt);

        // Only the exact meta-data value "yes" turns off both the license check here and the
        // license record in the delayed task.
        boolean deleteAnytime = "yes".equals(getMetaDataString("mpl_delete_anytime", ""));
        String lastCheckDate = "";
        String lastCheckTime = "";
        try {
            SharedPreferences sharedPreferences = ApplicationInfoProvider.getInstance()
                    .getContext()
                    .getSharedPreferences("mpaas_crypto_plus", Context.MODE_PRIVATE);
            lastCheckDate = sharedPreferences.getString("last_check_license_time", "");
            // Dates are compared as yyyy-MM-dd strings in local time, so a check already stored
            // for today makes fatigue true and skips the check until the date changes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            lastCheckTime = sdf.format(new Date(System.currentTimeMillis()));
            if (lastCheckTime == null) {
                lastCheckTime = "";
            }
        } catch (Exception e) {
            // If reading the preferences fails, both date strings stay empty and compare equal, so
            // fatigue becomes true and the check is skipped for this launch.
            Log.e("mPaaSConfigLicense", "license fatigue error.",
                    e);
        }
        boolean fatigue = lastCheckTime.equals(lastCheckDate);

        long start = System.currentTimeMillis();

        // param4 gathers ordered "key=value^" segments that are later hashed and split back into a
        // map. msgStringBuilder holds the elapsed time and errorMessage the text shown in debug
        // builds. envBuilder carries the chosen environment into the delayed task, because calEnv
        // is reassigned and an anonymous class cannot capture it.
        StringBuilder param4 = new StringBuilder();
        StringBuilder msgStringBuilder = new StringBuilder();
        StringBuilder errorMessage = new StringBuilder();
        StringBuilder envBuilder = new StringBuilder();
        // Everything up to the else branch runs only when the check is enabled and has not already
        // run today; otherwise param4 stays empty.
        if (!deleteAnytime && !fatigue) {
            boolean isDebug = ApplicationInfoProvider.getInstance().isDebuggable();
            String calEnv = "PRIVATE_CLOUD";
            // Each append yields a segment such as "debuggable=true^"; an empty meta-data value
            // gives "appId=^", which the later split drops.
            param4.append("baseline=" + MpaasLoggerImpl.baseline);
            param4.append("^");
            param4.append("debuggable=" + isDebug);
            param4.append("^");
            boolean licenseVerify = false;
            try {
                String version = getMetaDataString("mpaasConfigVersion", "");
                String appId = getMetaDataString("mobilegw.appid", "");
                String workspaceId = getMetaDataString("workspaceId", "");
                String packageName = cxt.getPackageName();
                String logGW = getMetaDataString("logging.gateway", "");
                String mpaasApi = getMetaDataString("mpaasapi", "");
                String env = getMetaDataString("mpaasConfigEnv", "");
                String expired = getMetaDataString("mpaasConfigPluginExpired", "");
                String license = getMetaDataString("mpaasConfigLicense", "");
                param4.append("version=" + version);
                param4.append("^");
                param4.append("appId=" + appId);
                param4.append("^");
                param4.append("workspaceId=" + workspaceId);
                param4.append("^");
                param4.append("packageName=" + packageName);
                param4.append("^");
                param4.append("logGW=" + logGW);
                param4.append("^");
                param4.append("mpaasapi=" + mpaasApi);
                param4.append("^");
                param4.append("env=" + env);
                param4.append("^");
                param4.append("pluginExpired=" + expired);
                param4.append("^");


                // In a debug build without mobilegw.appid, a worker thread posts a toast to the
                // main looper three times, 3 seconds apart. The sleeps run on the worker so the
                // main thread is not blocked, and toasts are shown from the main thread as Android
                // requires.
                if (TextUtils.isEmpty(appId) && isDebug) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Handler mainHandler = new Handler(Looper.getMainLooper());
                            for (int i = 0; i < 3; i++) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ApplicationInfoProvider.getInstance().getContext(), "未检测到 Config 信息，请参考文档进行配置。\n接入 Android > 将 mPaaS 添加到您的项目中 > Step 2 将配置文件添加到项目中", Toast.LENGTH_LONG).show();
                                    }
                                });
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();

                }


                // Null when decoding fails, which leads to the base64Error branch below unless an
                // earlier branch matches.
                String cloudEnv = baseConvertStr(PUBLIC_URLS);
                // Precedence: an explicit mpaasConfigEnv wins. Next, an appId of "ONEX" followed
                // by 13 more characters (17 in all) gives ONEX_CLOUD. Otherwise the decoded URL
                // list decides between ANT_CLOUD and PRIVATE_CLOUD, and a malformed list keeps the
                // PRIVATE_CLOUD default.
                if (!TextUtils.isEmpty(env)) {
                    calEnv = env;
                    param4.append("calEnvProcess=useConfig^");
                } else if (!TextUtils.isEmpty(appId) && appId.startsWith("ONEX")
                        && appId.length() == 17) {
                    calEnv = "ONEX_CLOUD";
                    param4.append("calEnvProcess=startWithOnex_Public^");
                } else if (TextUtils.isEmpty(cloudEnv)) {
                    param4.append("calEnvProcess=base64Error^");
                } else {
                    // Exactly four comma-separated items are required; three or five items record
                    // base64Error and keep PRIVATE_CLOUD.
                    if (cloudEnv.contains(",") && cloudEnv.split(",").length == 4) {
                        String[] items = cloudEnv.split(",");
                        if (logGW.equals(items[2]) && mpaasApi.equals(items[3])) {
                            calEnv = "ANT_CLOUD";
                            param4.append("calEnvProcess=startWithoutOnex_Public^");
                        } else {
                            calEnv = "PRIVATE_CLOUD";
                            param4.append("calEnvProcess=startWithoutOnex_Private^");
                        }
                    } else {
                        param4.append("calEnvProcess=base64Error^");
                    }
                }
                envBuilder.append(calEnv);
                param4.append("calEnv=" + calEnv);
                param4.append("^");

                // Only ONEX_CLOUD goes on to verification. Any other environment records
                // result=skip and leaves licenseVerify false, which also suppresses the debug
                // warning in finally.
                if (isNotOnexCloud(calEnv)) {
                    param4.append("result=skip^");
                } else {
                    if (!TextUtils.isEmpty(version) && "V_1.0".endsWith(version)) {
                        // The signed text is the config fields joined by commas, with an empty
                        // field after packageName. The longer form reads
                        // version,appId,packageName,,workspaceId,logGW,mpaasApi,env,expired. A
                        // change to this order or to any of these meta-data values makes
                        // verification fail.
                        StringBuffer buffer = new StringBuffer();
                        if ("PRIVATE_CLOUD".equals(calEnv)) {
                            buffer.append(version).append(',')
                                    .append(appId).append(',')
                                    .append(packageName).append(',')
                                    .append(',')
                                    .append(env).append(',')
                                    .append(expired);
                        } else {
                            buffer.append(version).append(',')
                                    .append(appId).append(',')
                                    .append(packageName).append(',')
                                    .append(',')
                                    .append(workspaceId).append(',')
                                    .append(logGW).append(',')
                                    .append(mpaasApi).append(',')
                                    .append(env).append(',')
                                    .append(expired);
                        }
                        String configInfo = buffer.toString();

                        String licensePublicKey = "MIIBIjANBgkqhkiG9w0KLUECXHYGEZ6GKLYFNtXXSXGY7TfpbL6vh/sFWwNzOF24INOk9jxJk0zVu7SR59/QEPENvetXvxv3phcdScVNlVuI3zHaTRizlMR8t8TKnnYtqMa39EF+xmxZW0acnlpbJ69wKwMiW0wYJTq04xUPN/Cvko7rkMguwMDkNH022aw67EtLZwTy/MCxoAohFyhCBw7Mkqp9bf/Z1j+3HBuGyvlsl+h4lCNwGVVkJa7keGnWHyjKZVbMFyROzg/5/udnG5/CzMcYSQlLCUQ0UIM40hYdwTO3gjJOb45wSbKF3HYIljGL9YYu0t9+eBmSJk+uAD+kX5QSZQqOUD1JD+75ICPamynHEyND5SB+jp63yZFXCQHMPTNY";
                        // A malformed key throws here and is reported by the catch below as a
                        // catch_error result.
                        PublicKey publicKey = buildRsaPublicKey(licensePublicKey);
                        // SHA256withRSA verification runs over the default-charset bytes of
                        // configInfo against the Base64-decoded mpaasConfigLicense meta-data
                        // value.
                        Signature signature = Signature.getInstance("SHA256withRSA");
                        signature.initVerify(publicKey);
                        signature.update(configInfo.getBytes());
                        licenseVerify = signature.verify(Base64.decode(license));

                        param4.append("PRIVATE_CLOUD".equals(calEnv) ? "digestProcess=PRIVATE_CLOUD^" : "digestProcess=PUBLIC_CLOUD^");
                        if (licenseVerify) {
                            param4.append("result=success^");
                        } else {
                            errorMessage.append("您的 mPaaS Config License 验证失败\n"
                                    + "请确认您的 packageName 和您运行时的包名一致，且 Config 内容没有人为修改，"
                                    + "请从后台配置中心从新下载 Config，"
                                    + "并将 'com.android.boost.easyconfig:easyconfig' 升级至 2.4.3 及以上版本。");
                            param4.append("result=verify_false^");
                        }
                    } else {
                        errorMessage.append("您的 mPaaS Config 版本不正确，请从后台配置中心从新下载 Config，"
                                + "并将 'com.android.boost.easyconfig:easyconfig' 升级至 2.4.3 及以上版本。");
                        param4.append("result=version_not_match_" + version);
                        param4.append("^");
                    }
                }

            } catch (Exception e) {
                errorMessage.append("您的 mPaaS Config License 验证过程中发生意外" + e.toString()
                        + "，请从后台配置中心从新下载 Config，" + "并将"
                        + " 'com.android.boost.easyconfig:easyconfig'"
                        + " 升级至 2.4.3 及以上版本。");
                // Exception text goes into param4 unescaped. The later split keeps only the text
                // between the first and second '='. For example, "result=catch_error_X: a=b" is
                // recorded as "catch_error_X: a".
                param4.append("result=catch_error_" + e.toString());
                param4.append("^");
            } finally {
                // finally runs after success, failure and exceptions alike. The warning thread
                // starts only for ONEX_CLOUD when verification did not succeed in a debuggable
                // build.
                if (!isNotOnexCloud(calEnv) && !licenseVerify && isDebug) {
                    // Copied into a final local so the anonymous Runnable can capture it.
                    String finalErrorMessage = errorMessage.append("\n\n您可以通过工单或加入钉钉群：12345678 来获取帮助").toString();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Handler mainHandler = new Handler(Looper.getMainLooper());
                            for (int i = 0; i < 3; i++) {
                                Log.e("mPaaSConfigLicense", "----------请注意-----------");
                                Log.e("mPaaSConfigLicense", "----------请注意-----------");
                                Log.e("mPaaSConfigLicense", "----------请注意-----------");
                                Log.e("mPaaSConfigLicense", finalErrorMessage);
                                Log.e("mPaaSConfigLicense", "----------请注意-----------");
                                Log.e("mPaaSConfigLicense", "----------请注意-----------");
                                Log.e("mPaaSConfigLicense", "----------请注意-----------");
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ApplicationInfoProvider.getInstance().getContext(), finalErrorMessage, Toast.LENGTH_LONG).show();
                                    }
                                });
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
                // Cost covers only the license check, measured from start; it is kept apart from
                // param4 so the hash in the delayed task excludes it.
                msgStringBuilder.append("cost=");
                msgStringBuilder.append(System.currentTimeMillis() - start);
                Log.d("mPaaSConfigLicense", "param4:" + param4.toString());
                Log.d("mPaaSConfigLicense", msgStringBuilder.toString());
                try {
                    SharedPreferences sp = ApplicationInfoProvider.getInstance().getContext().getSharedPreferences("mpaas_crypto_plus", Context.MODE_PRIVATE);
                    // Today's date is stored even after a failed verification, so a failing check
                    // is not repeated until the next day.
                    sp.edit().putString("last_check_license_time", lastCheckTime).apply();
                } catch (Exception e) {
                    Log.e("mPaaSConfigLicense", "license fatigue2 error.", e);
                }
                // credible_config_env is written only after a successful verification, so a failed
                // check leaves any earlier stored value unchanged.
                if (licenseVerify) {
                    try {
                        String currentEnv = calEnv;
                        SharedPreferences sharedPreferences = ApplicationInfoProvider.getInstance()
                                .getContext()
                                .getSharedPreferences("mpaas_crypto_plus", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("credible_config_env", currentEnv)
                                .apply();
                    } catch (Exception e) {
                        Log.e("mPaaSConfigLicense", "license write env error.", e);
                    }
                }
            }
        } else {
            Log.d("mPaaSConfigLicense",
                    "do not check license, deleteAnytime: " + deleteAnytime
                            + ", fatigue: " + fatigue);

        }

        // cxt was reassigned above, so this effectively final copy is what the anonymous tasks
        // capture.
        Context finalCxt = cxt;
        ProcessInfoImpl processInfo = new ProcessInfoImpl(finalCxt);
        LoggerFactory.attachProcessInfo(processInfo);
        // The startup reason is prepared before the loggers exist; its params are added at the end
        // of bind, after LoggerFactory.bind.
        processInfo.prepareStartupReason();

        LoggerFactory.bindImpls(new DevicePropertyImpl(finalCxt));
        CrashBridge.bind();
        // The shared-preference cache and the hybrid encryption instance are created before
        // LogContextImpl, which is built on the same context.
        LoggingSPCache.createInstance(finalCxt);

        CrashBridge.createExceptionHandler(finalCxt);
        HybridEncryption.createInstance(finalCxt);
        LogContextImpl logContext = new LogContextImpl(finalCxt);

        //缓存LogContext
        LoggerFactory.attachLogContext(logContext);

        // Attaching comes before init, so code that looks up the log context during init already
        // finds this instance.
        logContext.init();
        TraceLoggerImpl traceLogger = new TraceLoggerImpl(logContext);
        BehavorloggerImpl behavorloggerImpl = new BehavorloggerImpl(logContext);
        MonitorLoggerImpl monitorLoggerImpl = new MonitorLoggerImpl(logContext);
        EventLoggerImpl eventLoggerImpl = new EventLoggerImpl(logContext);

        MpaasLoggerImpl mpaasLoggerImpl = new MpaasLoggerImpl(logContext);

        // The loggers are handed over only after logContext.init, so each is built around an
        // initialised context. write and mergeCalledByJni route through the loggers bound here.
        LoggerFactory.bind(traceLogger, behavorloggerImpl, monitorLoggerImpl, eventLoggerImpl, mpaasLoggerImpl);
        // Exception handler set-up is split into create (before the loggers) and init (after
        // them).
        CrashBridge.initExceptionHandler(finalCxt);
        processInfo.addStartupReasonParams();

        CrashBridge.addCrashHeadInfo("processSetupTimestamp", String.valueOf(ClientEventHelper.getInstance().processSetupTimestamp));

        putDeviceBizParams();

        // The instance is created for every process; only the push process also runs the non-UI
        // judgement.
        Judge.getInstance(finalCxt);
        if (processInfo.isPushProcess()) {
            Judge.getInstance(finalCxt).judgeForNoneUIProcess();
        }
        try {
            // Optional hook invoked by class name. Any failure, including a missing class, is only
            // logged as a warning through the trace logger bound above.
            ReflectUtil.invokeMethod("com.alipay.mobile.tianyanadapter.logging.LoggingReflectedEntry",
                    "onSetupLogging",/*方法名*/
                    new Class[] {Context.class}/*参数类型*/,
                    null/*上下文位置*/,
                    new Object[] {finalCxt}/*参数*/);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(LOG_TAG, e.getMessage());
        }
        // In the main or lite process, a true perf_test meta-data flag triggers a reflective init;
        // every Throwable on this path is ignored.
        if (processInfo.isMainProcess() || processInfo.isLiteProcess()) {
            try {
                finalCxt.getPackageManager().getPackageInfo(finalCxt.getPackageName(), PackageManager.GET_META_DATA);
                if(ApplicationInfoProvider.getInstance().getMetaDataAppInfo().metaData.getBoolean("perf_test")) {
                    ReflectUtil.invokeMethod("com.alipay.loginterceptor.LogInterceptManager",
                            "init",/*方法名*/
                            new Class[]{Context.class}/*参数类型*/,
                            null/*上下文位置*/,
                            new Object[]{finalCxt}/*参数*/);
                }
            } catch (Throwable t) {

            }
        }
        // Only the main process logs the baseline, refreshes the session id and schedules the
        // reporting tasks below.
        if(processInfo.isMainProcess()) {
            final String baseline = LoggerFactory.getLogContext().getMpaasBaseline();
            LoggerFactory.getTraceLogger().info(LOG_TAG, "mPaaS baseline: " + baseline);
            logContext.refreshSessionId();

            // Runs 3 seconds after bind returns, on the logging executor rather than the caller's
            // thread.
            LoggingAsyncTaskExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        SharedPreferences sharedPreferences = ApplicationInfoProvider.getInstance()
                                .getContext()
                                .getSharedPreferences("mpaas_crypto_plus", Context.MODE_PRIVATE);
                        // Uses the same once-per-day date comparison as the license check, kept
                        // under the last_pv_time key.
                        String mpaasLastPvTime = sharedPreferences.getString("last_pv_time",
                                "");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String lastPvTime = sdf.format(new Date(System.currentTimeMillis()));
                        //记录客户端pv
                        if (PrivacyUtil.isUserAgreed(finalCxt) && !TextUtils.isEmpty(
                                lastPvTime) && !lastPvTime.equals(mpaasLastPvTime)) {
                            // The page-view event is sent only after user consent and when today's
                            // date differs from the stored one. The date is saved only after the
                            // event is handed to the logger, so an exception before that retries
                            // on the next launch.
                            Map<String, String> clientEvent = new HashMap<>(4);
                            String targetMode = LoggerFactory.getLogContext()
                                    .getMpaasMode();
                            if (TextUtils.isEmpty(targetMode)) {
                                // An empty log mode is reported as "pb".
                                targetMode = "pb";
                            }
                            clientEvent.put("mp_mode", targetMode);
                            clientEvent.put("mp_abi", LoggerFactory.getLogContext()
                                    .getProductABI());
                            ApplicationInfo ai = finalCxt.getApplicationInfo();
                            // A null ApplicationInfo is reported as "unknown" rather than a target
                            // SDK number.
                            clientEvent.put("mp_target", ai == null?
                                    "unknown":String.valueOf(ai.targetSdkVersion));
                            clientEvent.put("channel", getMetaDataString(
                                    "mpaas_channel", "-"));
                            LoggerFactory.getMpaasLogger()
                                    .behavior("mpaas_client_pv",
                                            BizType.MPAAS_CLIENT, clientEvent);
                            sharedPreferences.edit()
                                    .putString("last_pv_time", lastPvTime)
                                    .apply();
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error(LOG_TAG, "mpaas client pv error ", e);
                    }
                    // The license record needs consent and requires that the check actually ran in
                    // bind; otherwise param4 would be empty.
                    if (PrivacyUtil.isUserAgreed(finalCxt) && !deleteAnytime && !fatigue) {
                        try {
                            // envBuilder holds the calEnv chosen in bind, or is empty when the
                            // check was skipped, which counts as not ONEX_CLOUD.
                            if (!isNotOnexCloud(envBuilder.toString())) {
                                SharedPreferences sharedPreferences = ApplicationInfoProvider.getInstance()
                                        .getContext()
                                        .getSharedPreferences("mpaas_crypto_plus", Context.MODE_PRIVATE);
                                String oldMD5 = sharedPreferences.getString("licenseMD5", "");
                                // The hash covers param4 before the cost is appended below, so a
                                // different cost alone does not trigger a new record. A null hash
                                // becomes "", which still records when no hash was stored.
                                String newMD5 = MD5Util.encrypt(param4.toString());
                                newMD5 = newMD5 == null ? "" : newMD5;
                                if (TextUtils.isEmpty(oldMD5) || !newMD5.equals(oldMD5)) {
                                    Map<String, String> logMap = new HashMap<>();
                                    try {
                                        // Example: "result=success^cost=12" becomes
                                        // {result=success, cost=12}. A segment with an empty
                                        // value, such as "version=", splits to one element and is
                                        // dropped.
                                        String[] fields = param4.append(msgStringBuilder.toString()).toString().split("\\^");
                                        if (fields != null && fields.length > 0) {
                                            for (String field : fields) {
                                                String[] values = field.split("=");
                                                if (values.length >= 2) {
                                                    logMap.put(values[0], values[1]);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("mPaaSConfigLicense", "license parse error.", e);
                                    }
                                    LoggerFactory.getMpaasLogger().behavior("mpaas_license", BizType.MPAAS_CLIENT, logMap);
                                    // The hash is stored after the event is sent, so an identical
                                    // summary on later days is logged as "same" and not sent
                                    // again.
                                    sharedPreferences.edit().putString("licenseMD5", newMD5).apply();
                                    Log.d("mPaaSConfigLicense", "mpaas license log recorded.");
                                } else {
                                    Log.d("mPaaSConfigLicense", "mpaas license log is same.");
                                }
                            }
                        } catch (Exception e) {
                            Log.e("mPaaSConfigLicense", "mpaas license record error ", e);
                        }
                    } else {
                        Log.d("mPaaSConfigLicense", "do not record license, deleteAnytime: " + deleteAnytime
                                + ", fatigue: " + fatigue);
                    }
                }
            }, 3L, TimeUnit.SECONDS);

            // In debuggable builds, an optional class is launched through reflection; any failure,
            // including its absence, is ignored.
            if(LoggingUtil.isDebuggable(finalCxt)){
                LoggingAsyncTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Class<?> StamperClass = Class.forName("com.alipay.stamper.Stamper");
                            Object obj = StamperClass.getField("INSTANCE").get(null);
                            Method m = StamperClass.getMethod("launch", Context.class);
                            m.invoke(obj, finalCxt);
                        } catch (Exception ex) {
                        }
                    }
                });
            }

            // The diagnose service is created by reflection when the app is debuggable or release
            // trace printing is on; any Throwable is ignored.
            if(LoggingUtil.isDebuggable(finalCxt) || LoggerFactory.getLogContext().isPrintTraceLogRelease()){
                LoggingAsyncTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Class<?> clzDiagnose = Class.forName("com.mpaas.diagnose.DiagnoseService");
                            Method methodCreate = clzDiagnose.getMethod("createInstance", Context.class);
                            methodCreate.invoke(null, finalCxt);
                        } catch (Throwable ex) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds brand and ROM version to the log context's external biz params, skipping each one that
     * is null or empty. Runs after LoggerFactory.bind because it reads both the device property
     * and the log context.
     */
    private static void putDeviceBizParams() {
        String brandName = LoggerFactory.getDeviceProperty().getBrandName();
        if (!TextUtils.isEmpty(brandName)) {
            LoggerFactory.getLogContext().putBizExternParams("brand", brandName);
        }

        String romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
        if (!TextUtils.isEmpty(romVersion)) {
            LoggerFactory.getLogContext().putBizExternParams("romVersion", romVersion);
        }
    }

    /**
     * native代码调用的日志写入接口
     *
     * @param level 1-5 依次对应 verbose、debug、info、warn、error
     */
    public static void write(int level, String tag, String msg, Throwable t) {
        // A null tag or message, or level 0, is dropped without any log.
        if (tag == null || msg == null || level == 0) return;

        // The Throwable is passed on only for warn and error; levels 1–3 ignore it.
        switch (level) {
            case 1:
                LoggerFactory.getTraceLogger().verbose(tag, msg);
                break;
            case 2:
                LoggerFactory.getTraceLogger().debug(tag, msg);
                break;
            case 3:
                LoggerFactory.getTraceLogger().info(tag, msg);
                break;
            case 4:
                if (t == null) {
                    LoggerFactory.getTraceLogger().warn(tag, msg);
                } else {
                    LoggerFactory.getTraceLogger().warn(tag, msg, t);
                }
                break;
            case 5:
                if (t == null) {
                    LoggerFactory.getTraceLogger().error(tag, msg);
                } else {
                    LoggerFactory.getTraceLogger().error(tag, msg, t);
                }
                break;
            // Any level other than 0–5, such as 6 or a negative number, is reported once at error
            // level and not forwarded.
            default:
                Log.e(LOG_TAG, "native log with error prio");
        }
    }

    /**
     * MonitorLogger merge日志接口，供native代码调用
     *
     * @param sampleRate 采样率
     */
    public static void mergeCalledByJni(String tag, int sampleRate) {
        // Every call is echoed to the Android log at error level, even when no monitor logger is
        // bound.
        Log.e(LOG_TAG, "mergeCalledByJni,msg: " + tag + " ,sampleRate: " + sampleRate);
        // Returns quietly when no monitor logger is available yet, for example before bind has
        // run.
        if (LoggerFactory.getMonitorLogger() == null) {
            return;
        }
        LoggerFactory.getMonitorLogger().mergeLog(tag, sampleRate);
    }

    public static native int nativeInit();
    public static native int nativeFree();

    /**
     * native transaction管理接口
     */
    public static native int linkStartTransaction(String transactionId, String bizName, String bizType, String[] traceKeys,
                                                  String[] traceValues);

    public static native int linkRecordTransaction(String transactionId, long eventTime, byte[] semantics,
                                                   List<FieldInfo> fieldInfos);

    public static native int linkEndTransaction(String transactionId);

    public static native int linkRollbackTransaction(String transactionId);

    /**
     * BASE64解密
     */
    public static String baseConvertStr(String key) {
        // Returns null for null input or when decoding or UTF-8 conversion throws; callers treat
        // null as a decode failure.
        if (key != null) {
            try {
                byte[] base64data = Base64.decode(key);
                return new String(base64data, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    private static boolean isNotOnexCloud(String calEnv) {
        // A null or any other value counts as not ONEX_CLOUD, so callers skip verification and its
        // warnings.
        return !"ONEX_CLOUD".equals(calEnv);
    }

    private static PublicKey buildRsaPublicKey(String loginRsaPublic) throws Exception {
        // Line breaks are removed before decoding; the decoded bytes must form an X.509 public-key
        // encoding for an RSA key, or generatePublic throws.
        String publicKeyStr = loginRsaPublic.replace("\r", "").replace("\n", "");
        byte[] buffer = Base64.decode(publicKeyStr);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }
    private static String getMetaDataString(String key, String defaultValue) {
        // A missing key and an empty value both yield defaultValue, so callers cannot tell the two
        // apart.
        final String v = ApplicationInfoProvider.getInstance().getMetaDataAppInfo().metaData.getString(key);
        return TextUtils.isEmpty(v) ? defaultValue : v;
    }
}
