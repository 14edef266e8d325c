/*
 * Checks a remote endpoint for a newer app build or patch and passes the outcome to the caller's
 * listener. call builds an OkHttp POST whose JSON body merges the request's fields with device and
 * network data from Foundation. It enqueues the request and returns a Cancellable that covers both
 * the check and any download the check starts. A non-empty patch type selects the patch response
 * path; otherwise the app-version path is used. Both paths parse an UpgradeResult envelope, report
 * REQUESTED, notify the listener through a main-thread proxy, and may start a download through
 * Mount, whose handle is kept in downloadCancellable.
 */
package cn.zenverex.wp.upgrademanager;

import android.os.Build;
import android.text.TextUtils;

import cn.zenverex.wp.upgrademanager.callback.SimplePatchDownloadListener;
import cn.zenverex.wp.upgrademanager.callback.UpgradeListener;
import cn.zenverex.wp.upgrademanager.report.Reporter;
import cn.zenverex.wp.upgrademanager.report.Status;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.library.Cancellable;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class Upgrader {

    /**
     * Value of the version info's upgrade info type that sends a new version to
     * onNewVersionWithMultiInfo instead of onNewVersion. That branch returns early, so it skips
     * the Mount update and any Wi-Fi auto download.
     */
    private static final String UPGRADE_WITH_MULTI_PIC = "1";

    /**
     * Handle of the download started after a successful check. It is held weakly and starts empty,
     * so cancel and isCancelled work before any download exists. The response callback reassigns
     * it on the OkHttp thread.
     */
    private WeakReference<Cancellable> downloadCancellable = new WeakReference<>(null);

    private final Gson gson;

    /**
     * Starts APK and patch downloads, and on the app path receives the version info before the
     * listener's onNewVersion.
     */
    private Mount mount;

    /**
     * Written on the OkHttp callback thread and read through isRequestSuccess from other threads,
     * hence volatile. It is set once a 200 envelope parses, whether or not a new version exists.
     */
    private volatile boolean isRequestSuccess = false;

    public Upgrader(Mount mount, Gson gson) {
        this.mount = mount;
        this.gson = gson;
    }

    /**
     * Enqueues the check and returns at once; the callback runs later on an OkHttp worker thread.
     * Both the request and its callback are derived from upgradeRequest, so the patch type decides
     * which response path runs.
     */
    public Cancellable call(final UpgradeRequest upgradeRequest, OkHttpClient okHttpClient) {
        final Call call = okHttpClient.newCall(createOkRequest(upgradeRequest));
        Logger.log("=====> start upgrade, request url :" + call.request().url());
        Logger.log("=====> start upgrade, request:" + upgradeRequest);
        call.enqueue(createCallback(upgradeRequest));
        return new Cancellable() {
            @Override
            public boolean isCancelled() {
                // True only when the HTTP call is cancelled and either no download is referenced
                // or that download is cancelled too. For example, a cancelled call with a live
                // download reports false.
                Cancellable downloader = downloadCancellable.get();
                return call.isCanceled() && (downloader == null || downloader.isCancelled());
            }

            @Override
            public void cancel() {
                // The download is cancelled before the call, so one already started by the
                // callback is stopped as well. If the weak reference is empty, only the call is
                // cancelled.
                Cancellable downloader = downloadCancellable.get();
                if (downloader != null) {
                    downloader.cancel();
                }
                call.cancel();
            }
        };
    }

    private Request createOkRequest(final UpgradeRequest upgradeRequest) {
        // URL and headers come from the request's path combined with its environment and app
        // identity; the JSON body is supplied through the factory handed to create.
        return upgradeRequest.path()
                .withEnv(upgradeRequest.env(),
                        upgradeRequest.appId(),
                        upgradeRequest.appVersionName(),
                        upgradeRequest.appVersionCode(),
                        upgradeRequest.platform())
                .create(new UpgradeEnv.RequestBodyFactory() {
                    @Override
                    public RequestBody create() {
                        return createPostBody(
                                upgradeRequest.city(),
                                upgradeRequest.getCustomConditions(),
                                upgradeRequest.getLocation(),
                                upgradeRequest.appId(),
                                upgradeRequest.appKey(),
                                upgradeRequest.appVersionName(),
                                upgradeRequest.appVersionCode(),
                                upgradeRequest.platform(),
                                upgradeRequest.userId(),
                                upgradeRequest.pushId(),
                                upgradeRequest.bizCityId(),
                                upgradeRequest.locCityId(),
                                upgradeRequest.token(),
                                upgradeRequest.patchType(),
                                upgradeRequest.patchVersion()
                        );
                    }
                });
    }

    private RequestBody createPostBody(String city, Map<String, String> conditions,
                                       Map<String, Object> location, String appId,
                                       String appKey, String appVersionName,
                                       String appVersionCode, String platform, String userId,
                                       String pushId, String bizCityId, String locCityId,
                                       String token, String patchType, String patchVersion) {
        MediaType jsonData = MediaType.parse("application/json; charset=utf-8");
        // UpgradeEntity adds device id, network type, OS version, brand, model, channel and ABIs
        // to the fields passed here.
        String jsonDataString = gson.toJson(UpgradeEntity.create(city, conditions, location,
                appId, appKey, appVersionName, appVersionCode, platform, userId, pushId,
                bizCityId, locCityId, token, patchType, patchVersion));
        Logger.log("check upgrade body: " + jsonDataString);
        return RequestBody.create(jsonData, jsonDataString);
    }

    private Callback createCallback(final UpgradeRequest upgradeRequest) {
        // Chooses the handler once per request: a non-null, non-empty patch type uses the patch
        // callback, and a null or empty one uses the app-version callback. The listener is wrapped
        // so its methods run on the main thread.
        if (!TextUtils.isEmpty(upgradeRequest.patchType())) {
            return createCallbackPatch(upgradeRequest);
        } else {
            final UpgradeListener listener = Util.wrapToMain(UpgradeListener.class, upgradeRequest.listener());
            return new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // onPreFinish runs first on every outcome, before any listener call.
                    onPreFinish(upgradeRequest);
                    e.printStackTrace();
                    listener.onFailure(UpgradeError.checkNewVersionError(e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    onPreFinish(upgradeRequest);
                    // Only 2xx responses are parsed; anything else goes to onFailure with the HTTP
                    // message.
                    boolean success = response != null && response.isSuccessful();
                    if (success) {
                        // string() reads the body and closes it, so the success path needs no
                        // explicit close.
                        String responseString = response.body().string();
                        Logger.log("upgrade response string: " + responseString);
                        UpgradeResult<AppVersionInfo> upgradeResult;
                        AppVersionInfo upgradeInfo;
                        try {
                            upgradeResult = gson.fromJson(
                                    responseString,
                                    new TypeToken<UpgradeResult<AppVersionInfo>>() {
                                    }.getType()
                            );
                            // The envelope's own code must be 200 even when HTTP succeeded. A 200
                            // with null data means there is no newer version, and any other code
                            // fails with the server's message.
                            if (upgradeResult.code() == 200) {
                                upgradeInfo = upgradeResult.data();
                                if (upgradeInfo == null) {
                                    isRequestSuccess = true;
                                    listener.onNoNewVersion();
                                    return;
                                }
                            } else {
                                listener.onFailure(UpgradeError.checkNewVersionError(upgradeResult.message(), null));
                                return;
                            }
                        } catch (JsonSyntaxException | NullPointerException exception) {
                            listener.onFailure(UpgradeError.checkNewVersionError("data format is illegal", exception));
                            return;
                        }
                        // A non-null version is known from here on, so the check counts as
                        // successful and REQUESTED is reported before the listener hears of it.
                        isRequestSuccess = true;
                        Reporter.report(Status.REQUESTED, upgradeInfo.getVersion(), upgradeInfo.getAppBuildNo(),
                                GlobalValue.DEGRADE_OLD_MDAP, GlobalValue.MDAP_APP_KEY);
                        // When a subclass intercepts the version, the listener gets no version
                        // callback, but the Wi-Fi auto download below can still start.
                        if (!onInterceptNewVersion(upgradeInfo, upgradeRequest)) {
                            if (UPGRADE_WITH_MULTI_PIC.equals(upgradeInfo.getUpgradeInfoType())) {
                                listener.onNewVersionWithMultiInfo(upgradeInfo);
                                return;
                            } else {
                                // Mount receives the version info before the listener is notified.
                                if (mount != null) {
                                    mount.updateDownloader(upgradeInfo);
                                }
                                listener.onNewVersion(upgradeInfo);
                            }
                        }
                        // Auto download needs both the request's flag and a network type equal to
                        // WIFI, ignoring case; a null network type disables it.
                        String networkType = Foundation.getWPFNetWork().getNetType();
                        if (upgradeRequest.autoDownloadOnWifi()
                                && networkType != null && networkType.equalsIgnoreCase("WIFI")) {
                            // The new handle replaces any previous one, so the Cancellable from
                            // call can stop this download. Only a successful download is forwarded
                            // to the listener, as onDownloaded.
                            downloadCancellable = new WeakReference<Cancellable>(
                                    mount.internalDownload(true, upgradeInfo, new cn.zenverex.wp.upgrademanager.callback.SimpleDownloadListener() {
                                        @Override
                                        public void onDownloadSuccess(DownloadedApk file) {
                                            listener.onDownloaded(file);
                                        }
                                    })
                            );
                        }
                    } else {
                        // A missing or non-2xx response gives the listener the HTTP message, or
                        // fixed text when the response is null. The response is then closed, and
                        // any close error is only logged.
                        listener.onFailure(UpgradeError.checkNewVersionError(response != null ? response.message() : "response is empty", null));
                        if (response != null) {
                            try {
                                response.close();
                            } catch (Exception e) {
                                Logger.log("response.close() exception: " + e.getMessage());
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Patch counterpart of the app-version callback. It applies the same envelope checks, but
     * reports REQUESTED with the patch type and version, always calls onNewVersion, and starts the
     * patch download with no interception or Wi-Fi check.
     */
    @Deprecated
    private Callback createCallbackPatch(final UpgradeRequest upgradeRequest) {
        final UpgradeListener listener = Util.wrapToMain(UpgradeListener.class, upgradeRequest.listener());
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onPreFinish(upgradeRequest);
                e.printStackTrace();
                listener.onFailure(UpgradeError.checkNewVersionError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                onPreFinish(upgradeRequest);
                boolean success = response != null && response.isSuccessful();
                if (success) {
                    String responseString = response.body().string();
                    Logger.log("patchUpgrade response string: " + responseString);
                    UpgradeResult<PatchVersionInfo> upgradeResult;
                    PatchVersionInfo upgradeInfo;
                    try {
                        upgradeResult = gson.fromJson(
                                responseString,
                                new TypeToken<UpgradeResult<PatchVersionInfo>>() {
                                }.getType()
                        );
                        if (upgradeResult.code() == 200) {
                            upgradeInfo = upgradeResult.data();
                            if (upgradeInfo == null) {
                                isRequestSuccess = true;
                                listener.onNoNewVersion();
                                return;
                            }
                        } else {
                            listener.onFailure(UpgradeError.checkNewVersionError(upgradeResult.message(), null));
                            return;
                        }
                    } catch (JsonSyntaxException | NullPointerException exception) {
                        listener.onFailure(UpgradeError.checkNewVersionError("data format is illegal", exception));
                        return;
                    }
                    isRequestSuccess = true;
                    // The report uses the patch's app version and build number, a fixed true flag,
                    // and the patch type and version.
                    Reporter.report(Status.REQUESTED,
                            upgradeInfo.getAppVersion(),
                            upgradeInfo.getAppBuildNo(),
                            true,
                            GlobalValue.MDAP_APP_KEY,
                            upgradeInfo.getPatchType(), upgradeInfo.getVersion());
                    listener.onNewVersion(upgradeInfo);
                    // The patch download starts on any network, and its handle is kept so cancel
                    // can reach it.
                    downloadCancellable = new WeakReference<>(
                        mount.internalDownloadPatch(true, upgradeInfo, new SimplePatchDownloadListener() {
                            @Override
                            public void onDownloadSuccess(DownloadedPatch file) {
                                listener.onDownloaded(file);
                            }
                        })
                    );
                } else {
                    listener.onFailure(UpgradeError.checkNewVersionError(response != null ? response.message() : "response is empty", null));
                    if (response != null) {
                        try {
                            response.close();
                        } catch (Exception e) {
                            Logger.log("response.close() exception: " + e.getMessage());
                        }
                    }
                }
            }
        };
    }

    /**
     * Set only by the response callbacks after a 200 envelope parses, including the no-new-version
     * case; no path resets it.
     */
    public boolean isRequestSuccess() {
        return isRequestSuccess;
    }

    /**
     * Subclass hook that runs on the OkHttp callback thread. Returning true suppresses both the
     * listener's version callback and the Mount update on the app path; the default lets every new
     * version through.
     */
    protected boolean onInterceptNewVersion(AppVersionInfo info, UpgradeRequest upgradeRequest) {
        return false;
    }

    /**
     * Subclass hook called on the OkHttp callback thread for every outcome of the request, before
     * any listener call.
     */
    protected void onPreFinish(UpgradeRequest upgradeRequest){
    }

    /**
     * JSON body of the check request; the SerializedName keys fix the wire names independently of
     * the Java field names.
     */
    private static class UpgradeEntity {
        @SerializedName("appId")
        public String appId;
        @SerializedName("appKey")
        public String appKey;
        /**
         * create fills this with the app version code, while appVersion receives the version name.
         */
        @SerializedName("appBuildNo")
        public String appBuildNo;
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("networkType")
        public String networkType;
        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("platform")
        public String platform;
        @SerializedName("osVersion")
        public String osVersion;
        @SerializedName("brand")
        public String brand;
        @SerializedName("model")
        public String model;
        @SerializedName("city")
        public String city;
        @SerializedName("channel")
        public String channel;
        @SerializedName("customConditions")
        public Map<String, String> customConditions;
        @SerializedName("location")
        public Map<String, Object> location;
        @SerializedName("userId")
        public String userId;
        @SerializedName("pushId")
        public String pushId;
        @SerializedName("bizCityId")
        public String bizCityId;
        @SerializedName("locCityId")
        public String locCityId;
        @SerializedName("token")
        public String token;
        @SerializedName("patchType")
        public String patchType;
        @SerializedName("patchVersion")
        public String patchVersion;
        @SerializedName("abis")
        public List<String> abis;

        /**
         * Reads the device, network and channel fields from Foundation at call time, so each
         * request reflects the current network type.
         */
        public static UpgradeEntity create(String city, Map<String, String> conditions,
                                           Map<String, Object> location, String appId,
                                           String appKey, String appVersion,
                                           String appVersionCode, String platform, String userId,
                                           String pushId, String bizCityId, String locCityId,
                                           String token, String patchType, String patchVersion) {
            return new UpgradeEntity(appId, appKey, appVersionCode, Foundation.getWPFUserData().getDeviceId(),
                    Foundation.getWPFNetWork().getNetType(), appVersion, platform,
                    Foundation.getWPFDevice().getOSVersion(),
                    Foundation.getWPFDevice().getBrand(),
                    Foundation.getWPFDevice().getModel(), city,
                    Foundation.getWPFUserData().getChannel(), conditions, location,
                    userId, pushId, bizCityId, locCityId, token, patchType, patchVersion);
        }

        public UpgradeEntity(String appId, String appKey, String appBuildNo,
                             String deviceId, String networkType, String appVersion,
                             String platform, String osVersion, String brand, String model,
                             String city, String channel, Map<String, String> customConditions,
                             Map<String, Object> location, String userId, String pushId,
                             String bizCityId, String locCityId, String token, String patchType,
                             String patchVersion) {
            this.appId = appId;
            this.appKey = appKey;
            this.appBuildNo = appBuildNo;
            this.deviceId = deviceId;
            this.networkType = networkType;
            this.appVersion = appVersion;
            this.platform = platform;
            this.osVersion = osVersion;
            this.brand = brand;
            this.model = model;
            this.city = city;
            this.channel = channel;
            this.customConditions = customConditions;
            this.location = location;
            this.userId = userId;
            this.pushId = pushId;
            this.bizCityId = bizCityId;
            this.locCityId = locCityId;
            this.token = token;
            this.patchType = patchType;
            this.patchVersion = patchVersion;
            try {
                // Uses SUPPORTED_ABIS on API 21 and later, and CPU_ABI with CPU_ABI2 below that.
                // On an exception abis stays null and the entity is still built.
                abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Arrays.asList(Build.SUPPORTED_ABIS) :
                        Arrays.asList(Build.CPU_ABI, Build.CPU_ABI2);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("get abis has exception " + e.getMessage());
            }

        }
    }
}
