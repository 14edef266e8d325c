/*
 * Wires the native map engine to the app once per process. init prepares the engine and registers
 * callbacks for logging, tracking, cloud control, A/B queries, config files and HTTP public data.
 * It then pushes device and app network parameters and sets the environment type. Config file
 * requests from the engine go through downloadFileConfig, which either downloads a newer file or
 * hands over the locally stored one. The static initialized flag is set only after every step
 * succeeds, so a failed call is retried in full on the next call to init.
 */
package com.wellaria.zenverex.map;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenverex.map.engine.base.common.HLLMEABTester;
import cn.zenverex.map.engine.base.common.JNI.HLLMECloudControl;
import cn.zenverex.map.engine.base.common.JNI.HLLMEFileDownloadListener;
import cn.zenverex.map.engine.base.common.JNI.HLLMEHttpPublicData;
import cn.zenverex.map.engine.base.common.JNI.HLLMEInitializer;
import cn.zenverex.map.engine.base.common.JNI.HLLMELogger;
import cn.zenverex.map.engine.base.common.JNI.HLLMETrackEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellaria.zenverex.map.common.HLLMapABTestManager;
import com.wellaria.zenverex.map.common.file.FileConfigManager;
import com.wellaria.zenverex.map.common.file.IFileConfigListener;
import com.wellaria.zenverex.map.common.file.IFileStatusListener;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.AbTestInfo;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.common.util.LogUtils;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.map.common.util.PhoneUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 初始化imaplib机面需要对外提供的参数。
 */
public class HMapInitializer {

    /**
     * Maps environment names to engine environment codes; names not listed default to 3 in init.
     */
    private static final Map<String, Integer> envTypes;
    private static boolean initialized = false;

    static {
        envTypes = new HashMap<>();
        envTypes.put("pre", 2);
        envTypes.put("prd", 3);
        envTypes.put("stg", 1);
    }

    private static void registerHttpPublicData() {
        HLLMEInitializer.setHttpPublicDataListener(HMapInitializer::buildHttpPublicData);
    }

    private static void registerCloudControl() {
        // Registered without overriding any method, so only the interface's default behavior
        // applies; the same holds for the log output and track event listeners.
        HLLMEInitializer.setCloudControlListener(new HLLMECloudControl.Listener() {});
    }

    private static void registerLogOutput() {
        HLLMEInitializer.setLogOutputListener(new HLLMELogger.OutputListener() {});
    }

    private static void registerFileConfig() {
        HLLMEInitializer.setFileConfigListener(HMapInitializer::downloadFileConfig);
    }

    private static void downloadFileConfig(String fileName, HLLMEFileDownloadListener listener) {
        // Asks the config manager whether the single named file has an update and routes the
        // answer: an update leads to a fresh download, no update to delivering the stored file,
        // and a failure to onFail with the exception's message.
        FileConfigManager.getInstance().fetchConfig(new String[]{fileName}, new IFileConfigListener() {
            @Override
            public void onFailure(Exception e) {
                if (listener == null) {
                    return;
                }
                listener.onFail(e.getLocalizedMessage());
            }

            @Override
            public void onUpdateMessage() {
                downloadFileWithStatus(fileName, listener);
            }

            @Override
            public void onNoUpdateMessage() {
                deliverFileConfig(fileName, listener);
            }
        });
    }

    public static void clearABHitInfo() {
        HLLMEInitializer.clearABHitInfo();
    }

    public static void init(Context context) {
        try {
            if (initialized) {
                LogUtils.info("HMapInitializer has bean initialized...");
                return;
            }
            // 系统级准备
            HLLMEInitializer.systemPrepare(context);
            registerLogOutput();
            // 注册打点事件回调
            registerTrackEvent();
            // 注册云控拉取回调
            registerCloudControl();
            registerAbTester();
            // 注册配置文件拉取回调
            registerFileConfig();
            // 注册新底图公共网络参数
            setNetworkParams();
            // 注册请求公共参数
            registerHttpPublicData();
            // The environment name comes from the delegate manager; for example "stg" gives 1,
            // while an unmapped name gives 3, the same as "prd".
            String env = RequestUtils.getEnvName(BaseDelegateManager.getInstance().getEnv());
            Integer envType = envTypes.get(env);
            if (envType == null) {
                envType = 3;
            }
            HLLMEInitializer.setEnvType(envType);
            // Reached only if nothing above threw; setNetworkParams throws for an unknown app
            // source, and the catch below then leaves the flag false.
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void registerAbTester() {
        HLLMEInitializer.setABTesterListener(HMapInitializer::queryAbHit);
    }

    private static void deliverFileConfig(String fileName, HLLMEFileDownloadListener listener) {
        if (listener == null) {
            return;
        }
        File file = FileConfigManager.getInstance().getFile(fileName);
        int fileVersion = FileConfigManager.getInstance().getVersion(fileName);
        // An empty absolute path counts as missing, so the engine gets onFail instead of an
        // unusable path.
        if (file == null || TextUtils.isEmpty(file.getAbsolutePath())) {
            listener.onFail("file or path is null.");
        } else {
            listener.onSuccess(file.getAbsolutePath(), fileVersion);
        }
    }

    private static void setNetworkParams() {
        HashMap<String, Object> vendorParams = new HashMap<>(16);
        // 设备的唯一标记
        String deviceId = BaseDelegateManager.getInstance().getValue("device_id", String.class, "");
        // A device id configured through the delegate manager wins; otherwise the id read from the
        // phone is used.
        if (ObjectUtil.isNotEmpty(deviceId)) {
            vendorParams.put("device_id", deviceId);
        } else {
            vendorParams.put("device_id", PhoneUtil.getDeviceId());
        }
        //获取设备型号 xx
        vendorParams.put("device_type", Build.MODEL);
        //获取设备厂商 xx
        vendorParams.put("brand", Build.BRAND);
        vendorParams.put("os", "android");
        //获取设备版本号 xx
        vendorParams.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        int appSource = BaseDelegateManager.getInstance().getAppSource();
        // Only app sources 1 and 4 are accepted; any other value throws, which aborts init before
        // the HTTP public data and environment type are registered.
        if (appSource == 1) {
            vendorParams.put("app_type", "bizUser");
        } else if (appSource == 4) {
            vendorParams.put("app_type", "bizDriver");
        } else {
            throw new IllegalArgumentException("参数错误，未找到指定的AppSource:" + appSource);
        }
        // app 版本号
        vendorParams.put("app_version", AppUtil.getVersionName());
        // 用户标识
        vendorParams.put("user_fid", BaseDelegateManager.getInstance().getUserFid());
        // 城市id
        vendorParams.put("city_id", BaseDelegateManager.getInstance().getCityId());
        // Sent as one map after every field is filled, so a throw above means no parameters reach
        // the engine.
        HLLMEInitializer.setNetworkPublicParameters(vendorParams);
    }

    /**
     * Relays each download status to the engine's listener; a null listener turns every callback
     * into a no-op.
     */
    private static void downloadFileWithStatus(String fileName, HLLMEFileDownloadListener listener) {
        FileConfigManager.getInstance().downloadFile(fileName, true, new IFileStatusListener() {
            @Override
            public void onSuccess(File file, int version) {
                if (listener == null) {
                    return;
                }
                listener.onSuccess(file.getAbsolutePath(), version);
            }

            @Override
            public void onFail(Exception e) {
                if (listener == null) {
                    return;
                }
                listener.onFail(e.getLocalizedMessage());
            }

            @Override
            public void onCancel() {
                if (listener == null) {
                    return;
                }
                listener.onCancel();
            }

            @Override
            public void isDownloading(boolean b) {
                // Only the start of downloading is relayed; isDownloading(false) is ignored.
                if (b) {
                    if (listener == null) {
                        return;
                    }
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(int progress) {
                if (listener == null) {
                    return;
                }
                listener.onProgress(progress);
            }
        });
    }

    private static void registerTrackEvent() {
        HLLMEInitializer.setTrackEventListener(new HLLMETrackEvent.Listener() {});
    }

    private static HLLMEABTester.HitInfo queryAbHit(String businessType) {
        try {
            AbTestInfo info = HLLMapABTestManager.getInstance().getInfoByBusinessType(businessType);
            // No A/B record for the business type means no hit info.
            if (info == null) {
                return null;
            }
            int groupId = info.getGroupId();
            JsonObject groupInfo = info.getGroupInfo();
            // A per-business entry in the group info overrides the record's group id; for example
            // group id 5 with group info {"nav": 7} queried for "nav" returns group 7.
            if (groupInfo != null) {
                JsonElement abPositionInfo = groupInfo.get(businessType);
                if (abPositionInfo != null) {
                    groupId = abPositionInfo.getAsInt();
                }
            }

            return HLLMEABTester.HitInfo.create(info.isHit(), groupId);
        } catch (Exception ignore) {}

        // Any exception, such as a group info entry that is not a number, ends in null just like a
        // missing record.
        return null;
    }

    /**
     * 构建 Http 请求公共数据
     */
    private static Map<String, Object> buildHttpPublicData(HLLMEHttpPublicData.RequestInfo info) {
        // The request info from the engine is not read; every request gets the user and city
        // values current at call time.
        Map<String, Object> data = new HashMap<>(8);
        // 需要用户标识和城市信息
        data.put("user_fid", BaseDelegateManager.getInstance().getUserFid());
        data.put("city_id", BaseDelegateManager.getInstance().getCityId());

        HashMap<String, String> headers = BaseDelegateManager.getInstance().getHeaders();
        // The registration city is added only when the headers contain that key.
        if (headers != null && headers.containsKey("x-hll-city-id")) {
            data.put("register_city_id", headers.get("x-hll-city-id"));
        }

        return data;
    }
}
