/*
 * Holds the parameters of one upgrade check, plus the fluent Builder that assembles them. A
 * Builder is created for a Mount. Its field defaults and constructor read app info and location
 * from Foundation, and the endpoint from the UpgradeEnv statics. Callers chain setters, then call
 * upgrade(), which sets the listener. execute() then reloads the user-data fields from Foundation,
 * builds an UpgradeRequest, passes it to mount.dispatchUpgrade and returns that Cancellable.
 * Several setters also write process-wide state: GlobalValue's key and degrade flag, and
 * UpgradeError's app id and version.
 */
package cn.zenverex.wp.upgrademanager;

import android.text.TextUtils;

import cn.zenverex.wp.upgrademanager.callback.SimpleUpgradeListener;
import cn.zenverex.wp.upgrademanager.callback.UpgradeListener;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.library.Cancellable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public class UpgradeRequest {

    private boolean autoDownloadOnWifi;
    private boolean isMutiThread;
    private ExecutorService executorService;
    private Long expireDate;
    private UpgradeEnv env;
    private UpgradeListener listener;
    private String city;
    private UpgradeEnv.Path path;
    private String appId;
    private String appKey;
    private String appVersionCode;
    private String appVersionName;
    private String platform;
    private Map<String, String> customConditions;
    private Map<String, Object> location;
    private Object tag;

    private String userId;
    private String pushId;
    private String bizCityId;
    private String locCityId;
    private String token;
    private String patchType;
    private String patchVersion;


    /**
     * Constructs an UpgradeRequest using a {@link Builder}.
     */
    /* package */ UpgradeRequest(Builder builder) {
        autoDownloadOnWifi = builder.autoDownloadOnWifi;
        isMutiThread = builder.isMutiThread;
        executorService = builder.executorService;
        expireDate = builder.expireDate;
        env = builder.env;
        listener = builder.listener;
        city = builder.city;
        appId = builder.appId;
        appKey = builder.appKey;
        appVersionCode = builder.appVersionCode;
        appVersionName = builder.appVersionName;
        platform = builder.platform;
        path = builder.path;
        // The conditions are copied. The location map is taken by reference, so the request
        // shares it with the Builder that made it.
        customConditions = new HashMap<>(builder.customConditions);
        location = builder.location;
        userId = builder.userId;
        pushId = builder.pushId;
        bizCityId = builder.bizCityId;
        locCityId = builder.locCityId;
        token = builder.token;
        // With no tag, the request is its own tag. toString prints "this" in that case, because
        // appending the tag would call this toString again without end.
        tag = builder.tag != null ? builder.tag : this;
        patchType = builder.patchType;
        patchVersion = builder.patchVersion;
        // The deviceId was loaded from Foundation user data by execute just before this
        // constructor ran. When non-empty, it is written back to Foundation's device record as a
        // side effect of construction.
        if (!TextUtils.isEmpty(builder.deviceId)){
            Foundation.getWPFDevice().updateFoundationDeviceId(builder.deviceId);
        }
    }

    /**
     * 是否在 WiFi 下自动下载升级包
     * @return
     */
    public boolean autoDownloadOnWifi()  { return autoDownloadOnWifi;}
    public boolean isMutiThread() {
    return isMutiThread;
}
    public ExecutorService executorService() {
        return executorService;
    }

    public Long expireDate() {
        return expireDate;
    }

    public UpgradeEnv env() {
        return env;
    }

    public UpgradeListener listener() {
        return listener;
    }
    public String city() {
        return city;
    }

    public String appId() {
        return appId;
    }
    public String appKey() {
        return appKey;
    }

    public String appVersionCode() {
        return appVersionCode;
    }

    public String appVersionName() {
        return appVersionName;
    }

    public String platform() {
        return platform;
    }

    /**
     * Returns the request's own copy, so changes made here do not reach the Builder's map.
     */
    public Map<String, String> getCustomConditions() {
        return customConditions;
    }
    public Map<String, Object> getLocation() {
        return location;
    }

    public UpgradeEnv.Path path() {
        return path;
    }
    public Object tag() {
        return tag;
    }
    public String userId() {
        return userId;
    }

    public String pushId() {
        return pushId;
    }

    public String bizCityId() {
        return bizCityId;
    }

    public String locCityId() {
        return locCityId;
    }

    public String token() {
        return token;
    }

    public String patchType() {
        return patchType;
    }

    public String patchVersion() {
        return patchVersion;
    }

    /**
     * patchVersion is the only field that can change after construction.
     */
    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    @Override
    public String toString() {
        // Leaves out the app, user, token and patch fields.
        final StringBuilder sb = new StringBuilder("UpgradeRequest{")
                .append("autoDownloadOnWifi=").append(autoDownloadOnWifi)
                .append("isMutiThread=").append(isMutiThread)
                .append(", env=").append(env)
                .append(", listener=").append(listener)
                .append(", city='").append(city).append('\'')
                .append(", path=").append(path)
                .append(", customConditions=").append(customConditions)
                .append(", location=").append(location)
                .append(", tag=").append(tag == this ? "this" : tag)
                .append('}');
        return sb.toString();
    }

    public static final class Builder {

        private boolean autoDownloadOnWifi = false;
        private boolean isMutiThread = true;
        private ExecutorService executorService;
        private Long expireDate;
        private UpgradeEnv env;
        private UpgradeListener listener;
        private String city;
        /**
         * LATEST is the default endpoint. latest(), stable(), patchUpgrade(), latestRelease() and
         * path() each replace it, and the last call wins.
         */
        private UpgradeEnv.Path path = UpgradeEnv.Path.LATEST;
        private Map<String, String> customConditions = new HashMap<>();
        private Map<String, Object> location = new HashMap<>();
        /**
         * These defaults are read from Foundation when the Builder is created, and stay in effect
         * unless a setter replaces them.
         */
        private String appId = Foundation.getWPFApplication().getPackageName();
        private String appVersionCode = String.valueOf(Foundation.getWPFApplication().getVersionCode());
        private String appVersionName = Foundation.getWPFApplication().getVersionName();
        private String platform = Platform.ANDROID.getPlatform();
        public Object tag;

        private String userId;
        private String pushId;
        private String bizCityId;
        private String locCityId;
        private String token;
        private String deviceId;
        // appKey渠道来源
        private String appKey;
        private Mount mount;
        private String patchType;
        private String patchVersion;

        public Builder(Mount mount) {

            this.mount = mount;
            // Copies the statics of the most recently created UpgradeEnv. Creating this env also
            // rewrites those statics with the same values. env(...) can replace it.
            env = new UpgradeEnv(UpgradeEnv.mScheme, UpgradeEnv.mHost, UpgradeEnv.mPort);
            try {
                // setLocation stores its first argument under "longitude" and its second under
                // "latitude". An empty string becomes 0. A non-numeric string throws
                // NumberFormatException, which the catch turns into 0,0. For example, longitude
                // "116.4" and latitude "" give {longitude=116.4, latitude=0.0}.
                if(Foundation.getWPFUserData().getLocation() != null){
                    String straccuracy = Foundation.getWPFUserData().getLocation().longitude;
                    String stratitude = Foundation.getWPFUserData().getLocation().latitude;
                    float accuracy = Foundation.isEmpty(straccuracy) ? 0 : Float.valueOf(straccuracy);
                    float altitude = Foundation.isEmpty(stratitude) ? 0 : Float.valueOf(stratitude);
                    setLocation(accuracy, altitude);
                }else {
                    setLocation(0,0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setLocation(0,0);
            }
        }

        /**
         * Both keys are written on every call, so a repeated call replaces the values rather than
         * adding entries.
         */
        private void setLocation(float accuracy, float altitude) {
            location.put("longitude", accuracy);
            location.put("latitude", altitude);
        }

        /**
         * Set the endpoint URI.
         * Run on different ENV： {@link UpgradeEnv}
         */
        public Builder env(UpgradeEnv env) {
            // Null is rejected here, but the default env built in the constructor can still carry
            // a null host when no UpgradeEnv existed before.
            if (env == null) throw new IllegalArgumentException("UpgradeEnv == null");
            this.env = env;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Also writes the key into the process-wide GlobalValue.MDAP_APP_KEY. execute later
         * overwrites both with Foundation's app key.
         */
        private Builder appKey(String appKey) {
            GlobalValue.MDAP_APP_KEY = appKey;
            this.appKey = appKey;
            return this;
        }

        /**
         * This setter and the private bizCityId, locCityId, token and deviceId setters are all
         * superseded by execute, which reloads those five fields from Foundation user data.
         */
        private Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * pushId is the only user field that execute leaves as set here.
         */
        public Builder pushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        private Builder bizCityId(String bizCityId) {
            this.bizCityId = bizCityId;
            return this;
        }

        private Builder locCityId(String locCityId) {
            this.locCityId = locCityId;
            return this;
        }

        private Builder token(String token) {
            this.token = token;
            return this;
        }

        private Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * In the case of network WiFi, the update package is automatically downloaded. The default is false
         */
        public Builder autoDownloadOnWifi(boolean value) {
            autoDownloadOnWifi = value;
            return this;
        }

        // 默认多线程下载
        public Builder isMutiThread(boolean isMutiThread) {
            this.isMutiThread = isMutiThread;
            return this;
        }

        // 自定义 OkHttp 使用的 ExecutorService
        public Builder okHttpExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        public Builder expireDate(Long expireDate) {
            this.expireDate = expireDate;
            return this;
        }

        // 使用最新版本检查接口，降级时使用老接口
        public Builder latest() {
            // Reads the process-wide GlobalValue.DEGRADE_OLD_MDAP flag, so a degradeOldMdap(true)
            // from any earlier Builder still selects LATEST_OLD.
            if(GlobalValue.DEGRADE_OLD_MDAP){
                path = UpgradeEnv.Path.LATEST_OLD;
            }else {
                path = UpgradeEnv.Path.LATEST;
            }
            return this;
        }

        // 降级老的升级更新接口
        public Builder degradeOldMdap(boolean degradeOldMdap){
            // Sets the flag for every later Builder as well, then re-picks the path. For example,
            // degradeOldMdap(true) leaves path as LATEST_OLD ("/upgrade").
            GlobalValue.DEGRADE_OLD_MDAP = degradeOldMdap;
            return this.latest();
        }

        private Builder stable() {
            path = UpgradeEnv.Path.STABLE;
            return this;
        }

        public Builder patchUpgrade() {
            path = UpgradeEnv.Path.PATCH_UPGRADE;
            return this;
        }

        // 自定义Override
        public Builder path(UpgradeEnv.Path path) {
            Objects.requireNonNull(path);
            this.path = path;
            return this;
        }

        // 自定义Override, k:v键值对升级
        public Builder setConditions(Map<String, String> customConditions) {
            Objects.requireNonNull(customConditions);
            // Keeps the caller's map object itself, so later addCondition calls write into it. An
            // unmodifiable map makes addCondition throw. The request takes its own copy when
            // execute constructs it.
            this.customConditions = customConditions;
            return this;
        }

        private Builder latestRelease() {
            path = UpgradeEnv.Path.LATEST_RELEASE_WITH_VERSION;
            return this;
        }

        private Builder city(String city) {
            if (TextUtils.isEmpty(city)) throw new IllegalArgumentException("city is empty");
            this.city = city;
            return this;
        }

        public Builder addCondition(String key, String value) {
            // Rejects null or empty keys and values. A repeated key replaces the earlier value.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                throw new IllegalArgumentException("condition's key or value can't be empty");
            customConditions.put(key, value);
            return this;
        }

        //app 相关
        private Builder setAppId(String appId) {
            // Null or empty falls back to the package name. The result is also recorded in
            // UpgradeError for error reports.
            if (TextUtils.isEmpty(appId)) {
                appId = Foundation.getWPFApplication().getPackageName();
            }
            this.appId = appId;
            UpgradeError.setAppId(appId);
            return this;
        }

        public Builder setAppVersionCode(String appVersionCode) {
            // Null or empty falls back to the app's version code as a string. Unlike setAppId and
            // setAppVersionName, nothing is recorded in UpgradeError.
            this.appVersionCode = TextUtils.isEmpty(appVersionCode) ? String.valueOf(Foundation.getWPFApplication().getVersionCode()) : appVersionCode;
            return this;
        }

        public Builder setAppVersionName(String appVersionName) {
            if (TextUtils.isEmpty(appVersionName)) {
                appVersionName = Foundation.getWPFApplication().getVersionName();
            }
            this.appVersionName = appVersionName;
            UpgradeError.setAppVersion(appVersionName);
            return this;
        }

        public Builder platform(Platform platform) {
            // A null platform falls back to ANDROID, so platform is never null after this call.
            if (platform == null) {
                this.platform = Platform.ANDROID.getPlatform();
            } else {
                this.platform = platform.getPlatform();
            }
            return this;
        }

        /**补丁类型*/
        public Builder patchType(String patchType){
            this.patchType=patchType;
            return this;
        }

        public Cancellable upgrade() {
            // Passes an empty anonymous SimpleUpgradeListener subclass, so listener() receives a
            // non-null callback.
            return upgrade(new SimpleUpgradeListener() {
            });
        }
        public Cancellable upgrade(UpgradeListener callback) {
            return this.listener(callback).execute();
        }

        /**
         * This method is package-private. Outside callers reach it only through upgrade(callback),
         * and a null callback throws here before execute runs.
         */
        Builder listener(UpgradeListener callback) {
            if (callback == null) throw new IllegalArgumentException("UpgradeCallback == null");
            this.listener = callback;
            return this;
        }

        Cancellable execute() {
            // These fields must be loaded before the UpgradeRequest constructor copies them, and
            // deviceId must be set for the constructor's device-id update. The chained assignment
            // gives appKey and GlobalValue.MDAP_APP_KEY the same value.
            GlobalValue.MDAP_APP_KEY = this.appKey = Foundation.getWPFUserData().getAppKey();
            this.deviceId=Foundation.getWPFUserData().getDeviceId();
            this.userId=Foundation.getWPFUserData().getUserId();
            this.token=Foundation.getWPFUserData().getToken();
            this.bizCityId=Foundation.getWPFUserData().getBizCityId();
            // Uses an empty string rather than null when Foundation has no location.
            this.locCityId=(Foundation.getWPFUserData().getLocation()==null)?"":Foundation.getWPFUserData().getLocation().locCityId;
            UpgradeRequest upgradeRequest = new UpgradeRequest(this);
            // Each call builds a new request. Requests from one Builder share its location map.
            return mount.dispatchUpgrade(upgradeRequest);
        }
    }
}
