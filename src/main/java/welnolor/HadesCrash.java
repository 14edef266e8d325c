/*
 * Static entry point that sets up crash capture for Java exceptions, ANRs and native crashes and
 * then schedules the upload of their records. init reads app identity, environment and user data
 * from Foundation, prepares CrashFileManager, and starts whichever of JavaCrashHandler,
 * LogCacheFlusher (ANR below API 21) and NativeHandler (native crashes, ANR from API 21) the
 * InitParameters enable. It then queues delayed main-thread messages that register broadcasts,
 * maintain log files and upload crash files and caught-exception zips. The static fields are
 * shared state, and the initialized flag controls most later calls. Before a successful init,
 * postCaughtException and uploadJavaCrashByUser do nothing, and env and user-fid changes are not
 * forwarded to NativeHandler.
 */
package welnolor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.basic.data.WPFUserData;

import welnolor.callback.AnrCrashCallback;
import welnolor.callback.ICrashCallback;
import welnolor.caughtexp.CaughtExpHandler;
import welnolor.caughtexp.interfaces.IExpSignature;
import welnolor.executor.CrashThreadPool;
import welnolor.receivers.HadesBroadcastReceiver;
import welnolor.upload.UploadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Java和Native Crash主入口
 *
 */
@SuppressWarnings( {"unused", "WeakerAccess"})
public final class HadesCrash {
    // Default delay for the crash-file upload message, also used when the requested delay is below
    // 0 or above 20000 ms.
    public static final int UPLOAD_FILE_MSG_DELAYED_TIME = 10000;
    // Default delay for the caught-exception zip upload, also used when the requested delay is
    // below 0 or above 30000 ms.
    public static final int UPLOAD_CAUGHT_EXP_ZIPS_DELAYED_TIME = 15000;

    // Becomes true only at the end of a successful init. After that, env and user-fid changes are
    // pushed to NativeHandler and the post methods stop being no-ops.
    private static boolean initialized;
    private static String appVersion;
    private static int    appRevision = -1;
    private static String appChannel;
    public static String appId;
    private static String uploadUrl;
    private static String logDir;
    // Last user fid seen, compared with the fresh Foundation value so that NativeHandler is
    // updated only when it changes.
    private static String userFid   = "";
    // Environment suffix as used in the upload URL: "" for prd, otherwise "-pre" or "-stg".
    private static String env       = "";
    // Cleared by init only when the ANR handler is enabled and the process name is empty or
    // differs from the package name. When false, the message handler ignores every message.
    private static boolean isMainProcess = true;

    // Registry that the InitParameters callback setters fill directly and that init hands to the
    // Java, ANR and native handlers.
    public static CrashCallbackRegistry defaultCallback = new CrashCallbackRegistry();

    @SuppressWarnings("WeakerAccess")
    public static String nativeLibDir = null;

    //当前所处城市名称
    private static String city;

    // Created lazily by sendMsg on the main looper; null until the first message is queued.
    private static Handler mHandler;
    // Message codes 1001, 1002 and 1003 must stay distinct, because handleMessage dispatches on
    // them and sendMsg deduplicates by code.
    private static final int INIT_DELAYED_TASK_MSG            = 1003;
    // Delay before broadcast registration and log-file maintenance run, giving app startup room
    // first.
    private static final int INIT_TASK_DELAYED_TIME           = 5000;

    public static Context appContext;
    public static ILogger logger;
    public static boolean enableLog;
    // Measured when this class is first loaded, not when the process starts.
    public static final long bootTime = SystemClock.elapsedRealtime();
    private static boolean forceUp2PreInDebugApp;   //在debug包中强制上传到pre环境

    static ILogger getLogger() {
        return logger;
    }

    public static String getLogDir() {
        return logDir;
    }

    private HadesCrash() { }

    // Runs once after initialized is set. Out-of-range delays fall back to the defaults: a crash
    // delay of 25000 or -1 becomes 10000, while 8000 is kept as is.
    private static void afterInitActions(int uploadCrashFileDelayedMS, int uploadCaughtFileDelayedMS) {
        // Forwards Foundation time updates to the native side. The value is cast to long, so it
        // must arrive as a Long.
        Foundation.getWPFUserData().addDataChangeCallback((type, value) -> {
            if (type == WPFUserData.DataType.TIME_UPDATED) {
                NativeHandler.getInstance().onTimeUpdated((long) value);
            }
        });

        sendMsg(INIT_DELAYED_TASK_MSG, INIT_TASK_DELAYED_TIME);
        uploadCrashFile(((uploadCrashFileDelayedMS < 0 || uploadCrashFileDelayedMS > 20000) ? UPLOAD_FILE_MSG_DELAYED_TIME : uploadCrashFileDelayedMS));
        uploadCaughtZips((uploadCaughtFileDelayedMS < 0 || uploadCaughtFileDelayedMS > 30000) ? UPLOAD_CAUGHT_EXP_ZIPS_DELAYED_TIME : uploadCaughtFileDelayedMS);
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static String getAppId() {
        return appId;
    }

    public static int getAppRevision() {
        return appRevision;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    // Prefers the current Foundation city name. When that is empty, it returns the last non-empty
    // value cached here by init, setCity or an earlier call.
    public static String getCity() {
        String city = Foundation.getWPFUserData().getBizCityName();
        if (!TextUtils.isEmpty(city)) {
            HadesCrash.city = city;
        }

        return HadesCrash.city;
    }

    public static String getDeviceId() {
        return Foundation.getWPFUserData().getDeviceId();
    }

    // Maps the Foundation env to a URL suffix, for example "stg" gives "-stg", "prd" gives "", and
    // empty or null gives "". Any other non-empty value throws IllegalArgumentException. init
    // calls this while initialized is still false, so no native update happens at that point.
    public static String getEnv() {

        // The debug override returns early, so neither the Foundation value nor the cached env
        // field is touched.
        if (forceUp2PreInDebugApp && CrashInfoUtils.isDebugApp(appContext)) {
            return "-pre";
        }

        String envCurr = Foundation.getWPFUserData().getEnv();
        if (!TextUtils.isEmpty(envCurr)) {
            if (!"pre".equals(envCurr) && !"stg".equals(envCurr) && !"prd".equals(envCurr)) {
                throw new IllegalArgumentException("env is illegal that set in foundation userData");
            }

            if ("prd".equals(envCurr)) {
                envCurr = "";
            }else {
                envCurr = "-" + envCurr;
            }
        }

        if (envCurr == null) {
            envCurr = "";
        }
        // Only a changed suffix after init is sent to NativeHandler, which keeps native reports
        // labelled with the right environment.
        if (initialized && !(env.equals(envCurr))) {
            NativeHandler.getInstance().updateEnv(envCurr);
        }
        env = envCurr;
        return env;
    }

    public static Handler getHandler() {
        // Before the first sendMsg a plain main-thread handler is handed out without taking the
        // place of the one that handles this class's messages.
        if (mHandler == null) {
            return new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public static String getUploadUrl() {
        return uploadUrl;
    }

    // Reads the fid fresh each call and treats null or the literal text "null" (any case) as
    // empty, then pushes a change to NativeHandler once initialized.
    public static String getUserFid() {
        String userFidTmp = Foundation.getWPFUserData().getUserFid();
        if (userFidTmp == null || "null".equalsIgnoreCase(userFidTmp)) {
            userFidTmp = "";
        }
        if (!userFidTmp.equals(userFid) && initialized) {
            NativeHandler.getInstance().updateUserFid(userFidTmp);
        }

        userFid = userFidTmp;
        return userFid;
    }

    /**
     * Hades初始化
     *
     * @param ctx 上下文
     * @return 返回码  0: 已经初始化或未初始化Native. -1: 失败，ctx为空. -4: uploadUrl格式化失败. 其它为Native初始化结果
     */
    public static int init(Context ctx) {
        return init(ctx, null);
    }

    /**
     * Hades初始化：Java异常、ANR和Native Crash
     *
     * @param ctx 上下文
     * @param initParameters 初始化参数，为空时使用默认参数
     * @return 返回码  0: 已经初始化或未初始化Native. -1: 失败，ctx为空. -4: uploadUrl格式化失败. 其它为Native初始化结果
     */
    public static synchronized int init(Context ctx, InitParameters initParameters) {
        if (initialized) {
            return 0;
        }

        // Missing parameters mean every default declared in InitParameters applies.
        if (initParameters == null) {
            initParameters = new InitParameters();
        }

        // Created before the ctx check so that even this failure can be logged.
        logger = new DefaultLogger();

        if (ctx == null) {
            logger.e("HadesCrash", "init Hades failed, ctx is null", new IllegalArgumentException("ctx is null"));
            return -1;
        }

        // The application context is kept so that a short-lived Activity passed in is not held in
        // a static field.
        appContext                                           = ctx.getApplicationContext();
        if (appContext == null) {
            appContext = ctx;
        }
        final Context appCtx                                 = appContext;
        final InitParameters initParam                       = initParameters;
        HadesCrash.forceUp2PreInDebugApp                     = initParam.forceUp2PreInDebugApp;

        CrashThreadPool.getInstance().setExecutor(initParameters.executorService);

        // The URL is a format template whose single argument is the env suffix; for example a
        // template ending in "%s" with env "-pre" gets "-pre" appended. A template the formatter
        // rejects makes init return -4 before anything is marked initialized.
        uploadUrl = TextUtils.isEmpty(initParameters.uploadUrl) ? Foundation.getWPFUserData().getOssUploadHost() : initParameters.uploadUrl;
        //上传地址中加入环境
        try {
            uploadUrl = String.format(uploadUrl,getEnv());
        } catch (Exception e) {
            logger.e("HadesCrash", " uploadUrl format exp params.uploadUrl: " + initParameters.uploadUrl, e);
            return -4;
        }

        // Uses the Foundation app id when set, otherwise the package name, and "unknown" only if
        // both are empty.
        appId = TextUtils.isEmpty(Foundation.getWPFUserData().getAppId()) ? appCtx.getPackageName() : Foundation.getWPFUserData().getAppId();
        if (TextUtils.isEmpty(appId)) {
            appId = "unknown";
        }

        // The default is written back into initParameters because initNativeHandler reads
        // appVersion from that object, not from the static field.
        if (TextUtils.isEmpty(initParameters.appVersion)) {
            initParameters.appVersion = CrashInfoUtils.getVersionName(appCtx);
        }
        appVersion = initParameters.appVersion;

        //noinspection ConstantConditions
        if (initParameters.appRevision <= 0) {
            // Any value of 0 or less is replaced by the package version code, and written back for
            // the same reason as appVersion.
            initParameters.appRevision = CrashInfoUtils.getVersionCode(appCtx);
        }
        appRevision = initParameters.appRevision;

        appChannel = TextUtils.isEmpty(Foundation.getWPFUserData().getChannel()) ? "" : Foundation.getWPFUserData().getChannel();

        // Primes the cached user fid; initialized is still false, so nothing is sent to
        // NativeHandler here.
        getUserFid();

        String city = Foundation.getWPFUserData().getBizCityName();
        if (!TextUtils.isEmpty(city)) {
            HadesCrash.city = city;
        }

        nativeLibDir = appCtx.getApplicationInfo().nativeLibraryDir;

        // The default log directory is files/tombstones, written back so that initNativeHandler
        // receives the same path as CrashFileManager and JavaCrashHandler.
        if (TextUtils.isEmpty(initParameters.logDir)) {
            initParameters.logDir = appCtx.getFilesDir() + "/tombstones";
        }
        logDir = initParameters.logDir;
        final String logDirForJni = initParameters.logDir;

        final int pid = android.os.Process.myPid();
        String processName = null;
        // The process name is looked up only when Java or ANR handling is enabled. Otherwise it
        // stays null and isMainProcess keeps its value.
        if (initParameters.enableJavaCrashHandler || initParameters.enableAnrHandler) {
            processName = CrashInfoUtils.getProcessName(pid);
            if (initParameters.enableAnrHandler && (TextUtils.isEmpty(processName) || !processName.equals(appCtx.getPackageName()))) {
                isMainProcess = false;
            }
        }

        // Caught-exception records and their zips live in fixed folders under the app files
        // directory, whatever logDir is set to.
        final String caughtExpDir = appCtx.getFilesDir() + "/caught_exp";
        final String caughtExpZipDir = appCtx.getFilesDir() + "/caught_zip";
        CrashFileManager.getInstance().init(caughtExpDir,
                caughtExpZipDir,
                logDirForJni,
                initParameters.javaLogCountMax,
                initParameters.nativeLogCountMax,
                initParameters.anrLogCountMax,
                initParameters.placeholderCountMax,
                initParameters.placeholderSizeKb,
                initParameters.logFileMaintainDelayMs);

        if (initParameters.enableJavaCrashHandler) {
            JavaCrashHandler.getInstance().init(pid,
                    processName,
                    appId,
                    initParameters.appVersion,
                    logDirForJni,
                    initParameters.javaRethrow,
                    initParameters.javaLogcatSystemLines,
                    initParameters.javaLogcatEventsLines,
                    initParameters.javaLogcatMainLines,
                    initParameters.javaDumpFds,
                    initParameters.javaDumpNetworkInfo,
                    initParameters.javaDumpAllThreads,
                    initParameters.javaDumpAllThreadsCountMax,
                    initParameters.javaDumpAllThreadsWhiteList,
                    defaultCallback,initParameters.enableJavaSnapshot,initParameters.historySlowMsgCount,initParameters.pendingMsgCount);
        }

        // Below API 21, ANR capture goes through LogCacheFlusher rather than NativeHandler.
        if (initParameters.enableAnrHandler && Build.VERSION.SDK_INT < 21) { // for ANR

            LogCacheFlusher.getInstance().init(appCtx,
                    pid,
                    processName,
                    appId,
                    initParameters.appVersion,
                    logDirForJni,
                    initParameters.anrCheckProcessState,
                    initParameters.anrLogcatSystemLines,
                    initParameters.anrLogcatEventsLines,
                    initParameters.anrLogcatMainLines,
                    initParameters.anrDumpFds,
                    initParameters.anrDumpNetworkInfo,
                    defaultCallback,initParameters.enableAnrSnapshot,initParameters.historySlowMsgCount,initParameters.pendingMsgCount);
        }

        // Atomic because the value may be set from a runnable posted to the main thread. In that
        // case init returns whatever result holds at that moment, which is 0 unless the runnable
        // has already run.
        final AtomicInteger result = new AtomicInteger();

        // NativeHandler is needed for native crashes, and also for ANR capture from API 21.
        if (initParameters.enableNativeCrashHandler
                || (initParameters.enableAnrHandler && Build.VERSION.SDK_INT >= 21)) {
            boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
            // Off the main thread with ANR enabled on API 21+, native init is posted to the main
            // looper. In every other case it runs inline on the calling thread.
            if (!isMainThread && initParameters.enableAnrHandler && Build.VERSION.SDK_INT >= 21) { // for ANR
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> result.set(initNativeHandler(appCtx, initParam)));
            } else {
                result.set(initNativeHandler(appCtx, initParam));
            }
        }

        CaughtExpHandler.getInstance().setUseAws(initParameters.useAws);

        // Must be set before afterInitActions so that the delayed messages and later env or fid
        // updates see the finished state.
        initialized = true;

        afterInitActions(initParameters.uploadCrashFileDelayedMS, initParameters.uploadCaughtFileDelayedMS);
        return result.get();
    }

    // Passes defaultCallback in both the native-crash and the ANR callback slots. The ANR flag is
    // recomputed with the same API 21 check that init uses.
    private static int initNativeHandler(Context appCtx, InitParameters initParam) {
        return NativeHandler.getInstance().init(appCtx,
                initParam.libLoader,
                CrashInfoUtils.getElapsedMillis(),
                appId,
                initParam.appVersion,
                initParam.logDir,
                initParam.enableNativeCrashHandler,
                initParam.nativeRethrow,
                initParam.nativeLogcatSystemLines,
                initParam.nativeLogcatEventsLines,
                initParam.nativeLogcatMainLines,
                initParam.nativeDumpElfHash,
                initParam.nativeDumpMap,
                initParam.nativeDumpFds,
                initParam.nativeDumpNetworkInfo,
                initParam.nativeDumpAllThreads,
                initParam.nativeDumpAllThreadsCountMax,
                initParam.nativeDumpAllThreadsWhiteList,
                defaultCallback,
                initParam.enableAnrHandler && Build.VERSION.SDK_INT >= 21,
                initParam.anrRethrow,
                initParam.anrCheckProcessState,
                initParam.anrLogcatSystemLines,
                initParam.anrLogcatEventsLines,
                initParam.anrLogcatMainLines,
                initParam.anrDumpFds,
                initParam.anrDumpNetworkInfo,
                defaultCallback, initParam.enableNativeSnapshot, initParam.enableAnrSnapshot, initParam.historySlowMsgCount,initParam.pendingMsgCount);
    }

    public static boolean isIsMainProcess() {
        return isMainProcess;
    }

    // Does nothing before init. Module "base" is dropped here because the Throwable overloads
    // report under that same module name.
    public static void postCaughtException(String markTitle,
                                           String moduleName,
                                           IExpSignature markSignature,
                                           String markMsg) {
        if (!initialized) return;

        if ("base".equals(moduleName)) {
            return;
        }

        //noinspection ConstantConditions
        CaughtExpHandler.getInstance().postCaughtException(markTitle, moduleName, markSignature, markMsg);
    }

    /**
     * java/kotlin 异常捕获类接口
     *
     * @param throwable java/kotlin throwable
     */
    public static void postCaughtException(Throwable throwable) {
        postCaughtException(throwable, false);
    }

    /**
     * java/kotlin 异常捕获类接口
     *
     * @param throwable java/kotlin throwable
     * @param markSignature IExpSignature
     * @param markMsg 附加信息
     */
    public static void postCaughtException(Throwable throwable, IExpSignature markSignature, String markMsg) {
        // Always reported under module "base" to CaughtExpHandler.
        if (!initialized) return;

        //noinspection ConstantConditions
        CaughtExpHandler.getInstance().postCaughtException(throwable, "base", markSignature, markMsg);
    }

    // The message becomes the throwable's own message when isJavaCaught is true, otherwise an
    // empty string, and no signature is attached.
    public static void postCaughtException(Throwable throwable, Thread thread, boolean isJavaCaught) {
        if (!initialized) return;

        //noinspection ConstantConditions
        if (throwable == null) return;
        postCaughtException(throwable, null, isJavaCaught ? throwable.getMessage() : "");
    }

    // Reports against the calling thread.
    public static void postCaughtException(Throwable throwable, boolean isJavaCaught) {
        Thread thread = Thread.currentThread();
        postCaughtException(throwable, thread, isJavaCaught);
    }

    // Battery and connectivity actions are always watched. The other-process-crash action is added
    // only when isMainProcess is true.
    private static void registerBroadcast() {

        //注册监听
        HadesBroadcastReceiver hadesBroadcastReceiver = HadesBroadcastReceiver.Companion.getInstance();
        hadesBroadcastReceiver.addFilter(Intent.ACTION_BATTERY_CHANGED)
                .addFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        if (isMainProcess) {
            hadesBroadcastReceiver.addFilter(HadesBroadcastReceiver.Companion.getACTION_OTHER_PID_CRASH());
        }

        hadesBroadcastReceiver.register(HadesCrash.appContext);
    }

    private static void setAppId(String appId) {
        HadesCrash.appId = appId;
    }

    // A later getCity call replaces this value whenever Foundation has a non-empty city name.
    public static void setCity(String city) {
        HadesCrash.city = city;
    }

    public static void setDeviceId(String deviceId) {
        Foundation.getWPFUserData().setDeviceId(deviceId);
    }

    // Null or an unchanged value is ignored; only "pre" or "stg" are accepted and stored with a
    // leading dash, and anything else, "prd" included, throws. Because the raw input is compared
    // with the dashed stored value, setEnv("pre") while env is "-pre" still reassigns it and
    // notifies NativeHandler again. A later getEnv overwrites this value with the one derived from
    // Foundation.
    public static void setEnv(String envCurr) {
        if (envCurr != null && !envCurr.equals(env)) {
            //确定环境正确
            if ("pre".equals(envCurr) || "stg".equals(envCurr)) {

                //env区分正式和线上环境
                envCurr = "-" + envCurr;
                env = envCurr;
                if (initialized) {
                    NativeHandler.getInstance().updateEnv(envCurr);
                }
            } else {
                throw new IllegalArgumentException("env is illegal");
            }
        }
    }

    // Empty or unchanged values are ignored. A later getUserFid call replaces this with the
    // Foundation value whenever the two differ.
    public static void setUserFid(String userFidTmp) {
        if (!TextUtils.isEmpty(userFidTmp) && !userFidTmp.equals(userFid)) {
            userFid = userFidTmp;
            if (initialized) {
                NativeHandler.getInstance().updateUserFid(userFid);
            }
        }
    }

    // Throws on the caller's thread, or on a new named thread when runInBackground is true, so
    // that the installed Java handler sees an uncaught exception.
    public static void testJavaCrash(boolean runInBackground) {
        if (!runInBackground) {
            throw new RuntimeException("test java exception");
        } else {
            Thread th = new Thread() {
                @Override
                public void run() {
                    throw new RuntimeException("test java exception");
                }
            };

            th.setName("welnoLor_test_java_thread");
            th.start();
        }
    }

    public static void testNativeCrash(boolean runInBackground) {
        NativeHandler.getInstance().triggerTestCrash(runInBackground);
    }

    // Delegates to sendMsg, so a request is dropped while an earlier one of the same kind is still
    // pending.
    public static void uploadCaughtZips(int delay) {
        sendMsg(UPLOAD_CAUGHT_EXP_ZIPS_MSG, delay);
    }

    public static void uploadCrashFile(int delay) {
        sendMsg(UPLOAD_CRASH_FILE_MSG, delay);
    }

    //用于用户手动触发上传崩溃文件
    public static void uploadJavaCrashByUser(Thread thread, Throwable throwable) {
        // Does nothing before init or when either argument is null.
        if (!initialized) return;

        if (thread == null) {
            return;
        }

        if (throwable == null) {
            return;
        }
        JavaCrashHandler.getInstance().handleCrash(thread, throwable,1,true);
    }

    private static final int UPLOAD_CRASH_FILE_MSG              = 1001;
    private static final int UPLOAD_CAUGHT_EXP_ZIPS_MSG         = 1002;
    // If a message of this type is already queued, the new request is dropped and the first delay
    // stands. For example, uploadCrashFile(10000) followed by uploadCrashFile(0) one second later
    // still uploads about nine seconds after that.
    private static void sendMsg(int msgType, int delayMillis) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Every message is ignored outside the main process, so upload, broadcast
                    // registration and file maintenance run only there.
                    if (!isMainProcess) {
                        return;
                    }

                    int msgType = msg.what;
                    if (msgType == UPLOAD_CRASH_FILE_MSG) {
                        UploadManager.Companion.uploadCrashFile();
                    } else if (msgType == UPLOAD_CAUGHT_EXP_ZIPS_MSG) {
                        CaughtExpHandler.getInstance().triggerUpload();
                    } else if (msgType == INIT_DELAYED_TASK_MSG) {
                        registerBroadcast();
                        //Hades所有延时任务放这个消息下面
                        CrashFileManager.getInstance().maintain();
                    }
                }
            };
        }

        if (!mHandler.hasMessages(msgType)) {
            mHandler.sendEmptyMessageDelayed(msgType, delayMillis);
        }
    }

    // Builder-style options read directly by init through package-private fields. The callback
    // setters write to the shared defaultCallback at once instead of to this object, so they take
    // effect even if this instance is never passed to init.
    public static class InitParameters {

        ExecutorService executorService;
        String uploadUrl;
        /**
         * Null or empty means init uses the package version name.
         */
        String appVersion                     = null;
        /**
         * Values of 0 or less mean init uses the package version code.
         */
        int appRevision                       = -1;
        String logDir                         = null;
        /**
         * Passed to CrashFileManager as the delay for its log-file upkeep.
         */
        int logFileMaintainDelayMs            = 5000;
        //UI相关
        int maxActivityCount                  = 50;
        //NativeLib相关
        NativeLibLoader libLoader             = null;

        /**
         * Out-of-range values are not rejected here; afterInitActions replaces them with the
         * defaults.
         */
        int uploadCrashFileDelayedMS       = UPLOAD_FILE_MSG_DELAYED_TIME;
        int uploadCaughtFileDelayedMS          = UPLOAD_CAUGHT_EXP_ZIPS_DELAYED_TIME;
        boolean useAws = false;
        boolean forceUp2PreInDebugApp = false;
        /**
         * With the default of 0, CrashFileManager is passed a placeholder count of zero.
         */
        int placeholderCountMax = 0;
        int placeholderSizeKb = 128;
        //Java crash
        boolean enableJavaCrashHandler        = true;
        boolean javaRethrow                   = true;
        int javaLogCountMax                   = 10;
        int javaLogcatSystemLines             = 25;
        int javaLogcatEventsLines             = 25;
        int javaLogcatMainLines               = 100;
        boolean javaDumpFds                   = false;
        boolean javaDumpNetworkInfo           = false;
        boolean javaDumpAllThreads            = true;
        int javaDumpAllThreadsCountMax        = 8;
        String[] javaDumpAllThreadsWhiteList  = null;
        //Native crash
        boolean enableNativeCrashHandler      = true;
        boolean nativeRethrow                 = true;
        int nativeLogCountMax                 = 10;
        int nativeLogcatSystemLines           = 25;
        int nativeLogcatEventsLines           = 25;
        int nativeLogcatMainLines             = 100;
        boolean nativeDumpElfHash             = false;
        boolean nativeDumpMap                 = true;
        boolean nativeDumpFds                 = false;
        boolean nativeDumpNetworkInfo         = false;
        boolean nativeDumpAllThreads          = true;
        int nativeDumpAllThreadsCountMax      = 10;
        String[] nativeDumpAllThreadsWhiteList = null;
        //ANR相关
        boolean enableAnrHandler              = true;
        boolean anrRethrow                    = true;
        boolean anrCheckProcessState          = true;
        int anrLogCountMax                    = 10;
        int anrLogcatSystemLines              = 100;
        int anrLogcatEventsLines              = 100;
        int anrLogcatMainLines                = 100;
        boolean anrDumpFds                    = false;
        boolean anrDumpNetworkInfo            = false;
        AnrCrashCallback anrCallback          = null;
        boolean enableJavaSnapshot            = false;
        boolean enableNativeSnapshot          = false;
        boolean enableAnrSnapshot             = true;
        int historySlowMsgCount               = 15;
        int pendingMsgCount                   = 20;

        /**
         * Turning this off also stops init from changing isMainProcess, so the message handler
         * then runs in every process.
         */
        public InitParameters disableAnrCrashHandler() {
            this.enableAnrHandler = false;
            return this;
        }

        public InitParameters disableJavaCrashHandler() {
            this.enableJavaCrashHandler = false;
            return this;
        }

        public InitParameters disableNativeCrashHandler() {
            this.enableNativeCrashHandler = false;
            return this;
        }

        public InitParameters enableAnrCrashHandler() {
            this.enableAnrHandler = true;
            return this;
        }

        public InitParameters enableJavaCrashHandler() {
            this.enableJavaCrashHandler = true;
            return this;
        }

        public InitParameters enableNativeCrashHandler() {
            this.enableNativeCrashHandler = true;
            return this;
        }

        public InitParameters setAnrCallback(ICrashCallback callback) {
            defaultCallback.setAnrCallback(callback);
            return this;
        }

        public InitParameters setAnrCheckProcessState(boolean check) {
            this.anrCheckProcessState = check;
            return this;
        }

        public InitParameters setAnrDumpFds(boolean dump) {
            this.anrDumpFds = dump;
            return this;
        }

        public InitParameters setAnrDumpNetwork(boolean dump) {
            this.anrDumpNetworkInfo = dump;
            return this;
        }

        /**
         * Clamped to at least 1, so 0 or -5 both become 1.
         */
        public InitParameters setAnrLogCountMax(int count) {
            this.anrLogCountMax = Math.max(count, 1);
            return this;
        }

        public InitParameters setAnrLogcatEventsLines(int lines) {
            this.anrLogcatEventsLines = lines;
            return this;
        }

        public InitParameters setAnrLogcatMainLines(int lines) {
            this.anrLogcatMainLines = lines;
            return this;
        }

        public InitParameters setAnrLogcatSystemLines(int lines) {
            this.anrLogcatSystemLines = lines;
            return this;
        }

        public InitParameters setAnrRethrow(boolean rethrow) {
            this.anrRethrow = rethrow;
            return this;
        }

        public InitParameters setAppReVersion(int appRevision) {
            this.appRevision = appRevision;
            return this;
        }

        public InitParameters setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public InitParameters setEnableAnrSnapshot(boolean enable) {
            enableAnrSnapshot = enable;
            return this;
        }

        public InitParameters setEnableJavaSnapshot(boolean enable) {
            enableJavaSnapshot = enable;
            return this;
        }

        public InitParameters setEnableNativeSnapshot(boolean enable) {
            enableNativeSnapshot = enable;
            return this;
        }

        public InitParameters setExecutorService(ExecutorService service) {
            this.executorService = service;
            return this;
        }

        public InitParameters setForceUp2PreInDebugApp(boolean flag) {
            this.forceUp2PreInDebugApp = flag;
            return this;
        }

        public InitParameters setHistorySlowMsgCount(int count) {
            this.historySlowMsgCount = count;
            return this;
        }

        public InitParameters setJavaCallback(ICrashCallback callback) {
            defaultCallback.setJavaCallback(callback);
            return this;
        }

        public InitParameters setJavaDumpAllThreads(boolean dump) {
            this.javaDumpAllThreads = dump;
            return this;
        }

        /**
         * Negative values become 0; other values pass through unchanged.
         */
        public InitParameters setJavaDumpAllThreadsCountMax(int max) {
            this.javaDumpAllThreadsCountMax = max < 0 ? 0 : max;
            return this;
        }

        public InitParameters setJavaDumpAllThreadsWhiteList(String[] patterns) {
            this.javaDumpAllThreadsWhiteList = patterns;
            return this;
        }

        public InitParameters setJavaDumpFds(boolean dump) {
            this.javaDumpFds = dump;
            return this;
        }

        public InitParameters setJavaDumpNetworkInfo(boolean dump) {
            this.javaDumpNetworkInfo = dump;
            return this;
        }

        public InitParameters setJavaLogCountMax(int count) {
            this.javaLogCountMax = Math.max(count, 1);
            return this;
        }

        public InitParameters setJavaLogcatEventsLines(int lines) {
            this.javaLogcatEventsLines = lines;
            return this;
        }

        public InitParameters setJavaLogcatMainLines(int lines) {
            this.javaLogcatMainLines = lines;
            return this;
        }

        public InitParameters setJavaLogcatSystemLines(int lines) {
            this.javaLogcatSystemLines = lines;
            return this;
        }

        public InitParameters setJavaRethrow(boolean rethrow) {
            this.javaRethrow = rethrow;
            return this;
        }

        public InitParameters setLibLoader(NativeLibLoader libLoader) {
            this.libLoader = libLoader;
            return this;
        }

        public InitParameters setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        /**
         * Negative delays are clamped to 0.
         */
        public InitParameters setLogFileMaintainDelayMs(int delayMs) {
            this.logFileMaintainDelayMs = Math.max(delayMs, 0);
            return this;
        }

        public InitParameters setMaxActivityCount(int max) {
            this.maxActivityCount = max;
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            defaultCallback.setNativeCallback(callback);
            return this;
        }

        public InitParameters setNativeDumpAllThreads(boolean dump) {
            this.nativeDumpAllThreads = dump;
            return this;
        }

        /**
         * Negative values become 0.
         */
        public InitParameters setNativeDumpAllThreadsCountMax(int max) {
            this.nativeDumpAllThreadsCountMax = Math.max(max, 0);
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] patterns) {
            this.nativeDumpAllThreadsWhiteList = patterns;
            return this;
        }

        public InitParameters setNativeDumpElfHash(boolean dump) {
            this.nativeDumpElfHash = dump;
            return this;
        }

        public InitParameters setNativeDumpFds(boolean dump) {
            this.nativeDumpFds = dump;
            return this;
        }

        public InitParameters setNativeDumpMap(boolean dump) {
            this.nativeDumpMap = dump;
            return this;
        }

        public InitParameters setNativeDumpNetwork(boolean dump) {
            this.nativeDumpNetworkInfo = dump;
            return this;
        }

        /**
         * Clamped to at least 1, like the Java and ANR counts.
         */
        public InitParameters setNativeLogCountMax(int count) {
            this.nativeLogCountMax = Math.max(count, 1);
            return this;
        }

        public InitParameters setNativeLogcatEventsLines(int lines) {
            this.nativeLogcatEventsLines = lines;
            return this;
        }

        public InitParameters setNativeLogcatMainLines(int lines) {
            this.nativeLogcatMainLines = lines;
            return this;
        }

        public InitParameters setNativeLogcatSystemLines(int lines) {
            this.nativeLogcatSystemLines = lines;
            return this;
        }

        public InitParameters setNativeRethrow(boolean rethrow) {
            this.nativeRethrow = rethrow;
            return this;
        }

        public InitParameters setPendingMsgCount(int count) {
            this.pendingMsgCount = count;
            return this;
        }

        /**
         * Negative values become 0.
         */
        public InitParameters setPlaceholderCountMax(int max) {
            this.placeholderCountMax = Math.max(max, 0);
            return this;
        }

        public InitParameters setPlaceholderSizeKb(int sizeKb) {
            this.placeholderSizeKb = Math.max(sizeKb, 0);
            return this;
        }

        /**
         * Any value is stored here; values below 0 or above 30000 are swapped for the default in
         * afterInitActions.
         */
        public InitParameters setUploadCaughtFileDelayedMS(int delayMs) {
            this.uploadCaughtFileDelayedMS = delayMs;
            return this;
        }

        /**
         * Any value is stored here; values below 0 or above 20000 are swapped for the default in
         * afterInitActions.
         */
        public InitParameters setUploadCrashFileDelayedMS(int delayMs) {
            this.uploadCrashFileDelayedMS = delayMs;
            return this;
        }

        /**
         * Treated as a format template filled with the env suffix; leaving it empty makes init use
         * the Foundation OSS upload host instead.
         */
        public InitParameters setUploadUrl(String url) {
            this.uploadUrl = url;
            return this;
        }

        public InitParameters setUseAws(boolean flag) {
            this.useAws = flag;
            return this;
        }
    }
}
