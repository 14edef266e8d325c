/*
 * Builds and exposes a device identifier through static calls. Builder.init pushes the host,
 * package name, version name, app id, extra invalid OAIDs, callbacks and executor into the shared
 * HdidManager singleton and into the logging, tracking and thread-pool settings, then calls the
 * private init. That init hands the application context to the manager. getHdid and getCachedOaid
 * read whatever the manager currently holds, which can be empty until loading or the server reply
 * finishes. setOverrideId can be called before or after init, and it only triggers a fresh server
 * query once init has run.
 */
package com.ellenia.wp.hdid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.hdid.config.Logger;
import com.ellenia.wp.hdid.config.Tracker;
import com.ellenia.wp.hdid.net.Upload;
import com.ellenia.wp.hdid.util.ThreadPool;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class Hdid {
    /**
     * Set once by init and never cleared. It makes later init calls return early, and it tells
     * setOverrideId whether a re-query is needed.
     */
    private static volatile boolean initialized = false;
    /**
     * Application context kept from the first init, so setOverrideId can start a query without a
     * context argument.
     */
    private static Context appContext;

    /**
     * Repeat calls return silently even with different arguments. A null context throws before the
     * flag is set, so a later call can still initialize.
     */
    private static void init(Context context, String assetFileName, boolean isOaidEnable, boolean isOaidLoadLocal, OaidCallback callback) {
        if (initialized) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        // The flag is set before the manager work, so if init3 throws, later init calls still
        // return without retrying.
        initialized = true;
        appContext = context.getApplicationContext();
        HdidManager.getInstance().init3(appContext, assetFileName, isOaidEnable, isOaidLoadLocal, callback);
    }

    public static void downloadCertFile(Context context, String certFilePath, String url, String sha1, CertFileDonwloadCallback callback) {
        // Dereferences context directly, so it must be non-null. It runs whether or not init has
        // happened.
        HdidManager.getInstance().downloadCertFile(context.getApplicationContext(), certFilePath, url, sha1, callback);
    }

    public static String getHdid() {
        // Returns the manager's current value, which may be null or empty while OAID loading or
        // the server query is still pending.
        return HdidManager.getInstance().getHdid();
    }

    public static String getCachedOaid() {
        return HdidManager.getInstance().getCachedOaid();
    }

    public static void setOverrideId(String override) {
        // isCacheValid is true when the value equals the stored override id, so an unchanged value
        // does nothing at all.
        if(!HdidManager.getInstance().isCacheValid(override)) {
            // Before init this only stores the value, and init's first query then carries it in
            // the request body.
            HdidManager.getInstance().setVaid(override);
            if(initialized) {
                // 之前 init 过，说明 hdid 可能会变，需要重新查
                HdidManager.getInstance().queryServerDeviceId2(appContext);
            }
        }
    }

    /**
     * Both methods are called by the certificate download helper, which this file does not show
     * running.
     */
    public interface CertFileDonwloadCallback {
        void onCertDownloadSuccess();
        void onCertDownloadFailed();
    }

    /**
     * onOaidReadComplete fires once a local id has been settled, from the cache, the OAID or the
     * Android ID fallback. onQueryComplete fires only after a server reply with status 200.
     */
    public interface OaidCallback {
        void onOaidReadComplete();
        void onQueryComplete();
    }

    /**
     * Every field stays at its default unless a setter is called. The two OAID flags start true
     * and have no setters here, so they stay true.
     */
    public static class Builder {
        private String appId;
        private String extraId;
        private String host;
        private String assetFileName;
        private OaidCallback oaidCallback;
        private boolean isOaidEnable = true;
        private boolean isOaidLoadLocal = true;
        /**
         * Starts empty and is appended to the manager's built-in invalid OAID set during init.
         */
        private final Set<String> invalidOaids = new HashSet<>();
        private Logger.LoggerCallback loggerCallback;
        private Tracker.TrackCallback trackCallback;
        private ExecutorService executor;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setAssetFileName(String assetFileName) {
            this.assetFileName = assetFileName;
            return this;
        }

        public Builder setLoggerCallback(Logger.LoggerCallback loggerCallback) {
            this.loggerCallback = loggerCallback;
            return this;
        }

        public Builder setTrackCallback(Tracker.TrackCallback trackCallback) {
            this.trackCallback = trackCallback;
            return this;
        }

        public Builder setExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        public Builder setOaidCallback(OaidCallback oaidCallback) {
            this.oaidCallback = oaidCallback;
            return this;
        }

        /**
         * The host is checked first, and every manager value is set before Hdid.init. This way the
         * first query body already holds the package, version and app id. A second Builder.init
         * overwrites these values even though Hdid.init then returns early.
         */
        public void init(Context context) {
            if (TextUtils.isEmpty(host)) {
                throw new RuntimeException("Host is not empty");
            }
            if (context == null) {
                throw new IllegalArgumentException("context can not be null");
            }

            registerHdidCallback();

            // 设置 host
            Upload.setHost(host);

            String packageName = context.getPackageName();

            // 设置包名
            if (!TextUtils.isEmpty(packageName)) {
                HdidManager.getInstance().setPackageName(packageName);
            }

            // 设置 versionName
            try {
                PackageManager packageManager = context.getPackageManager();
                // If the lookup fails, only a stack trace is printed and the version name stays
                // unset in the request data.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 16384);
                String versionName = packageInfo.versionName;
                HdidManager.getInstance().setVersionName(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // 设置 appId
            if (!TextUtils.isEmpty(appId)) {
                // The app id goes into the same override id slot that Hdid.setOverrideId writes.
                HdidManager.getInstance().setVaid(appId);
            }

            // 额外信息
            if (!TextUtils.isEmpty(this.extraId)) {
                // extraId has no setter in this Builder, so it is only forwarded when something
                // else assigns it.
                HdidManager.getInstance().setExtraId(this.extraId);
            }

            // 添加非法 oaid
            HdidManager.getInstance().addInvalidOaids(invalidOaids);

            // 设置日志回调
            Logger.setLoggerCallback(loggerCallback);

            // 设置指标回调
            Tracker.setTrackCallback(trackCallback);

            // 设置线程池
            ThreadPool.getInstance().setExecutor(executor);

            // 初始化信息
            Hdid.init(context, assetFileName, isOaidEnable, isOaidLoadLocal, oaidCallback);
        }

        private void registerHdidCallback() {
            // Registers a lambda rather than a value, so the device layer reads the current hdid
            // each time it asks, including after the server replaces it.
            Foundation.getWPFDevice().setHdidCallBack(() -> Builder.getHdid());
        }

        private static String getHdid() {
            return HdidManager.getInstance().getHdid();
        }
    }
}
