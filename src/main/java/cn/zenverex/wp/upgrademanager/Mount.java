/*
 * Acts as the process-wide singleton that wires the upgrade pieces together. init builds one
 * instance holding two SharedPreferences caches, the APK downloader, one patch downloader per
 * patch type, the request builder and the Upgrader, and the static entry points forward to it. An
 * upgrade request goes through dispatchUpgrade: it reconciles cached patch state, creates the
 * shared OkHttpClient once, pushes the thread and expiry settings into the downloader, then hands
 * off to Upgrader.call. An optional auto-check listener re-runs the check on foreground changes
 * and on reconnection until a request has succeeded.
 */
package cn.zenverex.wp.upgrademanager;

import android.content.Context;
import android.text.TextUtils;

import cn.zenverex.wp.upgrademanager.callback.SimpleUpgradeListener;
import cn.zenverex.wp.upgrademanager.callback.UpgradeListener;
import cn.zenverex.wp.upgrademanager.compat.DownloadListenerWrapper;
import cn.zenverex.wp.upgrademanager.compat.UpgradeCallbackWrapper;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.application.callback.WPFLifecycleCallback;
import com.ellenia.wp.foundation.exception.FoundationException;
import com.ellenia.wp.foundation.network.NetworkStatus;
import com.ellenia.wp.foundation.network.NetworkStatusListener;
import com.ellenia.wp.library.Cancellable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * This class controller upgradeManager interface
 *
 */
public final class Mount {


    /**
     * Current request builder. setEnv and setAutoDownloadOnWifi change it, and
     * checkUpgradeInternal upgrades through it. buildUpgrade replaces it with a new one, so
     * settings applied earlier do not carry over to the new builder.
     */
    private UpgradeRequest.Builder builder;
    private Gson gson;
    private SpCache spCache;
    private PatchSpCache patchSpCache;
    private UpgradeDownloader downloader;
    /**
     * Holds one PatchUpgradeDownloader per patch type. getPatchDownloader creates each entry on
     * demand, and this class never removes entries.
     */
    private ConcurrentHashMap<String, PatchUpgradeDownloader> patchDownloaderMap;
    private Upgrader upgrader;
    /**
     * Created by the first dispatchUpgrade and reused by every later download and upgrade, so only
     * the first request's executor service reaches the client factory.
     */
    private OkHttpClient okHttpClient;
    /**
     * Key under which the client factory is registered and later looked up; both calls must use
     * this same name.
     */
    private final String okClientName = "upgrade-manager";
    private Context context;
    private AndroidOInstall androidOInstall = new AndroidOInstall();

    /**
     * Copied from the latest request in dispatchUpgrade and pushed into a patch downloader on each
     * lookup; it stays null until the first upgrade is dispatched.
     */
    private Long expireDate;
    /**
     * Starts false here, while both downloaders start true until updateShallow overwrites them.
     */
    private boolean isMutiThread = false;

    /**
     * Declared volatile so the double-checked locking in init publishes a fully constructed
     * instance.
     */
    private static volatile Mount instance;

    /**
     * Static, so it survives builder replacement; a non-null value is what lets
     * checkUpgradeInternal send a request.
     */
    private static UpgradeListener<DownloadedApk, AppVersionInfo> sAutoCheckListener;

    static void setAutoDownloadOnWifi(boolean auto){
        instance().builder.autoDownloadOnWifi(auto);
    }

    static void setEnv(UpgradeEnv env) {
        instance().builder.env(env);
    }

    static Cancellable upgrade(UpgradeManager.UpgradeCallback<DownloadedApk, AppVersionInfo> callback) {
        return instance().builder.upgrade(new UpgradeCallbackWrapper(callback));
    }

    static Cancellable upgrade(Map<String, ?> extra, UpgradeManager.UpgradeCallback<DownloadedApk, AppVersionInfo> callback) {
        return upgrade(callback);
    }

    static boolean isDownloading() {
        return instance().downloader.isDownloading();
    }

    static Cancellable download(AppVersionInfo info, DownloadListener callback) {
        return download(true, info, new DownloadListenerWrapper(callback));
    }

    /**
     * Returns null unless the downloader knows a file and an md5 and the file still matches that
     * md5.
     */
    public static DownloadedApk getDownloadedApk() {
        return instance().downloader.getDownloadedApk();
    }

    static AndroidOInstall getAndroidOInstall() {
        return instance().androidOInstall;
    }

    /**
     * @param callback 内部持有callback的strong ref, 用户退出界面后, 应当缓存DownloadedApk实例对象, 再次进入界面, 使用getDownloadedApk获取.
     */
    public static Cancellable download(AppVersionInfo info, cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedApk> callback) {
        return download(true, info, callback);
    }

    public static Cancellable download(boolean useInternal, AppVersionInfo info, cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedApk> callback) {
        return instance().internalDownload(useInternal, info, callback);
    }

    public static UpgradeRequest.Builder buildUpgrade() {
        return instance().internalBuildUpgrade();
    }

    /**
     * A null argument is ignored and the current installer stays in place.
     */
    public static void setAndroidOInstall(AndroidOInstall androidOInstall) {
        if (androidOInstall != null)
            instance().androidOInstall = androidOInstall;
    }

    /**
     * The lifecycle and network hooks are registered only while no listener is stored. Later calls
     * with a non-null listener just swap the listener that checkUpgradeInternal uses, and storing
     * null makes the automatic check a no-op.
     */
    public static void setAutoCheckListener(UpgradeListener<DownloadedApk, AppVersionInfo> listener) {
        if (sAutoCheckListener == null && listener != null) {
            if (Foundation.getWPFApplication().getActivityLifecycleMonitor() != null) {
                Foundation.getWPFApplication().getActivityLifecycleMonitor().registerLifecycleCallback(new WPFLifecycleCallback() {
                    @Override
                    public void onState(boolean isForeground) {
                        // Fires on every foreground or background switch; checkUpgradeInternal
                        // returns early once a request has succeeded.
                        instance().checkUpgradeInternal();
                    }
                });
            }

            registerNetworkAction();
        }

        sAutoCheckListener = listener;
    }

    /**
     * Must be called with a context before any other entry point. Util.findAppContext turns the
     * context into the one kept for the whole process.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (Mount.class) {
                if (instance == null) {
                    instance = new Mount(Util.findAppContext(context));
                }
            }
        }
    }

    /**
     * Every static entry point goes through here. If init was never called, init(null) builds the
     * instance from Util.findAppContext(null), and the constructor throws IllegalArgumentException
     * when that is null.
     */
    static Mount instance() {
        init(null);
        return instance;
    }

    private Mount(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.context = context;

        spCache = new SpCache(context);
        patchSpCache = new PatchSpCache(context);

        downloader = new UpgradeDownloader(context, spCache);
        patchDownloaderMap = new ConcurrentHashMap<>();
        builder = new UpgradeRequest.Builder(this);
        // serializeSpecialFloatingPointValues lets this Gson write NaN and Infinity instead of
        // throwing.
        gson = new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .create();
        upgrader = new Upgrader(this, gson);
    }

    private static void registerNetworkAction() {
        Foundation.getWPFNetWorkMonitor().registerListener(new NetworkStatusListener() {
            @Override
            public void networkStatus(NetworkStatus lastNetState, NetworkStatus currentNetState, String tip) {
                // Only a change from NOT_CONNECTED to CONNECT triggers a check; null states and
                // all other transitions are ignored.
                if (lastNetState == null || currentNetState == null) return;
                Logger.log("networkStatus: lastNetState = " + lastNetState + " currentNetState = " + currentNetState);
                if (lastNetState == NetworkStatus.NOT_CONNECTED && currentNetState == NetworkStatus.CONNECT) {
                    instance().checkUpgradeInternal();
                }

            }
        });
    }

    /**
     * Both arguments are required. The IllegalArgumentException is raised here, before the
     * downloader is involved.
     */
    Cancellable internalDownload(boolean useInternal, AppVersionInfo info, cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedApk> callback) {
        if (info == null || callback == null) {
            throw new IllegalArgumentException("AppVersionInfo == null || DownloadListener == null");
        }
        return dispatchDownload(useInternal, info, callback);
    }

    Cancellable dispatchDownload(boolean useInternal, AppVersionInfo info, cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedApk> callback) {

        return downloader.handleDownload(useInternal, info, callback);
    }

    Cancellable internalDownloadPatch(boolean useInternal, PatchVersionInfo info, cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedPatch> callback) {
        if (info == null || callback == null) {
            throw new IllegalArgumentException("PatchVersionInfo == null || DownloadListener == null");
        }
        return dispatchDownloadPatch(useInternal, info, callback);
    }

    Cancellable dispatchDownloadPatch(boolean useInternal, PatchVersionInfo info, cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedPatch> callback) {

        // The patch type selects the downloader, or creates it, and getPatchDownloader refreshes
        // its settings before it is used.
        return getPatchDownloader(info.getPatchType()).handleDownload(useInternal, info, callback);
    }

    UpgradeRequest.Builder internalBuildUpgrade() {
        builder = new UpgradeRequest.Builder(this);
        return builder;
    }

    /**
     * The order matters: patch state is reconciled and the client exists before updateShallow
     * hands the client to the downloader and Upgrader.call sends the request.
     */
    Cancellable dispatchUpgrade(UpgradeRequest request) {
        // 增量包升级:根据不同版本清掉之前的增量包缓存信息
        if (!TextUtils.isEmpty(request.patchType()) && TextUtils.isEmpty(request.patchVersion())){
            String oldPatchAppVersion = patchSpCache.getAppVersion(request.patchType());
            String oldPatchBuildNo = patchSpCache.getAppBuildNo(request.patchType());
            String currAppVersion = Foundation.getWPFApplication().getVersionName();
            // The version code is turned into a string so it can be compared with the build number
            // that installPatchSuccess stored as a string.
            String currBuildNo = String.valueOf(Foundation.getWPFApplication().getVersionCode());
            // The stored patch version is reused only when both the current version name and code
            // equal the values saved at the last patch install. For example, stored "1.2.0"/"120"
            // against current "1.2.0"/"120" reuses it. Current "1.3.0"/"130" clears all three
            // entries for that type, and the request keeps an empty patch version.
            if (currAppVersion.equals(oldPatchAppVersion) && currBuildNo.equals(oldPatchBuildNo)){
                request.setPatchVersion(patchSpCache.getPatchVersion(request.patchType()));
            }else {
                patchSpCache.clear(request.patchType());
            }
        }
        isMutiThread = request.isMutiThread();
        expireDate = request.expireDate();
        if (okHttpClient == null) {
            // A FoundationException from creating the factory is only printed, and the lookup
            // below still runs.
            try {
                Foundation.getWPFOkHttpManager().initWPFOkHttpFactory(okClientName, null, null, null, null, request.executorService());
            } catch (FoundationException e) {
                e.printStackTrace();
            }
            okHttpClient = Foundation.getWPFOkHttpManager().getWPFOkHttpFactory(okClientName).getOkHttpClient();
        }
        downloader.updateShallow(request.isMutiThread(), request.expireDate(), okHttpClient);
        return upgrader.call(request, okHttpClient);
    }

    void updateDownloader(AppVersionInfo info) {
        if (downloader != null)
            downloader.updateAppVersionInfo(info);
    }

    /**
     * Returns early once Upgrader reports a successful request, so the automatic triggers stop
     * after one success; with no stored listener nothing is sent.
     */
    void checkUpgradeInternal() {
        if (upgrader.isRequestSuccess())
            return;
        if (sAutoCheckListener != null) {
            UpgradeListener<DownloadedApk, AppVersionInfo> listener = sAutoCheckListener == null ? new SimpleUpgradeListener() {
            } : sAutoCheckListener;
            builder.upgrade(listener);
        }
    }

    /**
     * A null or empty tag throws. The unlocked map read is the fast path; the second read under
     * the Mount class lock gives concurrent callers for the same type one shared downloader.
     */
    private PatchUpgradeDownloader getPatchDownloader(String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag == null");
        }
        PatchUpgradeDownloader patchDownloader = patchDownloaderMap.get(tag);
        if (patchDownloader == null) {
            synchronized (Mount.class) {
                patchDownloader = patchDownloaderMap.get(tag);
                if (patchDownloader == null) {
                    patchDownloader = new PatchUpgradeDownloader(context, patchSpCache, tag);
                    patchDownloaderMap.put(tag, patchDownloader);
                }
            }
        }
        // Runs on every lookup, not only at creation, so a downloader made before an upgrade picks
        // up that upgrade's settings and client.
        patchDownloader.updateShallow(isMutiThread, expireDate, okHttpClient);
        return patchDownloader;
    }

    /**
     * 增量包升级后调用该方法上报升级成功
     * @param patchType 增量包类型
     * @param appVersion 版本号
     * @param appBuildNo 构建编码
     * @param patchVersion 增量包版本号
     */
    public static void installPatchSuccess(String patchType, String appVersion, String appBuildNo, String patchVersion){
        // Records the install for that patch type. PatchSpCache ignores the call when any version
        // argument is empty; otherwise dispatchUpgrade reuses this patch version while the app's
        // version name and code stay the same.
        instance().patchSpCache.installSuccess(patchType, appVersion, appBuildNo, patchVersion);
    }


}
