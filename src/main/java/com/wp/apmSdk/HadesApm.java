/*
 * Static entry point that wires the APM monitoring modules together and forwards public calls to
 * them. init runs once: it sets shared environment data and the launch module on the calling
 * thread. It then reads the monitor config on the common executor, sets up the common upload layer
 * when allowed, and builds the thread, CPU, trace, memory, evil-method and network modules only
 * when the config switch is open. The start/stop/report wrappers check the static module fields
 * for null and do nothing otherwise, so calls made before that background task finishes, or with
 * the switch closed, are dropped. initLaunch is a launch-only path that shares innerInitLaunch
 * with init, and the nested param classes are builders that collect the inputs.
 */
package com.wp.apmSdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ellenia.wp.foundation.Foundation;
import com.wp.apm.evilMethod.ApmEvilMethodModule;
import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.callback.IApmCommonCallback;
import com.wp.apmCommon.config.ApmCommonConfig;
import com.wp.apmCommon.config.ApmMonitorConfig;
import com.wp.apmCommon.config.MonitorConfigManager;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.upload.ApmUploadManager;
import com.wp.apmCommon.upload.IUpload;
import com.wp.apmCommon.upload.oss.IFileUploader;
import com.wp.apmCommon.utils.ApmPluginUtil;
import com.wp.apmCommon.utils.AppUtil;
import com.wp.apmCommon.utils.DeviceInfoUtil;
import com.wp.apmCommon.utils.EnvUtil;
import com.wp.apmCommon.utils.GsonUtil;
import com.wp.apmCommon.utils.TimeUtil;
import com.wp.apmCpu.ApmCpuModule;
import com.wp.apmCpu.data.CpuTraceInfo;
import com.wp.apmLaunch.ApmLaunchModule;
import com.wp.apmLaunch.config.LaunchConfig;
import com.wp.apmMemory.ApmMemoryModule;
import com.wp.apmNetwork.ApmNetworkModule;
import com.wp.apmThread.ApmThreadModule;
import com.wp.dump.ApmMemDumpModule;
import com.wp.dump.data.DumpUploadInfo;
import com.wp.dump.manager.MemDumpManager;
import com.wp.safe.ApmNativeModule;
import com.wp.traceSdk.ApmTraceModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HadesApm {
    private static final String TAG = "HadesApm";
    private static ApmCpuModule apmCpuModule;
    private static ApmThreadModule apmThreadModule;
    private static ApmMemoryModule apmMemoryModule;
    private static ApmEvilMethodModule apmEvilMethodModule;
    private static ApmTraceModule apmTraceModule;
    private static ApmNetworkModule apmNetworkModule;
    private static ApmLaunchModule apmLaunchModule;
    /**
     * Set as soon as the background task has been submitted, not when it finishes. So true means
     * init has been called, not that the modules exist. Together with the synchronized init, it
     * turns every later init call into a no-op.
     */
    private static volatile boolean hasInit = false;

    /**
     * Written on the executor thread inside init and read by the dump entry points on any thread,
     * which is why it is volatile. It stays false until the background task runs, so a dump
     * request made right after init is refused.
     */
    private static volatile boolean dumpIgnoreSampling;

    /**
     * A null param is replaced by a default ApmInitParam. The launch setup happens synchronously
     * before returning, while config-driven setup is deferred to the executor.
     */
    public static synchronized void init(Context context, ApmInitParam apmInitParam, IApmResultCallback iApmResultCallback) {
        if (hasInit) {
            return;
        }
        if (apmInitParam == null) {
            apmInitParam = new ApmInitParam();
        }
        // The context is registered with the shared manager before the base data and launch setup
        // that follow.
        ApmCommonManager.getInstance().initContext(context);
        initBaseData(apmInitParam.launchServerHost, apmInitParam.apmServerHost, apmInitParam.debugMode);
        // launchSwitch is always true on this path. innerInitLaunch only acts while
        // apmLaunchModule is null, so if initLaunch ran first, the launch settings in this param
        // are ignored.
        innerInitLaunch(context, apmInitParam.executorService, apmInitParam.debugMode, apmInitParam.appType, apmInitParam.appStartTime, true, apmInitParam.sslSocketFactor, apmInitParam.trustManager, apmInitParam.starters, apmInitParam.reportAppStartInSdk);
        // An effectively final copy is needed because apmInitParam may have been reassigned above,
        // and the lambda cannot capture a reassigned local.
        final ApmInitParam param = apmInitParam;
        ApmCommonManager.getInstance().getExecutor().execute(() -> {
            ApmMonitorConfig apmMonitorConfig = MonitorConfigManager.INSTANCE.getApmMonitorConfig();
            ALog.i(false, TAG, "init() traceConfig = " + apmMonitorConfig);
            // Unsampled dumps are allowed when the caller opted in or the config switch is open.
            // For example, with the switch closed and withDumpIgnoreSampling(true), this is true:
            // the common layer is set up below, but the business modules are not.
            dumpIgnoreSampling = param.dumpIgnoreSampling || apmMonitorConfig.isSwitchOpen();
            if (dumpIgnoreSampling) {
                // The common config combines the OSS switch, OSS URL and the report count and
                // timer thresholds from the monitor config with useAws from the caller's param.
                initCommonModule(context, param, new ApmCommonConfig(apmMonitorConfig.getOssSwitch(), apmMonitorConfig.getOssUrl(), apmMonitorConfig.getReportCountThreshold(), apmMonitorConfig.getReportTimerThreshold(), param.useAws), iApmResultCallback);
            }
            // With the switch closed, everything below is skipped. All business module fields stay
            // null, so their wrappers do nothing, and the ART thread stack flag is never applied.
            if (!apmMonitorConfig.isSwitchOpen()) {
                ALog.e(false, TAG, "init() error, because apmSwitch is close...");
                return;
            }
            initBusinessModule(context, apmMonitorConfig);
            initNativeModule(param);
        });
        hasInit = true;

    }

    /**
     * Fills the static environment and user fields that other modules read. It can run twice,
     * first from initLaunch and then from init, and the second pass keeps values that were already
     * set correctly.
     */
    private static void initBaseData(String launchServerHost, String apmServerHost, boolean debugMode) {
        // Zero means not yet recorded, so only the first call stamps the init time. An earlier
        // initLaunch therefore keeps its timestamp.
        if (TimeUtil.sdkInitTime == 0) {
            TimeUtil.sdkInitTime = TimeUtil.currentTime();
        }
        // Empty or null hosts keep the current default. initLaunch passes an empty APM host, so
        // only init can change it.
        if (!TextUtils.isEmpty(launchServerHost)) {
            EnvUtil.LAUNCH_HOST_SERVER = launchServerHost;
        }
        if (!TextUtils.isEmpty(apmServerHost)) {
            EnvUtil.APM_HOST_SERVER = apmServerHost;
        }
        EnvUtil.env = Foundation.getWPFUserData().getEnv();
        // A missing user fid becomes an empty string and a missing channel becomes "unknown", so
        // later readers never see null here.
        AppUtil.userFid = Foundation.getWPFUserData().getUserFid() == null ? "" : Foundation.getWPFUserData().getUserFid();
        AppUtil.channel = Foundation.getWPFUserData().getChannel() == null ? "unknown" : Foundation.getWPFUserData().getChannel();
        AppUtil.appId = Foundation.getWPFUserData().getAppId();
        ApmCommonManager.getInstance().setDebugMode(debugMode);
    }

    private static void initNativeModule(ApmInitParam param) {
        ApmNativeModule.Companion.setEnableStackTrace(param.enableArtThreadStack);
    }

    /**
     * Launch-only initialization. It does not touch hasInit, so a later init still runs its full
     * setup but reuses the launch module created here.
     */
    public static void initLaunch(Context context, ApmInitLaunchParam initLaunchParam) {
        initBaseData(initLaunchParam.launchServerHost, "", initLaunchParam.isDebugMode);
        innerInitLaunch(context, initLaunchParam.executorService, initLaunchParam.isDebugMode, initLaunchParam.appType, initLaunchParam.appStartTime, initLaunchParam.launchSwitch, initLaunchParam.sslSocketFactor, initLaunchParam.trustManager, initLaunchParam.starters, initLaunchParam.reportAppStartInSdk);

    }

    /**
     * Only the first caller, while apmLaunchModule is still null, initializes the manager base and
     * the launch module. A missing device id is replaced by an empty string in both places.
     */
    private static void innerInitLaunch(Context context, ExecutorService executorService, boolean debugMode, String appType, long appStartTime, boolean launchSwitch,
                                        SSLSocketFactory sslSocketFactory, X509TrustManager trustManager,
                                        List<LinkedList<String>> starters, boolean reportAppStartInSdk) {

        if (apmLaunchModule == null) {
            ApmCommonManager.getInstance().initBase(context, executorService, Foundation.getWPFUserData().getEnv(), debugMode,
                    Foundation.getWPFUserData().getDeviceId() == null ? "" : Foundation.getWPFUserData().getDeviceId());

            LaunchConfig apmLaunchConfig = new LaunchConfig(appType,
                    Foundation.getWPFUserData().getDeviceId() != null ? Foundation.getWPFUserData().getDeviceId() : "",
                    appStartTime, launchSwitch, sslSocketFactory, trustManager, starters);
            apmLaunchModule = ApmLaunchModule.getInstance();
            apmLaunchModule.init(context, apmLaunchConfig);

            // When reportAppStartInSdk is false, the start event is not sent here. The app is then
            // expected to call reportAppStartEvent(deviceId) once it has an id.
            if (reportAppStartInSdk) {
                ApmCommonManager.getInstance().getExecutor().execute(() -> apmLaunchModule.reportAppStartEvent());
            }
        }
    }

    public static void updateDeviceId(String deviceId) {
        DeviceInfoUtil.setDeviceId(deviceId);
    }

    /**
     * Overrides the env value that initBaseData copied from the user data.
     */
    public static void updateEnv(String env) {
        EnvUtil.env = env;
    }

    /**
     * Null or empty input is ignored, and any extra set earlier stays in place.
     */
    public static void setExtra(String jsonExtra) {
        if (TextUtils.isEmpty(jsonExtra)) {
            return;
        }
        ApmCommonManager.getInstance().setExtra(jsonExtra);
    }

    public static void startCpuMonitor() {
        if (apmCpuModule != null) {
            apmCpuModule.startMonitor();
        }
    }

    public static void stopCpuMonitor() {
        if (apmCpuModule != null) {
            apmCpuModule.stopMonitor();
        }
    }

    public static void switchCpuAutoTrace(boolean needTrace) {
        if (apmCpuModule != null) {
            apmCpuModule.setCpuAutoTrace(needTrace);
        }
    }

    /**
     * Unlike the IgnoreSimpling variants, this applies no dumpIgnoreSampling check. The enum is
     * passed as its int code, for example DUMP_FOR_OTHERS passes 100.
     */
    public static void dumpAndUpload(Context context, String jsonExtra, DumpType dumpType) {
        ApmMemDumpModule.dumpAndUpload2(context, jsonExtra, dumpType.getValue());
    }

    /**
     * Refused, with an error log, until the background init has set dumpIgnoreSampling. That
     * requires either the open config switch or withDumpIgnoreSampling(true).
     */
    public static void dumpAndUploadIgnoreSimpling(Context context, String jsonExtra, DumpType dumpType) {
        if (!dumpIgnoreSampling) {
            ALog.e(true, TAG, "dumpAndUploadWithoutSimplingLimit() failed, because apmSwitch is Close And you don't set .withDumpIgnoreSampling(true) when init ApmSdk");
            return;
        }
        ApmMemDumpModule.dumpAndUploadWithoutSamplingLimit(context, jsonExtra, dumpType.getValue());
    }

    /**
     * Returns an empty string when refused, so callers cannot tell a refusal apart from an empty
     * dump by the return value alone.
     */
    public static String justDumpIgnoreSimpling() {
        if (!dumpIgnoreSampling) {
            ALog.e(true, TAG, "justDumpIgnoreSimpling() failed, because apmSwitch is Close And you don't set .withDumpIgnoreSampling(true) when init ApmSdk");
            return "";
        }
        return ApmMemDumpModule.dumpToString();
    }

    /**
     * Returns false when refused. Otherwise it returns the dump module's result for writing to
     * hprofFile.
     */
    public static boolean justDumpIgnoreSimpling(File hprofFile) {
        if (!dumpIgnoreSampling) {
            ALog.e(true, TAG, "justDumpIgnoreSimpling(hprofFile) failed, because apmSwitch is Close And you don't set .withDumpIgnoreSampling(true) when init ApmSdk");
            return false;
        }
        return ApmMemDumpModule.dumpToFile(hprofFile);
    }

    /**
     * A null listener is ignored and any listener set earlier is kept. A non-null one is wrapped
     * so the dump module's callbacks reach it in the public interface form.
     */
    public static void setIMemDumpListener(IMemDumpListener dumpListener) {
        if (dumpListener != null) {
            ApmMemDumpModule.setDumpListener(new MemDumpListener(dumpListener));
        }

    }

    /**
     * This is an instance method, unlike the static wrappers, yet it only reads the static CPU
     * module field.
     */
    public void startUploadCpuInfo() {
        if (apmCpuModule != null) {
            apmCpuModule.uploadCpuData();
        }
    }

    /**
     * Returns an immutable empty list while the CPU module does not exist, so callers never get
     * null.
     */
    public List<CpuTraceInfo> getCpuTraceInfo() {
        if (apmCpuModule != null) {
            return apmCpuModule.getTraceInfos();
        }
        return Collections.emptyList();
    }

    public static void startTraceMonitor() {
        if (apmTraceModule != null) {
            apmTraceModule.start();
        }
    }

    public static void stopTraceMonitor() {
        if (apmTraceModule != null) {
            apmTraceModule.stop();
        }
    }

    public static void startThreadMonitor() {
        if (apmThreadModule != null) {
            apmThreadModule.start();
        }
    }

    /**
     * Returns null while the thread module does not exist, for example before the background init
     * or with the switch closed.
     */
    public static String dumpThreadsDetail() {
        if (apmThreadModule != null) {
            return apmThreadModule.getTraceData();
        }
        return null;
    }


    public static void stopThreadMonitor() {
        if (apmThreadModule != null) {
            apmThreadModule.stop();
        }
    }


    public static void startMemoryMonitor() {
        if (apmMemoryModule != null) {
            apmMemoryModule.startMonitor();
        }
    }


    public static void stopMemoryMonitor() {
        if (apmMemoryModule != null) {
            apmMemoryModule.stopMonitor();
        }
    }

    /**
     * Forwards to the memory module's destroy, which is a separate call from stopMonitor.
     */
    public static void destroyMemoryMonitor() {
        if (apmMemoryModule != null) {
            apmMemoryModule.destroy();
        }
    }

    public static void requestMemoryData() {
        if (apmMemoryModule != null) {
            apmMemoryModule.requestMemoryData();
        }
    }

    public static void switchAutoTraceMonitor(boolean needTrace) {
        if (apmMemoryModule != null) {
            apmMemoryModule.switchAutoTrace(needTrace);
        }
    }

    public static void submitStartTime() {
        if (apmLaunchModule != null) {
            apmLaunchModule.submitStartTime();
        }

    }

    public static void submitFullyTime() {
        if (apmLaunchModule != null) {
            apmLaunchModule.submitFullyTime();
        }
    }


    /**
     * An empty id is rejected before anything is stored. A valid id is stored even when the launch
     * module is absent, and the report itself runs on the executor.
     */
    public static void reportAppStartEvent(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            ALog.e(false, TAG, "reportAppStartEvent() param illegal : deviceId is empty");
            return;
        }
        DeviceInfoUtil.setDeviceId(deviceId);
        if (apmLaunchModule != null) {
            ApmCommonManager.getInstance().getExecutor().execute(() -> apmLaunchModule.reportAppStartEvent());
        }
    }

    public static void interrupt() {
        if (apmLaunchModule != null) {
            apmLaunchModule.interrupt();
        }
    }

    /**
     * Empty or null event names are dropped here, as they are in endLaunchEvent.
     */
    public static void startLaunchEvent(String eventName) {
        if (apmLaunchModule != null && !TextUtils.isEmpty(eventName)) {
            apmLaunchModule.startLaunchEvent(eventName);
        }
    }

    public static void clickSkipAd() {
        if (apmLaunchModule != null) {
            apmLaunchModule.clickSkipAd();
        }
    }

    public static void clickAdDetail() {
        if (apmLaunchModule != null) {
            apmLaunchModule.clickAdDetail();
        }
    }

    public static void endLaunchEvent(String eventName) {
        if (apmLaunchModule != null && !TextUtils.isEmpty(eventName)) {
            apmLaunchModule.endLaunchEvent(eventName);
        }
    }

    public static void filterIllegalEvent(long startTime) {
        if (apmLaunchModule != null) {
            apmLaunchModule.filterIllegalEvent(startTime);
        }
    }

    public static void startEvilMethodMonitor() {
        if (apmEvilMethodModule != null) {
            apmEvilMethodModule.startMonitor();
        }
    }

    public static void stopEvilMethodMonitor() {
        if (apmEvilMethodModule != null) {
            apmEvilMethodModule.stopMonitor();
        }

    }

    /**
     * Goes straight to the native module and does not check any module field set by init.
     */
    public static StackTraceElement[] getStackTrace(Thread thread) {
        return ApmNativeModule.Companion.getThreadStack(thread);
    }

    /**
     * May return null before the background init completes or when the config switch is closed.
     */
    public static ApmEvilMethodModule getApmEvilMethodModule() {
        return apmEvilMethodModule;
    }

    /**
     * Builds a text block of thread count, CPU, memory and pending messages from static calls on
     * the module classes, not from the instance fields, so no null check applies. The CPU line
     * gets no newline appended here. The pair holds this block first and the trace snapshot for
     * mTraceId second.
     */
    public static Pair<String, String> getSnapshot(int mTraceId, int pendingCapacity) {
        String r = "{\n" +
                "ThreadCount --> " + com.wp.apmThread.ApmThreadModule.getThreadCount() + "\n";
        r += "CpuInfo --> " + com.wp.apmCpu.ApmCpuModule.getCpuSnapshot();
        r += "MemoryInfo --> " + com.wp.apmMemory.ApmMemoryModule.getMemorySnapshot() + '\n';
        r += "PendingMsg --> " + ApmTraceModule.getPendingMsg(pendingCapacity) + '\n';
        r += "}";
        String f = ApmTraceModule.getTraceSnapshot(mTraceId);

        return Pair.create(r, f);
    }

    /**
     * The result callback is wrapped in ApmCallback, which turns a null callback into empty-string
     * answers instead of a null dereference.
     */
    private static void initCommonModule(Context context, ApmInitParam param, ApmCommonConfig apmCommonConfig, IApmResultCallback iApmResultCallback) {
        ApmCommonManager.getInstance().initCommon(context, param.executorService,
                param.iUpload, param.iFileUploader, param.sslSocketFactor, param.trustManager, apmCommonConfig, new ApmCallback(iApmResultCallback));
    }

    /**
     * Called on the executor only when the switch is open. A null memory-dump section means dump
     * switch 0 goes to the thread and memory modules and ApmMemDumpModule.configure is skipped. A
     * null context skips the trace module, so the trace wrappers stay no-ops.
     */
    private static void initBusinessModule(Context context, ApmMonitorConfig config) {
        apmThreadModule = new com.wp.apmThread.ApmThreadModule(config.getThread().getThreadSwitch(), config.getThread().getThreadThreshold(), config.getThread().getThreadTraceSwitch(), config.getThread().getThreadAutoTrace(), config.getThread().getThreadAutoTrace(), config.getThread().getThreadInterval(), config.getMemoryDump() != null ? config.getMemoryDump().getDumpSwitch() : 0);
        apmCpuModule = new ApmCpuModule(config.getCpu().getCpuSwitch(), config.getCpu().getCpuAutoTrace(), config.getCpu().getCpuTraceInterval(), config.getCpu().getCupDeviceThreshold(), config.getCpu().getCupProcessThreshold());
        if (context != null) {
            apmTraceModule = new ApmTraceModule(context, config.getTrace().getTraceSwitch(), config.getTrace().getFpsAutoTrace(), config.getTrace().getFpsSampleTimeInterval(), config.getTrace().getFreezeFrameThreadSwitch(), config.getTrace().getFreezeDumpTimeInterval(), config.getTrace().getFpsGroupTimeInterval());
        }
        apmMemoryModule = new ApmMemoryModule(config.getMemory().getMemorySwitch(), config.getMemory().getMemoryAutoTrace(), config.getMemory().getMemoryTraceMinInterval(),
                config.getMemory().getMemoryTraceMaxInterval(), config.getMemory().getMemoryThreshold(), config.getMemoryDump() != null ? config.getMemoryDump().getDumpSwitch() : 0);
        apmEvilMethodModule = new ApmEvilMethodModule(config.getEvilMethod().getEvilMethodSwitch(), config.getEvilMethod().getEvilMethodThreshold(), config.getEvilMethod().getEvilMethodAutoTrace(), ApmCommonManager.getInstance().getMonitorHandler());

        apmNetworkModule = new ApmNetworkModule(config.getTraffic().getTrafficSwitch(), config.getTraffic().getTrafficAutoTrace(), config.getTraffic().getTrafficValidDays(), config.getTraffic().getTrafficInterval());

        if (config.getMemoryDump() != null) {
            ApmMemDumpModule.configure(config.getMemoryDump().getDumpSwitch(), config.getMemoryDump().getDumpMax(), config.getMemoryDump().getBigSizeThreshold(), config.getMemoryDump().getAClientAnalysisSize());
        }
    }


    public static String getSlownessSymbolUuid() {
        return ApmPluginUtil.getSlownessSymbolUuid();
    }

    /**
     * Adapts the dump module's listener to IMemDumpListener. Leak lists are serialized to a JSON
     * string before being handed over.
     */
    private static class MemDumpListener implements MemDumpManager.IDumpListener {
        IMemDumpListener iApmMemDumpListener;

        public MemDumpListener(IMemDumpListener iApmMemDumpListener) {
            this.iApmMemDumpListener = iApmMemDumpListener;
        }

        @Override
        public void onDumping(String s) {
            iApmMemDumpListener.onMemDumping(s);
        }

        @Override
        public void onLeak(List<? extends DumpUploadInfo.Dump.Mem> list) {
            // The list is converted with GsonUtil, so the public listener only ever receives a
            // JSON string.
            iApmMemDumpListener.onMemLeaks(GsonUtil.toJson(list));
        }

        @Override
        public boolean isSdkVersionMatch() {
            return iApmMemDumpListener.isSdkVersionMatch();
        }
    }

    public interface IMemDumpListener {
        void onMemDumping(String s);

        void onMemLeaks(String s);

        boolean isSdkVersionMatch();
    }

    /**
     * Each callback labels the data with a type name before passing it to the caller's callback.
     * CPU, memory, traffic, dump and launch use UploadDataType names, while thread and evilMethod
     * use literal strings. Each returns "" when no callback was given.
     */
    private static class ApmCallback implements IApmCommonCallback {
        private IApmResultCallback iApmResultCallback;

        public ApmCallback(IApmResultCallback iApmResultCallback) {
            this.iApmResultCallback = iApmResultCallback;
        }

        @Override
        public String onCallbackCpuInfo(String cpuDataInfo) {
            return iApmResultCallback != null ? iApmResultCallback.onApmResult(ApmUploadManager.UploadDataType.CPU.toString(), cpuDataInfo) : "";
        }

        @Override
        public String onCallbackMemoryInfo(String memoryDataInfo) {
            return iApmResultCallback != null ? iApmResultCallback.onApmResult(ApmUploadManager.UploadDataType.MEMORY.toString(), memoryDataInfo) : "";
        }

        @Override
        public String onCallbackThreadInfo(String threadDataInfo) {
            return iApmResultCallback != null ? iApmResultCallback.onApmResult("thread", threadDataInfo) : "";
        }

        @Override
        public String onCallbackEvilMethodInfo(String evilMethodDataInfo) {
            return iApmResultCallback != null ? iApmResultCallback.onApmResult("evilMethod", evilMethodDataInfo) : "";
        }

        @Override
        public String onCallbackTrafficInfo(String trafficDataInfo) {
            return iApmResultCallback != null ? iApmResultCallback.onApmResult(ApmUploadManager.UploadDataType.TRAFFIC.toString(), trafficDataInfo) : "";

        }

        @Override
        public String onCallbackMemDumpInfo(String memDumpDataInfo) {
            return iApmResultCallback != null ? iApmResultCallback.onApmResult(ApmUploadManager.UploadDataType.MEMORY_DUMP.toString(), memDumpDataInfo) : "";
        }

        public String onCallbackLaunchInfo(String launchDataInfo) {
            return iApmResultCallback != null ? iApmResultCallback.onApmResult(ApmUploadManager.UploadDataType.LAUNCH.toString(), launchDataInfo) : "";
        }
    }

    /**
     * Each constant carries an int code that the dump entry points pass on. The codes are not
     * contiguous: 0, 1 and 2 for the thresholds and 100 for other dumps.
     */
    public enum DumpType {
        DUMP_FOR_MEMORY_THRESHOLD(0),
        DUMP_FOR_FD_THRESHOLD(1),
        DUMP_FOR_THREAD_THRESHOLD(2),
        DUMP_FOR_OTHERS(100),;
        int value;

        DumpType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 监控数据回调：返回的字符串由 SDK 接收，没有回调时使用空字符串。
     */
    public interface IApmResultCallback {
        /**
         * cgi_name receives the label chosen in ApmCallback, for example "thread", "evilMethod" or
         * an UploadDataType name.
         */
        String onApmResult(String cgi_name, String jsonParams);

    }

    /**
     * Builder for init. HadesApm reads its fields directly, including the private ones, because
     * the class is nested. Unset objects stay null and are passed on as null.
     */
    public static class ApmInitParam {
        String appType;
        boolean debugMode;
        IUpload iUpload;
        ExecutorService executorService;
        IFileUploader iFileUploader;
        private SSLSocketFactory sslSocketFactor;
        private X509TrustManager trustManager;
        private List<LinkedList<String>> starters;
        /**
         * Captured when the param object is constructed. Unless setAppStartTime is used, create
         * the param as early as possible so this time is close to app start.
         */
        private long appStartTime = TimeUtil.currentTime();
        private boolean reportAppStartInSdk = true; // 默认在sdk内部上报
        private String launchServerHost = "";
        private String apmServerHost = "";
        private boolean useAws;
        private boolean dumpIgnoreSampling;
        private boolean enableArtThreadStack = false;

        public ApmInitParam setExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        public ApmInitParam setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public ApmInitParam setUpload(IUpload iUpload) {
            this.iUpload = iUpload;
            return this;
        }

        public ApmInitParam setAppStartTime(long appStartTime) {
            this.appStartTime = appStartTime;
            return this;
        }

        public ApmInitParam setiFileUploader(IFileUploader iFileUploader) {
            this.iFileUploader = iFileUploader;
            return this;
        }

        public ApmInitParam withType(String appType) {
            this.appType = appType;
            return this;
        }

        public ApmInitParam withLaunchServerHost(String launchServerHost) {
            this.launchServerHost = launchServerHost;
            return this;
        }

        public ApmInitParam withApmServerHost(String apmServerHost) {
            this.apmServerHost = apmServerHost;
            return this;
        }

        public ApmInitParam withReportAppStartInSdk(boolean reportAppStartInSdk) {
            this.reportAppStartInSdk = reportAppStartInSdk;
            return this;
        }

        public ApmInitParam withSslSocketFactor(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactor = sslSocketFactory;
            return this;
        }

        public ApmInitParam withTrustManager(X509TrustManager trustManager) {
            this.trustManager = trustManager;
            return this;
        }

        /**
         * Each call appends one chain as its own LinkedList copy of the arguments. The outer list
         * is created lazily, so starters stays null if this is never called. For example,
         * withLaunchChain("a","b").withLaunchChain("c") gives [[a,b],[c]].
         */
        public ApmInitParam withLaunchChain(String ... starterChain) {
            if (starters == null) {
                starters = new ArrayList<>(4);
            }
            LinkedList<String> list = new LinkedList<>(Arrays.asList(starterChain));
            starters.add(list);
            return this;
        }

        public ApmInitParam withUseAws(boolean useAws) {
            this.useAws = useAws;
            return this;
        }

        /**
         * Set to true to allow the IgnoreSimpling dump calls even when the config switch is
         * closed.
         */
        public ApmInitParam withDumpIgnoreSampling(boolean dumpIgnoreSampling) {
            this.dumpIgnoreSampling = dumpIgnoreSampling;
            return this;
        }

        /**
         * Applied through initNativeModule only after the config switch is found open.
         */
        public ApmInitParam withEnableArtThreadStack(boolean enableArtThreadStack) {
            this.enableArtThreadStack = enableArtThreadStack;
            return this;
        }
    }

    /**
     * Builder for initLaunch. Unlike init, it lets the caller turn the launch switch off, and it
     * has no APM host, upload or dump settings.
     */
    public static class ApmInitLaunchParam {
        private String appType;
        private boolean isDebugMode = false;
        private ExecutorService executorService;
        private boolean launchSwitch = true;
        private long appStartTime = TimeUtil.currentTime();
        private boolean reportAppStartInSdk = true; // 默认在sdk内部上报
        private String launchServerHost = "";
        private SSLSocketFactory sslSocketFactor;
        private X509TrustManager trustManager;
        private List<LinkedList<String>> starters;

        public ApmInitLaunchParam withType(String appType) {
            this.appType = appType;
            return this;
        }

        public ApmInitLaunchParam setDebugMode(boolean debugMode) {
            this.isDebugMode = debugMode;
            return this;
        }

        public ApmInitLaunchParam setAppStartTime(long appStartTime) {
            this.appStartTime = appStartTime;
            return this;
        }

        /**
         * Passed to the launch config as launchSwitch. init always passes true instead.
         */
        public ApmInitLaunchParam launchSwitch(boolean launchSwitch) {
            this.launchSwitch = launchSwitch;
            return this;
        }

        public ApmInitLaunchParam withLaunchServerHost(String launchServerHost) {
            this.launchServerHost = launchServerHost;
            return this;
        }


        public ApmInitLaunchParam withSslSocketFactor(SSLSocketFactory sslSocketFactor) {
            this.sslSocketFactor = sslSocketFactor;
            return this;
        }

        public ApmInitLaunchParam withTrustManager(X509TrustManager trustManager) {
            this.trustManager = trustManager;
            return this;
        }

        public ApmInitLaunchParam setExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        public ApmInitLaunchParam withReportAppStartInSdk(boolean reportAppStartInSdk) {
            this.reportAppStartInSdk = reportAppStartInSdk;
            return this;
        }

        /**
         * Same lazy, append-one-chain-per-call behaviour as ApmInitParam.withLaunchChain.
         */
        public ApmInitLaunchParam withLaunchChain(String ... starterChain) {
            if (starters == null) {
                starters = new ArrayList<>(4);
            }
            LinkedList<String> list = new LinkedList<>(Arrays.asList(starterChain));
            starters.add(list);
            return this;
        }

        /**
         * Each constant carries the lowercase label stored in its public type field, such as "ad"
         * for AD.
         */
        public enum EventType {
            AD("ad"),
            Meta("meta"),
            Config("config"),
            Other("other");

            public String type;

            EventType(String s) {
                type = s;
            }
        }
    }
}
