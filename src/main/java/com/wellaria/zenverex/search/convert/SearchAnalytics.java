/*
 * Builds parameter maps that describe keyword searches and reverse-geocode lookups, and hands them
 * to AnalyManager through one shared instance reached by getInstance. The Pv methods record that a
 * request went out. The Result methods record its outcome: the error code's ordinal, a times of 1,
 * and an elapsed duration measured against getServerTime when that duration is positive. The two
 * Event methods branch on resultCode. A value of -1 sends a map_sdk event, and any other value
 * only increments a success counter kept in shared preferences. A null query still produces a
 * report carrying the fields that do not depend on the query.
 */
package com.wellaria.zenverex.search.convert;

import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.util.SPUtils;
import com.wellaria.zenverex.search.Query;
import com.wellaria.zenverex.search.RegeocodeQuery;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.utils.SearchConverUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchAnalytics {
    private SearchAnalytics() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, when the JVM initializes
     * this nested class, and the JVM initializes a class exactly once.
     */
    private static class SingletonHolder {
        private static final SearchAnalytics INSTANCE = new SearchAnalytics();
    }

    public static SearchAnalytics getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reports the page view of a keyword POI search under the name poi_search_pv. With a null
     * query, only map_type is sent.
     */
    public void reportSearchPv(Query query, MapType linkedMapType) {
        Map<String, String> param = new HashMap<>();
        param.put("map_type", SearchConverUtils.convertMapTypeStr(linkedMapType));
        if (query != null) {
            param.put("search_poiId_ky", query.getQueryString());
            LatLng startLocation = query.getLocation();
            if (startLocation != null) {
                // The location is written as latitude then longitude, joined by a single comma.
                // For example, 31.2 and 121.5 give "31.2,121.5".
                String locationStr = startLocation.getLatitude() + "," + startLocation.getLongitude();
                param.put("search_poiId_loc", locationStr);
            }
            String searchScene = query.getScene();
            // The scene is stored even when it is null, because HashMap accepts null values.
            param.put("biz_scene", searchScene);
        }
        // The report id is read fresh on each call and turned into text with String.valueOf, so a
        // change to it applies to the next report.
        AnalyManager.getInstance().trackRequest("base_request", String.valueOf(BaseDelegateManager.getInstance().getReportId()), "poi_search_pv", param);
    }

    /**
     * Reports the outcome of a keyword search under the name poi_search. It carries the same query
     * fields as reportSearchPv, plus resultCode, times, duration and is_new_module.
     */
    public void reportSearchResult(Query query, MapType mapType, SearchErrCode resultCode) {
        Map<String, String> param = new HashMap<>();
        param.put("map_type", SearchConverUtils.convertMapTypeStr(mapType));
        if (resultCode != null) {
            // The enum's ordinal is sent, not its name. Reordering the SearchErrCode constants
            // therefore changes the numbers that are reported.
            param.put("resultCode", String.valueOf(resultCode.ordinal()));
        }
        param.put("times", "1");
        if (query != null) {
            // A start time of zero or less is taken to mean it was never recorded, so no duration
            // is computed.
            if (query.getStartTime() > 0) {
                long duration = getServerTime() - query.getStartTime();
                // A duration is sent only when positive. For example, a start of 1000 and a server
                // time of 1350 give "350". A start time later than the clock used here leaves the
                // key out.
                if (duration > 0) {
                    param.put("duration", String.valueOf(duration));
                }
            }
            param.put("search_poiId_ky", query.getQueryString());
            LatLng startLocation = query.getLocation();
            if (startLocation != null) {
                String locationStr = startLocation.getLatitude() + "," + startLocation.getLongitude();
                param.put("search_poiId_loc", locationStr);
            }
            String searchScene = query.getScene();
            param.put("biz_scene", searchScene);
        }
        param.put("is_new_module", "1");
        AnalyManager.getInstance().trackRequest("base_request", String.valueOf(BaseDelegateManager.getInstance().getReportId()), "poi_search", param);

    }

    /**
     * Reverse-geocode counterpart of reportSearchPv. It has no keyword and stores the point under
     * regeo_latlng.
     */
    public void reportRegeocodePv(RegeocodeQuery query, MapType linkedMapType) {
        Map<String, String> param = new HashMap<>();
        param.put("map_type", SearchConverUtils.convertMapTypeStr(linkedMapType));
        if (query != null) {
            // geo_type=2 地图逆地理编码搜索(经纬度转地址)
            param.put("geo_type", "2");
            LatLng startLocation = query.getLocation();
            if (startLocation != null) {
                String locationStr = startLocation.getLatitude() + "," + startLocation.getLongitude();
                param.put("regeo_latlng", locationStr);
            }
            String searchScene = query.getScene();
            param.put("biz_scene", searchScene);
        }
        AnalyManager.getInstance().trackRequest("base_request", String.valueOf(BaseDelegateManager.getInstance().getReportId()), "regeo_search_pv", param);
    }

    /**
     * Reverse-geocode counterpart of reportSearchResult. Unlike the Pv variant, geo_type is added
     * here even when the query is null.
     */
    public void reportRegeocodeResult(RegeocodeQuery query, MapType mapType, SearchErrCode resultCode) {
        Map<String, String> param = new HashMap<>();
        param.put("map_type", SearchConverUtils.convertMapTypeStr(mapType));
        if (resultCode != null) {
            param.put("resultCode", String.valueOf(resultCode.ordinal()));
        }
        // geo_type=2 地图逆地理编码搜索(经纬度转地址)
        param.put("geo_type", "2");
        param.put("times", "1");
        if (query != null) {
            if (query.getStartTime() > 0) {
                long duration = getServerTime() - query.getStartTime();
                if (duration > 0) {
                    param.put("duration", String.valueOf(duration));
                }
            }
            LatLng startLocation = query.getLocation();
            if (startLocation != null) {
                String locationStr = startLocation.getLatitude() + "," + startLocation.getLongitude();
                param.put("regeo_latlng", locationStr);
            }
            String searchScene = query.getScene();
            param.put("biz_scene", searchScene);
        }
        param.put("is_new_module", "1");
        AnalyManager.getInstance().trackRequest("base_request", String.valueOf(BaseDelegateManager.getInstance().getReportId()), "regeo_search", param);
    }

    /**
     * Only resultCode -1 builds an event. Every other value skips the event and bumps the
     * rgc_search_success counter instead.
     */
    public void reportRegeocodeEvent(String uuid, String mapType, int resultCode, LatLng startLatLng, String scene) {
        if (resultCode == -1) {
            HashMap<String, Object> map = new HashMap<>();
            // This map holds Object values, so resultCode and geo_type stay as integers, unlike
            // the all-String maps passed to trackRequest.
            map.put("base_request", "base_request");
            map.put("arg2", uuid);
            map.put("arg3", "regeo_search"); //接口名称
            map.put("map_type", mapType); //地图类型
            map.put("resultCode", resultCode); //接口结果
            if (startLatLng != null) {
                String locationStr = startLatLng.getLatitude() + "," + startLatLng.getLongitude();
                map.put("search_poiId_loc", locationStr);
            }
            map.put("biz_scene", scene);
            // geo_type=2 地图逆地理编码搜索(经纬度转地址)
            int geoType = 2;
            map.put("geo_type", geoType);
            AnalyManager.getInstance().trackEvent("map_sdk", map);
        } else {
            // Reads the count, defaulting to 0, and writes back one more. Each non -1 call
            // therefore adds exactly one to the stored total.
            int count = SPUtils.getInstance("map_sdk_req_success_prefs").getInt("rgc_search_success", 0);
            count = count + 1;
            SPUtils.getInstance("map_sdk_req_success_prefs").putInt("rgc_search_success", count);
        }
    }

    /**
     * Same split as reportRegeocodeEvent. Here the uuid arrives as an int and is turned into text,
     * and a keyword is added. The success counter is kw_search_success.
     */
    public void reportSuggestionEvent(int uuid, String mapType, int resultCode, String keyword, LatLng startLatLng,
                                      String scene) {
        if (resultCode == -1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("base_request", "base_request");
            map.put("arg2", String.valueOf(uuid));
            map.put("arg3", "poi_search"); //接口名称
            map.put("map_type", mapType); //地图类型
            map.put("resultCode", resultCode); //接口结果
            map.put("search_poiId_ky", keyword);
            if (startLatLng != null) {
                String locationStr = startLatLng.getLatitude() + "," + startLatLng.getLongitude();
                map.put("search_poiId_loc", locationStr);
            }
            map.put("biz_scene", scene);
            AnalyManager.getInstance().trackEvent("map_sdk", map);
        } else {
            int count = SPUtils.getInstance("map_sdk_req_success_prefs").getInt("kw_search_success", 0);
            count = count + 1;
            SPUtils.getInstance("map_sdk_req_success_prefs").putInt("kw_search_success", count);
        }
    }

    /**
     * Prefers the value stored under gTime by BaseDelegateManager, with a default of 0.
     */
    public long getServerTime() {
        long serverTime =  BaseDelegateManager.getInstance().getValue("gTime", Long.class, 0L);
        // A missing or non-positive gTime falls back to the device clock in milliseconds. This
        // keeps the duration subtraction meaningful.
        if(serverTime <= 0) return System.currentTimeMillis();
        return serverTime;
    }
}
