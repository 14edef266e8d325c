/*
 * Holds the environment for one config setup. It copies the builder's settings at construction and
 * derives the cache path, the MMKV key prefixes and the latest-config request URL. The uuid (per
 * channel) and the loop time are persisted in MMKV rather than in fields. Device, user and
 * location data are read from Foundation on each call. The channel ties it all together: it
 * defaults to "prd" and appears in the cache path, the prefixes, the uuid key and the URL.
 */
package cn.zenverex.wp.config.core;

import android.content.Context;
import android.text.TextUtils;

import cn.zenverex.wp.config.MarsConfig;
import cn.zenverex.wp.config.utils.ThreadPoolUtil;

import com.ellenia.wp.foundation.Foundation;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class MarsConfigEnv {
     /**
     * Application的Context
     */
    private Context context;

    private String basePath;
    /**
     * MarsConfig fetch回调
     *
     */
    private MarsConfig.IFetchCallback iFetchCallback;

    private String appId;
    private String appVersion;

    /**
     * 设备ID，这里确保不返回null
     */
    private String deviceId;

    /**
     * MarsConfig的SDK版本
     */
    private String sdkVersion;
    
    /**
     * 环境标识，默认prd
     */
    private String channel;

    private boolean debug;

    private boolean autoRefresh;

    private String baseUrl;


    /**
     * The context is set first because the base path is derived from its cache directory.
     */
    MarsConfigEnv(MarsConfig.Builder builder) {

        setContext(builder.getAppContext());
        // Cache root such as <cacheDir>/mars. IOManager appends "/" plus the channel to get the
        // file path.
        setBasePath(getContext().getCacheDir() + "/mars");
        setChannel(builder.getChannel());
        setDebug(builder.isDebug());
        setAutoRefresh(builder.isAutoRefresh());
        setAppId(builder.getAppId());
        setAppVersion(builder.getAppVersion());
        setSdkVersion(builder.getSdkVersion());
        setDeviceId(builder.getDeviceId());
        setFetchCallback(builder.getIFetchCallback());
        setBaseUrl(builder.getBaseUrl());
        // Installs the builder's executor in the shared ThreadPoolUtil, so building another
        // environment replaces it for all users.
        initThreadPool(builder.getExecutorService());

    }

    public void setContext(Context context) {
        this.context = context;
    }

    private void initThreadPool(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        ThreadPoolUtil.setExecutorService(scheduledThreadPoolExecutor);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    private void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private MarsConfigEnv setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }
    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // Stored as an empty string instead of null.
        if (deviceId == null) {  //避免空指针
            this.deviceId = "";
        }
    }

    private void setFetchCallback(MarsConfig.IFetchCallback iFetchCallback) {
        this.iFetchCallback = iFetchCallback;
    }

    private void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * Stored under a per-channel key, e.g. "uuid_prd". A missing value returns "", so the URL
     * never contains the text "null".
     */
    public String getUuid() {
        String uuid = MMKVManager.getInstance().decode(String.class, "uuid_" + getChannel(), null);
        if (uuid == null) return "";
        return uuid;
    }

    public void setUuid(String uuid) {
        MMKVManager.getInstance().encode(String.class, "uuid_" + getChannel(), uuid);
    }

    public int getSdkLoopTime() {
        // Defaults to 60 when nothing has been stored.
        return MMKVManager.getInstance().decode(int.class, "sdk_loop_time", 60);
    }

    public void setSdkLoopTime(int loopTime) {
        MMKVManager.getInstance().encode(int.class, "sdk_loop_time", loopTime);
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * An empty channel is replaced with "prd" and written back, so later calls and every derived
     * key use the same value.
     */
    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = "prd";
        }
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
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

    public Context getContext() {
        return context;
    }

    /**
     * Ignores the builder's value and overwrites the field with Foundation's current device id on
     * each call, using "" when it is null.
     */
    public String getDeviceId() {
        deviceId = Foundation.getWPFUserData().getDeviceId();
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    public String getUserId() {
        return Foundation.getWPFUserData().getUserId();
    }

    public String getPushId() {
        // Null when no fetch callback was given to the builder.
        return iFetchCallback != null ? iFetchCallback.getPushId() : null;
    }

    public String getLocCityName() {
        return (Foundation.getWPFUserData().getLocation() == null) ? null : Foundation.getWPFUserData().getLocation().locCityName;
    }

    public String getBizCityName() {
        return Foundation.getWPFUserData().getBizCityName();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Appended directly to baseUrl with no separator. For example, appId "a", version "1.0",
     * channel "prd", sdk "2" and no uuid yet give
     * "getLastestConfig?appId=a&appVersion=1.0&env=prd&sdkVersion=2&uuid=&platform=1".
     */
    public String getLastestConfigUrl() {
        return getBaseUrl() + String.format("getLastestConfig?appId=%s&appVersion=%s&env=%s&sdkVersion=%s&uuid=%s&platform=1",
                getAppId(), getAppVersion(), getChannel(), getSdkVersion(), getUuid());
    }

    /**
     * For example "prd_". Normal config values and their key list are stored under this prefix.
     */
    public String getKeyPrefix() {
        return getChannel() + "_";
    }

    /**
     * For example "prd_grey_". It keeps grey values and their key list apart from the normal ones.
     */
    public String getGreyKeyPrefix() {
        return getChannel() + "_grey_";
    }
}
