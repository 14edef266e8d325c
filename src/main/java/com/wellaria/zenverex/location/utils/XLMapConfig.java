/*
 * Loads location settings for the map SDK and serves them through getXlValue. initMarsConfig must
 * be called first: it builds the Gson instance, reads a mock-file name into locMockConfig, fills
 * the static xlMdapConfig cache from the "map_sdk_loc" JSON and three single control values, then
 * runs init. init resolves each setting by key through LocationUtils.putMdapValue and logs the
 * results. After that, callers read by key and get either the cached value or their own fallback.
 */
package com.wellaria.zenverex.location.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.location.detect.HllDriftPointDetectConfig;
import com.wellaria.zenverex.location.mdap.LocPreciseMdap;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.map.common.util.LogUtils;

import com.sydavex.util.MyObjectTypeAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class XLMapConfig {

    private static final String TAG = "XLMapConfig";

    /**
     * Gson whose Map<String, Object> parsing goes through MyObjectTypeAdapter; it stays null until
     * initMarsConfig builds it, and loadMapSdkLoc dereferences it, so that method depends on
     * running after this setup.
     */
    private static Gson mGson;

    private static Type mGsonParseType;

    /**
     * 保存通过xlConfig获取的地图配置项信息函数缓存数据
     */
    private static Map<String, Object> xlMdapConfig = new HashMap<>();

    /**
     * 仿真文件 配置项信息
     */
    private static volatile String locMockConfig = "";

    /**
     * 初始化配置
     */
    public static void initMarsConfig(){
        // One try covers all steps in order, so an exception escaping any step skips every later
        // one and is only logged here.
        try {
            mGsonParseType = new TypeToken<Map<String, Object>>() {
            }.getType();
            mGson = new GsonBuilder().registerTypeAdapter(mGsonParseType, new MyObjectTypeAdapter()).create();

            //获取仿真文件信息
            loadMockFile();

            //获取map-sdk下发配置信息
            loadMapSdkLoc();
            // Runs after loadMapSdkLoc, so its three keys overwrite any same-named entries copied
            // from loc_base_config.
            loadSingleMapSdkLoc();
            // Runs last, after both load steps have filled xlMdapConfig.
            init();
        } catch (Exception e){
            LocationUtils.locationOfflineLog(TAG, "initMarsConfig=" + e.getMessage());
            e.printStackTrace();
        }
    }

    private static void loadMockFile() {
        // With the empty default nothing is parsed and locMockConfig keeps its current value.
        String businessJson = ControlManager.getInstance().getValue("business-on", String.class, "");

        LogUtils.log(TAG, "getMarsConfig businessJson = " + businessJson);
        if (!TextUtils.isEmpty(businessJson)) {
            try {
                Map<String, Object> businessConfig = (Map<String, Object>) GsonUtil.fromJson(businessJson, new TypeToken<Map<String, Object>>(){}.getType());
                LogUtils.log(TAG, "getMarsConfig businessConfig map = " + businessConfig);
                if (businessConfig != null && !businessConfig.isEmpty() && businessConfig.containsKey("hllConfigAuthFileName")) {
                    // The cast throws if the value is not a string; the catch below logs that and
                    // locMockConfig is left unchanged.
                    String mockFileName = (String)businessConfig.get("hllConfigAuthFileName");
                    LogUtils.log(TAG, "getMarsConfig hllConfigAuthFileName = " + mockFileName);
                    setLocMockConfig(mockFileName);
                }
            } catch (Exception e){
                LocationUtils.locationOfflineLog(TAG, "loadMapSdk=" + e.getMessage());
            }
        }
    }

    /**
     * 初始化 mdap配置文件
     */
    private static void init(){
        // Each key is paired with a LocStrategyConfig getter passed as the fallback; Integer and
        // Boolean results are unboxed into primitives for the log line below.
        int lbs_report_interval = LocationUtils.putMdapValue("lbs_indicator_report_interval", Integer.class, LocStrategyConfig.getInstance().getSampleSeconds());
        int lbs_report_new_switch = LocationUtils.putMdapValue("lbs_indicator_new_switch", Integer.class, LocStrategyConfig.getInstance().getLocMode());

        int loc_local_cache_interval = LocationUtils.putMdapValue("loc_local_cache_interval", Integer.class, LocStrategyConfig.getInstance().getTimeoutSeconds());
        int global_loc_source = LocationUtils.putMdapValue("global_loc_source", Integer.class, LocStrategyConfig.getInstance().getPriority());
        int sdk_loc_source_switch = LocationUtils.putMdapValue("sdk_loc_source_switch", Integer.class, LocStrategyConfig.getInstance().getStartMode());

        int biz_loc_source_switch = LocationUtils.putMdapValue("biz_loc_source_switch", Integer.class, LocStrategyConfig.getInstance().getStopMode());
        int loc_fence_switch = LocationUtils.putMdapValue("loc_fence_switch", Integer.class, LocStrategyConfig.getInstance().getRetryCount());
        boolean tencent_location_anti_cheat_control = LocationUtils.putMdapValue("tx_location_anti_cheat_control_api", Boolean.class, LocStrategyConfig.getInstance().isDebugMode());
        int loc_fence_first_interval = LocationUtils.putMdapValue("loc_fence_first_interval", Integer.class, LocStrategyConfig.getInstance().getIntervalSeconds());

        LocMdapNewSwitch loc_new_switch = LocationUtils.putMdapValue("loc_mdap_config", LocMdapNewSwitch.class, LocStrategyConfig.getInstance().getNewSwitch());
        HllDriftPointDetectConfig driftPointDetectConfig = LocationUtils.putMdapValue("loc_drift_point_detect_config", HllDriftPointDetectConfig.class, LocStrategyConfig.getInstance().getDriftPointDetectConfig());
        LocMultiStartStrategy locMultiStartStrategy = LocationUtils.putMdapValue("loc_multi_start_strategy", LocMultiStartStrategy.class, LocStrategyConfig.getInstance().getMultiStartStrategy());
        LocPreciseMdap locPreciseMdap = LocationUtils.putMdapValue("loc_precise_config", LocPreciseMdap.class, LocStrategyConfig.getInstance().getPreciseMdap());

        int global_gsisn_source = LocationUtils.putMdapValue("global_gnss_source", Integer.class, LocStrategyConfig.getInstance().getVersion());
        int businessInterval = LocationUtils.putMdapValue("biz_loc_interval", Integer.class, LocStrategyConfig.getInstance().getExtraValue());
        boolean isExtraFlag = LocationUtils.putMdapValue("loc_new_logic_addr_switch", Boolean.class, LocStrategyConfig.getInstance().isExtraFlag());
        // toString is called on the four object results, so a null one throws here and the
        // exception ends up in the catch of initMarsConfig.
        LocationUtils.locationOfflineLog(TAG, "monitor_report_new_switch=" + lbs_report_new_switch +
                ",lbs_report_interval=" + lbs_report_interval +
                ",global_loc_source=" + global_loc_source +
                ",sdk_loc_source_switch=" + sdk_loc_source_switch +
                ",biz_loc_source_switch=" + biz_loc_source_switch +

                ",loc_new_switch=" + loc_new_switch.toString() +
                ",drift_point_detect_config=" + driftPointDetectConfig.toString() +
                ",biz_loc_interval=" + businessInterval +
                ",loc_local_cache_interval=" + loc_local_cache_interval +
                ",loc_new_logic_addr_switch=" + isExtraFlag +

                ",loc_fence_switch=" + loc_fence_switch +
                ",loc_fence_first_interval=" + loc_fence_first_interval +
                ",tx_anti_cheat_positioning_control=" + tencent_location_anti_cheat_control +
                ",loc_multi_start_strategy=" + locMultiStartStrategy.toString() +
                ",loc_precise_config=" + locPreciseMdap.toString() +
                ",global_gnss_source=" + global_gsisn_source +
                ",开机时间=" + SystemClock.elapsedRealtime());
    }

    /**
     * 加载map-sdk中配置文件
     */
    private static void loadMapSdkLoc(){
        // An empty value takes the else branch: only a log entry is written and the cache is not
        // touched.
        String mapSdkLoc = ControlManager.getInstance().getValue("map_sdk_loc", String.class, "");
        LogUtils.log(TAG,"getMarsConfig mapSdkLoc = " + mapSdkLoc);
        if (!TextUtils.isEmpty(mapSdkLoc)) {
            try {
                // A JSON literal null parses to a null map, so the get below throws and the catch
                // logs it.
                Map<String, Object> businessConfig = mGson.fromJson(mapSdkLoc, mGsonParseType);

                // Every entry of loc_base_config is copied flat into the cache, so its keys are
                // read directly by getXlValue.
                Map<String, Object> loc_base_config = (Map<String, Object>) businessConfig.get("loc_base_config");
                if (loc_base_config != null) {
                    xlMdapConfig.putAll(loc_base_config);
                }

                // Each nested section is turned back into JSON and parsed into its typed class. A
                // missing section serializes to the text null, parses to null and is stored as
                // null, which getXlValue treats as absent.
                LocMdapNewSwitch loc_new_switch_config = mGson.fromJson(mGson.toJson(businessConfig.get("loc_mdap_config")), LocMdapNewSwitch.class);
                xlMdapConfig.put("loc_mdap_config", loc_new_switch_config);

                HllDriftPointDetectConfig drift_point_detect_config = mGson.fromJson(mGson.toJson(businessConfig.get("loc_drift_point_detect_config")), HllDriftPointDetectConfig.class);
                xlMdapConfig.put("loc_drift_point_detect_config", drift_point_detect_config);

                LocMultiStartStrategy multi_start_point_strategy = mGson.fromJson(mGson.toJson(businessConfig.get("loc_multi_start_strategy")), LocMultiStartStrategy.class);
                xlMdapConfig.put("loc_multi_start_strategy", multi_start_point_strategy);

                LocPreciseMdap loc_precise = mGson.fromJson(mGson.toJson(businessConfig.get("loc_precise_config")), LocPreciseMdap.class);
                xlMdapConfig.put("loc_precise_config", loc_precise);
            } catch (Exception e){
                // A failure partway leaves in place the entries already stored before it.
                LocationUtils.locationOfflineLog(TAG, "loadMapSdk=" + e.getMessage());
            }
        } else {
            LocationUtils.locationOfflineLog(TAG, "loadMapSdk=json为空");
        }
    }

    /**
     * 加载map-sdk中配置文件
     */
    private static void loadSingleMapSdkLoc(){
        try {
            // If getValue returns its default when a key is absent, these keys are cached as 0,
            // and getXlValue then returns 0 instead of the caller's fallback.
            Integer global_gnss_source = ControlManager.getInstance().getValue("global_gnss_source", Integer.class, 0);
            Integer lbs_report_new_switch = ControlManager.getInstance().getValue("lbs_indicator_new_switch", Integer.class, 0);
            Integer biz_loc_source_switch = ControlManager.getInstance().getValue("biz_loc_source_switch", Integer.class, 0);

            xlMdapConfig.put("global_gnss_source", global_gnss_source);
            xlMdapConfig.put("lbs_indicator_new_switch", lbs_report_new_switch);
            xlMdapConfig.put("biz_loc_source_switch", biz_loc_source_switch);
        } catch (Exception e){
            LocationUtils.locationOfflineLog(TAG, "loadSingleMapSdkLoc=" + e.getMessage());
        }
    }

    /**
     * 获取配置项值
     */
    public static <T> T getXlValue(final String key, final T clazz) {
        // The second parameter is the fallback value, not a class: a missing key or a stored null
        // returns it. The cast is unchecked, so a stored value of another type fails only where
        // the caller uses it. For example, getXlValue("global_gnss_source", 0) yields the cached
        // Integer, or 0 if nothing is stored.
        Object loc_mdap_config = xlMdapConfig.get(key);
        if (loc_mdap_config != null){
            return (T)loc_mdap_config;
        }

        return clazz;
    }

    /**
     * Empty until loadMockFile finds hllConfigAuthFileName; the field is volatile, so a write from
     * one thread is visible to readers on other threads.
     */
    public static String getLocMockConfig() {
        return locMockConfig;
    }

    public static void setLocMockConfig(String locMockConfig) {
        XLMapConfig.locMockConfig = locMockConfig;
    }
}
