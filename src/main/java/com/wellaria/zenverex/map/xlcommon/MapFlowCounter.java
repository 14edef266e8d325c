/*
 * Counts map-flow events in SharedPreferences and reports them as analytics events, either when a
 * key's count passes a threshold or in bulk through flushFlowCounts. Counter keys are
 * "bizType,source,eventName,mapType", and a fifth comma-separated part holds a location accuracy
 * name. reportFlowCount splits a key back into these parts. The other report methods send single
 * events at once without counting. init must run before counting or flushing, because prefs starts
 * out null.
 */
package com.wellaria.zenverex.map.xlcommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.xlcommon.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapFlowCounter {

    private MapFlowCounter() {
    }

    private static class Instance {
        static final MapFlowCounter instance = new MapFlowCounter();
    }

    public static MapFlowCounter getInstance() {
        return MapFlowCounter.Instance.instance;
    }

    /**
     * Defaults to 21 until init runs, and each init call replaces it; buildFlowKey and the direct
     * report methods read it.
     */
    private static int bizType = 21;

    /**
     * 通用的计数存取组件
     */
    private SharedPreferences prefs = null;

    public void init(Context context, int appSource) {
        if (prefs == null) {
            String sharedPrefsName = "map_sdk_flow_count_prefs";

            prefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        }

        bizType = appSource;
    }

    public synchronized void countFlow(String eventType, String mapType, String source) {
        // With threshold 30, the 31st call reports.
        countFlowWithLimit(eventType, mapType, source, 30);
    }

    /**
     * 只对上传的埋点限流，达到阈值进行上报
     */
    public synchronized void countFlowWithLimit(String eventName, String mapType, String source, int threshold) {
        String key = buildFlowKey(eventName, mapType, source);
        // For example, a stored 30 becomes times 31, which is above 30, so 31 is reported and 0 is
        // stored.
        int times = getStoredCount(key, 0) + 1;
        storeCount(key, times);

        if (times > threshold) {
            reportFlowCount(key, times, false);

            storeCount(key, 0);
        }
    }

    /**
     * 上报计数，report为true时附带各定位精度分类的计数
     */
    private void reportFlowCount(String key, int times, boolean report) {
        // The key must hold bizType, source, eventName and mapType with no commas inside them; a
        // key with fewer parts is dropped without a report.
        String[] params = key.split(",");
        if (params.length < 4) {
            return;
        }
        String stepAppSource = params[0]; //业务线
        String source = params[1];
        String eventName = params[2];
        String mapType = params[3];
        Map<String, Object> paramsMap = new HashMap<>(8);
        // The key's source part is sent as mapSource and its mapType part as businessType.
        paramsMap.put("mapSource", source);
        paramsMap.put("businessType", mapType);
        paramsMap.put("times", times);
        paramsMap.put("resultCode", 0);

        if (report) {
            String[] locAccuracyNames = Utils.locAccuracyNames;
            for (String locAccuracyName : locAccuracyNames) {
                // Accuracy counts are stored under the key plus ",<name>"; zero counts are left
                // out.
                int count = getStoredCount(key + "," + locAccuracyName, 0);
                if (count > 0) {
                    paramsMap.put(locAccuracyName, count);
                }
            }
        }

        AnalyManager.getInstance().reportEvent("map_flow_request", stepAppSource,
                eventName, paramsMap);
    }

    public void reportFlowEvent(String eventName, String mapType, String resultCode) {
        reportFlowEvent(eventName, mapType, resultCode, null);
    }

    /**
     * 上报流量记录
     */
    public synchronized void reportFlowEvent(String eventName, String mapType, String resultCode, Map<String, Object> extParams) {
        Map<String, Object> paramsMap = new HashMap<>(8);
        if (extParams != null) {
            paramsMap.putAll(extParams);
        }
        // The third argument, named resultCode, is sent as mapSource.
        paramsMap.put("mapSource", resultCode);
        paramsMap.put("businessType", mapType);
        paramsMap.put("times", 1);
        // errorMsg is always set; when the caller gave none it is the text "null", and it goes
        // through Utils.truncate with 100.
        paramsMap.put("errorMsg", Utils.truncate(String.valueOf(paramsMap.get("errorMsg")),100));

        AnalyManager.getInstance().reportEvent("map_flow_request", String.valueOf(bizType), eventName, paramsMap);
    }

    /**
     * 上报流量记录
     */
    public synchronized void reportSctxFlow(String eventLog, Map<String, Object> extParams) {
        Map<String, Object> paramsMap = new HashMap<>(8);
        if (extParams != null) {
            paramsMap.putAll(extParams);
        }
        paramsMap.put("mapSource", eventLog);
        paramsMap.put("times", 1);

        AnalyManager.getInstance().reportEvent("map_flow_request", String.valueOf(bizType), "xl_sctx_flow", paramsMap);
    }

    /**
     * 上报共乘订单的PV
     */
    public synchronized void reportCarShareOrderPv(String order, String carShare, String driver) {
        Map<String, Object> paramsMap = new HashMap<>(8);
        paramsMap.put("orderId", order);
        paramsMap.put("carShareId", carShare);
        paramsMap.put("driverId", driver);

        AnalyManager.getInstance().reportEvent("base_map", String.valueOf(bizType),
                "car_share_order_pv", paramsMap);
    }

    private int getStoredCount(String key, int defaultCount) {
        int times = defaultCount;
        try {
            times = prefs.getInt(key, defaultCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return times;
    }

    private void storeCount(String key, int count) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, count);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildFlowKey(String eventName, String mapType, String source) {
        // For example bizType 21, source "1", event "xl_location_flow" and mapType "11" give
        // "21,1,xl_location_flow,11".
        return bizType + "," + source + "," + eventName + "," + mapType;
    }

    /**
     * 将流量信息上报
     */
    public synchronized void flushFlowCounts() {
        Map<String, ?> allSavedPrefs = prefs.getAll();
        // Copied into a mutable map so that sibling accuracy entries can be set to 0 during this
        // loop.
        Map<String, Object> flowCounts = new ConcurrentHashMap<>(allSavedPrefs);

        //一般流量统计的key有4项，而包含定位精度(定位来源)的key则有5项
        for (Map.Entry<String, Object> entry : flowCounts.entrySet()) {
            String key = entry.getKey();
            // The cast expects every stored value to be an int, as storeCount writes them.
            int count = (Integer) entry.getValue();

            // Zero counts are skipped, including entries zeroed earlier in this loop.
            if (TextUtils.isEmpty(key) || count <= 0) {
                continue;
            }
            int keyLength = key.split(",").length;
            // Five parts mean a per-accuracy count: "21,1,ev,11,<name>" reports the base
            // "21,1,ev,11" once with times 0 plus all its accuracy counts, then zeroes every
            // accuracy key so its siblings are not reported again.
            if (keyLength == 5) {
                //需要区分定位精度
                String searchKey = key.substring(0, key.lastIndexOf(","));
                reportFlowCount(searchKey, 0, true);
                //把不论是否有计数都清零
                String[] locAccuracyNames = Utils.locAccuracyNames;
                for (String locAccuracyName : locAccuracyNames) {
                    String fullKey = searchKey + "," + locAccuracyName;
                    //直接将本地的存储项和map项都置零
                    storeCount(fullKey, 0);
                    if (flowCounts.containsKey(fullKey))
                        flowCounts.put(fullKey, 0);
                }
            } else {
                // Any other part count is reported with its own count and then reset; keys with
                // fewer than four parts are dropped by reportFlowCount but still reset.
                reportFlowCount(key, count, false);

                storeCount(key, 0);
            }
        }
    }
}
