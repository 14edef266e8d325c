/*
 * Formats diagnostic records for POI searches and for sending and showing positions, and writes
 * them to LogManager under the SdkRecordReport tag. Each report method builds a map with its
 * scene, the shared fields from addCommonParams and its own fields. It flattens the map with
 * mapToString and logs it with a fixed prefix. Every report method catches any exception and only
 * prints it, so a logging failure never reaches the caller.
 */
package com.wellaria.zenverex.businesss.address;

import com.google.gson.Gson;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.location.model.SendPositionInfoEntity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class ReportLogger {

    /**
     * Shared formatter giving year-month-day and 24-hour time. Locale.US keeps the digits the same
     * whatever the device locale.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static void reportPoiSearch(String scene, Stop source, int change, int mode) {
        try {
            HashMap<String, Object> map = new HashMap<>(16);
            map.put("scene", scene);
            addCommonParams(map);
            // A null stop is logged as the text "null" rather than left out.
            map.put("stop", source == null ? "null" : source.toString());
            map.put("addressUpdateType", String.valueOf(change));
            map.put("pageType", String.valueOf(mode));
            String logText = mapToString(map);
            LogManager.getInstance().log("SdkRecordReport", "poiSearchReport: " + logText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes "key:value," for each entry in HashMap iteration order, which is not the order of
     * insertion, and keeps the trailing comma, so {a=1} gives "a:1,". A null or empty map gives
     * "".
     */
    public static String mapToString(HashMap<String, Object> map) {
        if (map == null || map.size() == 0) {
            return "";
        }

        StringBuilder text = new StringBuilder();
        for (String key : map.keySet()) {
            text.append(key).append(":").append(map.get(key)).append(",");
        }
        return text.toString();
    }

    public static void addCommonParams(HashMap<String, Object> map) {
        if (map == null) {
            return;
        }

        // Adds the app version, app source, fid, uid, phone and a timestamp to every report that
        // calls this.
        map.put("sdkVs", AppUtil.getAppVersion());
        map.put("appSource", String.valueOf(BaseDelegateManager.getInstance().getAppSource()));
        map.put("xlFid", BaseDelegateManager.getInstance().getFid());
        map.put("xlUid", BaseDelegateManager.getInstance().getUid());
        map.put("xlPhone", BaseDelegateManager.getInstance().getPhone());
        // The time is taken when the map is built, not when LogManager writes it.
        map.put("time", TIME_FORMAT.format(System.currentTimeMillis()));
    }

    public static void reportSendPositionIn(String scene, String userLatLon, String orderId) {
        try {
            HashMap<String, Object> map = new HashMap<>(16);
            map.put("scene", scene);
            addCommonParams(map);
            map.put("userLatLon", userLatLon);
            map.put("orderId", orderId);

            String logText = mapToString(map);
            LogManager.getInstance().log("SdkRecordReport", "sendPositionInReport: " + logText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSendPositionOut(String scene, SendPositionInfoEntity info) {
        try {
            HashMap<String, Object> map = new HashMap<>(16);
            map.put("scene", scene);
            addCommonParams(map);

            if (info != null) {
                // The position info is turned to JSON with a new Gson each time, and a null info
                // leaves sendInfo out.
                String jsonText = new Gson().toJson(info);
                map.put("sendInfo", jsonText);
            }

            String logText = mapToString(map);
            LogManager.getInstance().log("SdkRecordReport", "sendPositionOutReport: " + logText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportShowPosition(String scene, String msgId, SendPositionInfoEntity info) {
        try {
            HashMap<String, Object> map = new HashMap<>(16);
            map.put("scene", scene);
            addCommonParams(map);
            map.put("msgId", msgId);

            if (info != null) {
                String jsonText = new Gson().toJson(info);
                map.put("sendInfo", jsonText);
            }

            String logText = mapToString(map);
            LogManager.getInstance().log("SdkRecordReport", "showPositionInReport: " + logText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
