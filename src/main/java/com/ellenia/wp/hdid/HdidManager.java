/*
 * Resolves one device identifier and keeps it in a single DeviceId record inside a lazily created
 * singleton. On init it first tries a cached record from external storage and then preferences. If
 * that is unusable, or holds no OAID while OAID is enabled, it collects the Android ID and
 * hardware hashes, asks the MIIT helper for OAID, VAID and AAID, and picks the hdid: the OAID if
 * valid, otherwise the Android ID. It then saves the record and posts it to the server. A status
 * 200 reply replaces the hdid, saves again and unregisters the connectivity receiver; until then
 * every connectivity broadcast retries the query. Upload.isQuerying admits one query at a time,
 * and file and network work started on the main looper moves to ThreadPool.
 */
package com.ellenia.wp.hdid;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.TextUtils;

import com.ellenia.wp.foundation.storage.WPFMMKV;
import com.ellenia.wp.hdid.config.DeviceId;
import com.ellenia.wp.hdid.config.Logger;
import com.ellenia.wp.hdid.net.NetWorkStateReceiver;
import com.ellenia.wp.hdid.net.Upload;
import com.ellenia.wp.hdid.util.DarkPhysicsInfo;
import com.ellenia.wp.hdid.util.FileUtil;
import com.ellenia.wp.hdid.util.HexUtil;
import com.ellenia.wp.hdid.util.PhysicsInfo;
import com.ellenia.wp.hdid.util.ThreadPool;
import com.ellenia.wp.hdmiitmdid.HDMiitHelper;
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HdidManager implements NetWorkStateReceiver.NetworkStateListener {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HdidManager instance = null;
    /**
     * Opened in the constructor and only handed out through getStorage. The identifier flow below
     * does not use it.
     */
    private WPFMMKV storage;
    private Context appContext;
    private NetWorkStateReceiver netWorkBroadcastReceiver;
    private Hdid.OaidCallback oaidCallback;

    // 无效的 oaid 值
    private static final Set<String> invalidOaids = new HashSet<>(Arrays.asList(
            "00000000-0000-0000-0000-000000000000",
            "00000000000000000000000000000000",
            "0000000000000000",
            "0"
    ));

    private static final byte[] hexChars = new byte[]{
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'A',
            'B',
            'C',
            'D',
            'E',
            'F',
    };

    /**
     * The one record that every loading path, the server callback and all getters read and write.
     */
    private final DeviceId deviceId = new DeviceId();

    private HdidManager() {
        storage = WPFMMKV.mmkvWithID("hdid_config", true);
    }

    public static HdidManager getInstance() {
        if (instance == null) {
            synchronized (HdidManager.class) {
                if (instance == null) {
                    instance = new HdidManager();
                }
            }
        }
        return instance;
    }

    /**
     * The receiver is registered first so connectivity changes can retry the query even when the
     * cached path returns early.
     */
    public void init3(Context context, String assetFileNameCert, boolean isOaidEnable, boolean isOaidLoadLocal, Hdid.OaidCallback callback) {
        appContext = context.getApplicationContext();
        this.oaidCallback = callback;

        registerNetworkReceiver();

        Logger.info("init(),useOaid=" + isOaidEnable + ",readFromCache=" + isOaidLoadLocal + ",assetFileNameCert=" + assetFileNameCert);

        // With isOaidLoadLocal false the cache is never read. A cached record passes only if OAID
        // is off or the record has an OAID. For example, OAID enabled and a cached record without
        // one falls through to a full reload.
        if (isOaidLoadLocal && loadCachedIds(context)) {
            String oaid = deviceId.getOaid();
            Logger.info("init(),read cache,oaid=" + oaid
                    + ",vaid=" + deviceId.getVaid() + ",aaid=" + deviceId.getAaid()
                    + ",hdid=" + deviceId.getHdid()
            );

            if (!isOaidEnable || !TextUtils.isEmpty(oaid)) {
                // 未开启 oaid，或者已开启并从缓存读到了 oaid 时认定缓存正常，直接结束初始化流程

                if (oaidCallback != null) {
                    oaidCallback.onOaidReadComplete();
                }

                // The cached path still queries the server on every init, and it reports
                // onOaidReadComplete before that query starts.
                queryServerDeviceId2(context);
                return;
            }
        }

        Logger.info("init(),read cache failed, do init");

        loadOaid(context, assetFileNameCert, isOaidEnable);
    }

    /**
     * Device info is collected before branching, so the Android ID fallback is available on every
     * later path.
     */
    public void loadOaid(Context context, String assetFileNameCert, boolean useOaid) {
        // 0. 收集设备信息
        collectDeviceInfo(context);

        if (!useOaid) {
            // 未开启 oaid，用 AndroidId 作为 hdid
            deviceId.setHdid(deviceId.getAndroidId());

            if (oaidCallback != null) {
                oaidCallback.onOaidReadComplete();
            }

            // 1. 写入本地
            persistAndQuery(context);
            return;
        }

        // 1. 查询 oaid
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // From the main looper the helper call runs on the pool. Otherwise it runs inline on
            // the caller's thread.
            ThreadPool.getInstance().execute(() -> runOaidLoadOnMain(context, assetFileNameCert));
        } else {
            requestOaid(context, assetFileNameCert);
        }
    }

    private void runOaidLoadOnMain(Context context, String assetFileNameCert) {
        requestOaid(context, assetFileNameCert);
    }

    /**
     * A null cert name becomes an empty string. If loading throws, the hdid is copied from
     * Android ID when present, as on the unsupported path, and saving and querying still happen.
     */
    private void requestOaid(Context context, String assetFileNameCert) {
        try {
            if (assetFileNameCert == null) {
                assetFileNameCert = "";
            }

            (new HDMiitHelper((isSupported, oaid, vaid, aaid) ->
                    handleOaidResult(context, isSupported, oaid, vaid, aaid), true, assetFileNameCert)).loadDeviceIds(context);
        } catch (Throwable tx) {
            tx.printStackTrace();
            Logger.error("oaid error: " + tx.getMessage());
            if (!TextUtils.isEmpty(deviceId.getAndroidId())) {
                deviceId.setHdid(deviceId.getAndroidId());
            }
            if (oaidCallback != null) {
                oaidCallback.onOaidReadComplete();
            }
            persistAndQuery(context);
        }
    }

    /**
     * VAID and AAID are stored only together with a valid OAID. In the fallback branches the hdid
     * is left untouched when the Android ID is empty. For example, OAID "0" with Android ID "abc"
     * gives hdid "abc".
     */
    private void handleOaidResult(Context context, boolean isSupported, String oaid,
                                  String vaid, String aaid) {

        if (!isSupported) {
            Logger.info("not support oaid");

            // 不支持 oaid，有 AndroidId 时用它作为 hdid
            if (!TextUtils.isEmpty(deviceId.getAndroidId())) {
                deviceId.setHdid(deviceId.getAndroidId());
            }
        } else {
            Logger.info("valid oaid: " + oaid + ", vaid: " + vaid + ", aaid: " + aaid);

            // A null or empty oaid is treated the same as an invalid one.
            if (!TextUtils.isEmpty(oaid) && !invalidOaids.contains(oaid)) {
                deviceId.setOaid(oaid);
                deviceId.setVaid(vaid);
                deviceId.setAaid(aaid);

                deviceId.setHdid(oaid);
            } else {
                Logger.info("invalid oaid: " + oaid + ", vaid: " + vaid + ", aaid: " + aaid);

                // 无效的 oaid，有 AndroidId 时用它作为 hdid
                if (!TextUtils.isEmpty(deviceId.getAndroidId())) {
                    deviceId.setHdid(deviceId.getAndroidId());
                }
            }
        }

        // Called on every outcome, before saving and querying.
        if (oaidCallback != null) {
            oaidCallback.onOaidReadComplete();
        }

        // 2. 写入本地
        persistAndQuery(context);
    }

    /**
     * Saving comes before querying, so the locally chosen id is on disk even if the query fails.
     * Inside the pool task saveDeviceIdToFile is off the main looper and writes inline.
     */
    private void persistAndQuery(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    saveDeviceIdToFile(context);

                    queryServerDeviceId2(context);
                }
            });
        } else {
            saveDeviceIdToFile(context);

            queryServerDeviceId2(context);
        }
    }

    private void collectDeviceInfo(Context context) {
        deviceId.setAndroidId(readAndroidId(context));

        // 没有 android id 时用备用 id 补上
        if (TextUtils.isEmpty(deviceId.getAndroidId())) {
            // The backup id only fills its own field when no Android ID was read. It is not copied
            // into the hdid here.
            deviceId.setBackupAndroidId(deviceId.getBackupId());
        }

        // Both hardware hashes are stored as hex strings made from the long each computeDeviceHash
        // call returns.
        deviceId.setPhysicsInfo(HexUtil.longToHex(PhysicsInfo.computeDeviceHash(context)));
        deviceId.setDarkPhysicsInfo(HexUtil.longToHex(DarkPhysicsInfo.computeDeviceHash(context)));
    }

    private String readAndroidId(Context context) {
        String androidId = PrivacyInterfaceReplacerHookSeed.getString(
                context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Empty input and one fixed value are both turned into null, so callers treat them as an
        // absent Android ID.
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
            return null;
        }
        return androidId;
    }

    private boolean isValidId(String content) {
        // restore fills the shared record as a side effect, so a true result means deviceId now
        // holds the cached values.
        return deviceId.restore(content);
    }

    private boolean loadCachedIds(Context context) {
        // External storage wins. Preferences are read only when external storage is empty or fails
        // to restore.
        String readResult = FileUtil.readDeviceIdFromSdCard(context);
        if (!TextUtils.isEmpty(readResult)) {
            if (isValidId(readResult)) {
                Logger.info("Read From External Storage Success, content is: " + readResult);
                return true;
            }
        }

        readResult = FileUtil.readDeviceIdFromPreferences(context);
        if (!TextUtils.isEmpty(readResult)) {
            if (isValidId(readResult)) {
                Logger.info("Read From SharedPreference Success, content is: " + readResult);
                return true;
            }
        }

        return false;
    }

    void queryServerDeviceId2(Context context) {
        // compareAndSet lets only one caller through until the flag is cleared. Any overlapping
        // call simply returns.
        if (!Upload.isQuerying.compareAndSet(false, true)) {
            return;
        }

        String body = deviceId.buildQueryBody();
        if (TextUtils.isEmpty(body)) {
            Logger.error("data not ready");
            // The flag is released here so a later attempt, such as a connectivity change, can
            // retry once data is ready.
            Upload.isQuerying.set(false);
            return;
        }

        Logger.info("queryServerDeviceId()，body=" + body);

        Upload.isQuerying.set(true);

        Upload.queryDeviceId(body, new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                Logger.error("Query Server DeviceId Failed: " + exception.getMessage());

                Upload.isQuerying.set(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The flag is cleared before parsing, so a non-200 status or bad JSON leaves the
                // receiver registered and a later connectivity change queries again.
                Upload.isQuerying.set(false);

                ResponseBody body = response.body();
                if (body == null) {
                    Logger.error("queryServerDeviceId() response body is null");
                    return;
                }

                // string() reads and consumes the whole response body, so it can be read only
                // once.
                String result = body.string();
                Logger.info("queryServerDeviceId() result: " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString gives an empty string when the key is missing, and that empty
                        // string becomes the hdid. A missing data object throws JSONException
                        // instead and changes nothing.
                        String requestResult = data.optString("hudid");

                        deviceId.setHdid(requestResult);

                        if (oaidCallback != null) {
                            oaidCallback.onQueryComplete();
                        }

                        // Persists the server value, then unregisters so connectivity changes stop
                        // triggering queries.
                        saveDeviceIdToFile(context);
                        unregisterNetworkReceiver();
                        return;
                    } else {
                        String msg = jsonObject.optString("msg", "");
                        Logger.error(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerNetworkReceiver() {
        // Needs appContext, which init3 sets just before calling this. The null check on the
        // receiver makes repeat calls harmless.
        if (appContext != null && netWorkBroadcastReceiver == null) {
            netWorkBroadcastReceiver = new NetWorkStateReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(netWorkBroadcastReceiver, intentFilter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (appContext != null && netWorkBroadcastReceiver != null) {
            try {
                appContext.unregisterReceiver(netWorkBroadcastReceiver);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            // Cleared even when unregistering throws, so the receiver is not unregistered twice.
            netWorkBroadcastReceiver = null;
        }
    }

    private void saveDeviceIdToFile(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // toCacheString runs on the pool thread, so the saved text reflects the record
                    // at that moment, not at submission.
                    FileUtil.saveDeviceId(context, deviceId.toCacheString());
                }
            });
        } else {
            FileUtil.saveDeviceId(context, deviceId.toCacheString());
        }
    }

    String getHdid() {
        return deviceId.getHdid();
    }

    String getCachedOaid() {
        return deviceId.getOaid();
    }

    void addInvalidOaids(Set<String> oaids) {
        // Adds to the static set shared by every caller.
        invalidOaids.addAll(oaids);
    }

    public Set<String> getInvalidOaids() {
        return invalidOaids;
    }

    void setExtraId(String extraId) {
        deviceId.setExtraId(extraId);
    }

    void setVaid(String vaid) {
        // Writes the override id slot. Both the Builder's app id and Hdid.setOverrideId end up
        // here.
        deviceId.setOverrideId(vaid);
    }

    void setPackageName(String packageName) {
        deviceId.setPackageName(packageName);
    }

    void setVersionName(String versionName) {
        deviceId.setVersionName(versionName);
    }

    boolean isCacheValid(String override) {
        return deviceId.isSameOverrideId(override);
    }

    @Override
    public void onNetworkStateChanged() {
        // Each broadcast tries a query, and the isQuerying gate drops any that overlap one already
        // running.
        queryServerDeviceId2(appContext);
    }

    public void downloadCertFile(Context context, String certFilePath, String url, String sha1,
                                 Hdid.CertFileDonwloadCallback callback) {
        FileUtil.downloadCertFile(context, certFilePath, url, sha1, callback);
    }

    public WPFMMKV getStorage() {
        return storage;
    }

    public String getAaid() {
        // Returns the record's anonymous id value rather than the AAID passed in by
        // handleOaidResult.
        return deviceId.getAnonymousId();
    }
}
