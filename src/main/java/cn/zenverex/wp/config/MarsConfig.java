package cn.zenverex.wp.config;

import android.content.Context;

import cn.zenverex.wp.config.core.MarsConfigAidlClient;
import cn.zenverex.wp.config.core.MarsConfigImpl;
import cn.zenverex.wp.config.utils.ContextUtil;
import cn.zenverex.wp.config.utils.ProcessUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Public face of the remote config SDK: init with a {@link Builder}, then read values by key. Keys are
 * kept per module as "moduleId:key"; the builder's appId is the default module.
 */
public final class MarsConfig {

    /** Gets the keys that changed for the module it was registered for, on the UI thread. */
    public interface INotifyConfigChangeListener {
        void onConfigChanged(HashSet<String> changedKeys);
    }

    /** Values the fetch asks the app for when it needs them. */
    public interface IFetchCallback {
        String getPushId();
    }

    /** Receives the SDK's own log lines. */
    public interface IMarsConfigLog {
        void log(String tag, String msg);
    }

    public interface ServiceConnectedCallback {
        void onConnected();
    }

    private MarsConfig() {
    }

    public static boolean isInit() {
        return MarsConfigImpl.isInit();
    }

    public static <T> T getValue(String key, Class<T> clazz, T defaultValue) {
        MarsConfigImpl impl = MarsConfigImpl.getInstance();
        String appId = impl.getMarsConfigEnv() != null ? impl.getMarsConfigEnv().getAppId() : null;
        return getValueByModule(appId, key, clazz, defaultValue);
    }

    /**
     * In the process that ran init the value comes from the local store; other processes ask it over AIDL.
     */
    public static <T> T getValueByModule(String moduleId, String key, Class<T> clazz, T defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        if (!MarsConfigImpl.isInit()) {
            if (ContextUtil.getContext() != null && !ProcessUtil.isMainProcess()) {
                return MarsConfigAidlClient.getInstance().getValueByModule(moduleId, key, clazz, defaultValue);
            }
            return defaultValue;
        }
        String realKey = moduleId == null || moduleId.isEmpty() ? key : moduleId + ":" + key;
        T value = MarsConfigImpl.getInstance().getValue(realKey, clazz);
        return value != null ? value : defaultValue;
    }

    public static void registerConfigChangeListener(String moduleId, INotifyConfigChangeListener listener) {
        MarsConfigImpl.getInstance().registerConfigChangeListener(moduleId, listener);
    }

    public static void unRegisterConfigChangeListener(String moduleId) {
        MarsConfigImpl.getInstance().unRegisterConfigChangeListener(moduleId);
    }

    public static void addSelfDefinedCondition(HashMap<String, String> conditions) {
        if (MarsConfigImpl.isInit()) {
            MarsConfigImpl.getInstance().addSelfDefinedCondition(conditions);
        }
    }

    public static void updateChannel(String channel) {
        MarsConfigImpl.getInstance().updateChannel(channel);
    }

    public static void updateBaseUrl(String baseUrl) {
        MarsConfigImpl.getInstance().updateBaseUrl(baseUrl);
    }

    /** Fetches the latest config now, without the refresh throttle. */
    public static void refresh() {
        if (MarsConfigImpl.isInit()) {
            MarsConfigImpl.getInstance().doRefreshConfig();
        }
    }

    public static void setServiceConnectedCallback(ServiceConnectedCallback callback) {
        MarsConfigAidlClient.getInstance().setConnectedCallback(callback);
    }

    public static class Builder {
        private Context appContext;
        private String appId;
        private String appVersion;
        private String sdkVersion = "1.0.0";
        private String channel;
        private String deviceId;
        private String baseUrl;
        private boolean debug;
        private boolean autoRefresh = true;
        private boolean mmkvMultiProcess;
        private ScheduledThreadPoolExecutor executorService;
        private IFetchCallback iFetchCallback;
        private IMarsConfigLog iMarsConfigLog;
        private INotifyConfigChangeListener iNotifyListener;
        private final HashMap<String, String> mapSelfDefinedCondition = new HashMap<>();

        public Builder setAppContext(Context appContext) {
            this.appContext = appContext;
            ContextUtil.setContext(appContext);
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /** Base URL of the config server, ending with "/". */
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public Builder setMmkvMultiProcessEnabled(boolean enabled) {
            this.mmkvMultiProcess = enabled;
            return this;
        }

        public Builder setExecutorService(ScheduledThreadPoolExecutor executorService) {
            this.executorService = executorService;
            return this;
        }

        public Builder setFetchCallback(IFetchCallback callback) {
            this.iFetchCallback = callback;
            return this;
        }

        public Builder setMarsConfigLog(IMarsConfigLog log) {
            this.iMarsConfigLog = log;
            return this;
        }

        public Builder setNotifyListener(INotifyConfigChangeListener listener) {
            this.iNotifyListener = listener;
            return this;
        }

        public Builder addSelfDefinedCondition(HashMap<String, String> conditions) {
            if (conditions != null) {
                mapSelfDefinedCondition.putAll(conditions);
            }
            return this;
        }

        /** Starts the SDK: loads the cached config, then fetches from the server. */
        public void init() {
            MarsConfigImpl.getInstance().init(this);
        }

        public Context getAppContext() {
            return appContext;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public String getChannel() {
            return channel;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isAutoRefresh() {
            return autoRefresh;
        }

        public boolean mmkvMultiProcessEnabled() {
            return mmkvMultiProcess;
        }

        public ScheduledThreadPoolExecutor getExecutorService() {
            return executorService;
        }

        public IFetchCallback getIFetchCallback() {
            return iFetchCallback;
        }

        public IMarsConfigLog getIMarsConfigLog() {
            return iMarsConfigLog;
        }

        public INotifyConfigChangeListener getINotifyListener() {
            return iNotifyListener;
        }

        public HashMap<String, String> getMapSelfDefinedCondition() {
            return mapSelfDefinedCondition;
        }
    }
}
