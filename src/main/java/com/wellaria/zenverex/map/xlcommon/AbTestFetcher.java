/*
 * Fetches A/B experiment results from a remote service for one id or a comma-joined list of ids,
 * stores each result with MapSpUtils and reports every outcome as an analytics event. fetchAbTests
 * reads its inputs from DelegateContext and hands them to requestAbTests, which checks them and
 * issues a GET request. The response goes to handleAbTestResponse, which parses one AbTestInfo per
 * id, or to handleAbTestFailure, which stores false for every id. Both paths store the hit flag
 * under "<id>_<appSource>", the key that isAbTestHit reads and caches in memory.
 */
package com.wellaria.zenverex.map.xlcommon;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.xlcommon.model.AbTestInfo;
import com.wellaria.zenverex.map.xlcommon.util.MapSpUtils;
import com.sydavex.base.config.MdapHostKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AbTestFetcher {

    /**
     * Called once per experiment id: resultCode 0 with the parsed hit flag on success, otherwise
     * the failure code with isHit false.
     */
    public interface Callback {
        void onAbTestResult(String expId, int resultCode, String message, boolean isHit);
    }

    /**
     * Keyed "<expId>_<appSource>"; only isAbTestHit writes here, so once a key is cached it keeps
     * that value for the life of the process, even after a later fetch stores a new one.
     */
    private static final Map<String, Boolean> hitCache = new ConcurrentHashMap<>(8);

    public static void fetchAbTests(String expId) {
        // Uses DelegateContext.getBizType() as appSource and getFid() as the user id; expId may
        // hold several ids joined by commas.
        fetchAbTestsWithReport(DelegateContext.getBizType(), DelegateContext.getCityId(), DelegateContext.getFid(), expId);
    }

    private static void fetchAbTestsWithReport(final int appSource, final String cityId, final String userId, final String expId) {
        requestAbTests(appSource, cityId, userId, expId, new Callback() {
            @Override
            public void onAbTestResult(String expId, int resultCode, String message, boolean isHit) {
                // One event per id; businessType carries the experiment id and isHit is sent as
                // "1" or "0".
                Map<String, Object> params = new HashMap<>(8);
                params.put("cityId", cityId);
                params.put("fid", userId);
                params.put("businessType", expId);
                params.put("resultCode", resultCode);
                params.put("errorMsg", message);
                params.put("isHit", isHit ? "1" : "0");
                AnalyManager.getInstance().reportEvent("base_map", String.valueOf(appSource), "abtest", params);

            }
        });
    }

    private static void requestAbTests(final int appSource, String cityId, String userId, final String expId, final Callback callback) {
        // A city id that is empty or "0" fails every id with -2 and sends no request.
        if (TextUtils.isEmpty(cityId) || TextUtils.equals(cityId, "0")) {
            handleAbTestFailure(appSource, callback, expId, -2);
            return;
        }
        // An empty fid fails every id with -4.
        if (TextUtils.isEmpty(userId)) {
            handleAbTestFailure(appSource, callback, expId, -4);
            return;
        }
        Map<String, String> paramsMap = new HashMap<>(8);
        paramsMap.put("os", "android");
        paramsMap.put("cityId", cityId);
        paramsMap.put("fid", userId);
        paramsMap.put("_m", "map_sdk_ab");
        paramsMap.put("businessType", expId);
        // Only appSource 21 and 22 add a bizType parameter; any other value sends none.
        if (appSource == 21) {
            paramsMap.put("bizType", "xluser");
        } else if (appSource == 22) {
            paramsMap.put("bizType", "xldriver");
        }

        new ServiceApi.Builder().setUrl(getAbTestUrl())
                .setAppSource(appSource)
                .addExtraParams(paramsMap)
                .setUseCommonParams(false)
                .build().get(new ServiceCallback() {
            @Override
            public void onServiceCallback(int what, final int resultCode, JsonResult result, Object dataResult) {
                if (resultCode == 0) {
                    try {
                        String src = "null";
                        if (result != null) {
                            src = result.toString();
                        }

                        LogManager.getInstance().log("AbTestFetcher", src);
                        // A null result throws here and the catch below fails every id with -3,
                        // the same code as a response without data.
                        JsonObject dataBean = result.getData();
                        if (dataBean != null) {
                            handleAbTestResponse(appSource, callback, expId, dataBean);
                        } else {
                            handleAbTestFailure(appSource, callback, expId, -3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleAbTestFailure(appSource, callback, expId, -3);
                    }
                } else {
                    // A non-zero service code is passed to every id unchanged.
                    handleAbTestFailure(appSource, callback, expId, resultCode);
                }
            }
        });
    }

    private static void handleAbTestResponse(final int appSource, final Callback callback, String expId, JsonObject dataBean) {
        List<String> expIds = new ArrayList<>(8);
        // For example "a,b" gives the ids a and b, each looked up as its own key in the data
        // object.
        if (expId.contains(",")) {
            expIds = Arrays.asList(expId.split(","));
        } else {
            expIds.add(expId);
        }
        for (int i = 0; i < expIds.size(); i++) {
            String id = expIds.get(i);
            // An id missing from the data gives a null JsonObject, which Gson turns into a null
            // AbTestInfo, so that id is reported with -5.
            JsonObject expIdObject = dataBean.getAsJsonObject(id);
            AbTestInfo abTestInfo = null;
            try {
                abTestInfo = new Gson().fromJson(expIdObject, AbTestInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (abTestInfo != null) {
                // The hit flag is stored per appSource, but the full info JSON goes under the bare
                // id, so getAbTestInfo returns the latest info whichever appSource fetched it.
                MapSpUtils.putBooleanValue(id + "_" + appSource, abTestInfo.isHit());
                MapSpUtils.putStringValue(id, new Gson().toJson(abTestInfo));
                callback.onAbTestResult(id, 0, "", abTestInfo.isHit());
            } else {
                callback.onAbTestResult(id, -5, "", false);
            }

        }

    }

    /**
     * Returns null when nothing is stored or the stored text does not parse.
     */
    public static AbTestInfo getAbTestInfo(String expId) {
        String content = MapSpUtils.getStringValue(expId, "");
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, AbTestInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void handleAbTestFailure(final int appSource, final Callback callback, String expId, int resultCode) {
        LogManager.getInstance().log("AbTestFetcher", "processFail = " + resultCode);
        List<String> expIds = new ArrayList<>(8);
        if (expId.contains(",")) {
            expIds = Arrays.asList(expId.split(","));
        } else {
            expIds.add(expId);
        }
        for (int i = 0; i < expIds.size(); i++) {
            String id = expIds.get(i);
            // A failure overwrites any earlier stored hit for this appSource with false.
            MapSpUtils.putBooleanValue(id + "_" + appSource, false);
            callback.onAbTestResult(id, resultCode, "", false);
        }
    }

    private static String getAbTestUrl() {
        // the map API host of the host table, when it names one (as KMPHostUtils)
        String mapApi = MdapHostKt.getHostByKey("map_api", true, true);
        if (!mapApi.isEmpty()) {
            return mapApi.concat("api/map/sdk");
        }
        // Without a host from the table, the host is chosen by getEnvironment(), and "prd" falls
        // through to the last return.
        if (DelegateContext.getEnvironment().equals("pre")) {
            return "https://map-api-pre.example".concat("/api/map/sdk");
        }
        if (DelegateContext.getEnvironment().equals("stg")) {
            return "https://map-api-stg.example".concat("/api/map/sdk");
        }
        return "https://map-api.example".concat("/api/map/sdk");
    }

    /**
     * Reads the flag stored by a fetch; false when no fetch has stored one.
     */
    public static boolean isAbTestHit(Context context, int appSource, String expId) {
        boolean isHit = false;
        String key = expId + "_" + appSource;
        if (hitCache.containsKey(key)) {
            Boolean isHitCache = hitCache.get(key);
            if (isHitCache != null) {
                isHit = isHitCache;
            }
        } else {
            // Initializes MapSpUtils on demand, so this works even before HllMapInitializer has
            // run MapSpUtils.init.
            if (!MapSpUtils.isInitialized()) {
                MapSpUtils.init(context);
            }
            isHit = MapSpUtils.getBooleanValue(key, isHit);
            hitCache.put(key, isHit);
        }

        return isHit;
    }
}
