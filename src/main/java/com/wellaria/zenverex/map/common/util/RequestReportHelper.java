/*
 * Buffers success-request reports per API path in MMKV storage and sends them to the analytics
 * manager either at once or in batches. saveSuccessRequestReport stores each report as JSON under
 * a path-derived key, adds the path to a JSON list under "map_sdk_req_paths" and raises a running
 * count. reportSuccessRequest walks that list, reports each stored entry, then clears the list and
 * resets the count and the last-batch time. handleSuccessRequest chooses between these from the
 * batch settings, and all methods are synchronized on the class so the list, the count and the
 * per-path entries change together.
 */
package com.wellaria.zenverex.map.common.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.model.BatchReportBean;
import com.wellaria.zenverex.map.common.model.RequestReportBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestReportHelper {

    /**
     * Number of saves since the last batch flush, compared against the batch limit count.
     */
    public static final String KEY_REQ_TOTAL_COUNT = "map_sdk_req_total_count";
    /**
     * Epoch milliseconds of the last batch flush, written by reportSuccessRequest.
     */
    public static final String KEY_LAST_BATCH_REPORT_TIME = "map_sdk_req_last_batch_report_time";

    public static final String NET_WORK_ENCRYPT_REPORT = "network_encrypt_report";
    public static final String NET_WORK_REPORT = "network_report";
    public static final String MAX_COST_TIME = "max_cost_time";
    public static final String COST_TIME = "cost_time";
    public static final String API_PATH = "api_name";
    public static final String REQUEST_ENCRYPT = "is_req_encrypt";
    public static final String RESPONSE_ENCRYPT = "is_rsp_encrypt";
    public static final String ERROR_MSG = "errorMsg";

    /**
     * Each path gets its own key, e.g. "/a/b" becomes "map_sdk_req_paths_/a/b", so one report is
     * kept per path.
     */
    private static String buildPathKey(String apiPath) {
        return "map_sdk_req_paths_" + apiPath;
    }

    /**
     * Returns null for an empty path or when no report is stored for it.
     */
    public static synchronized RequestReportBean getSuccessRequestReport(String apiPath) {
        if (TextUtils.isEmpty(apiPath)) {
            return null;
        }
        String json = MMKVUtils.getString(buildPathKey(apiPath));
        if (TextUtils.isEmpty(json)) {
            LogManager.getInstance().log("RequestReportHelper", "getSuccessRequestReport content is empty");
            return null;
        }
        return GsonUtil.fromJson(json, RequestReportBean.class);
    }

    public static synchronized void handleSuccessRequest(RequestReportBean requestReportBean,
                                                         BatchReportBean batchReportBean) {
        if (requestReportBean == null || TextUtils.isEmpty(requestReportBean.getApiPath())) {
            return;
        }

        // Without batch settings, or with batching off, the report is only stored and not sent
        // here.
        if (batchReportBean == null || !batchReportBean.isBatchReportFreqEnabled()) {
            saveSuccessRequestReport(requestReportBean);
            return;
        }
        List<String> apiList = batchReportBean.getApiList();
        // A path missing from a non-empty batch list is sent at once and never stored; an empty
        // list batches every path.
        if (!CollectionUtil.isEmpty(apiList) && !apiList.contains(requestReportBean.getApiPath())) {
            reportRequest(requestReportBean);
            return;
        }

        long totalCount = MMKVUtils.getLong(KEY_REQ_TOTAL_COUNT);
        long lastReportTime = MMKVUtils.getLong(KEY_LAST_BATCH_REPORT_TIME);
        // Example with limit count 10 and limit time 60: after 3 earlier saves and 20 s elapsed
        // the report is only stored; once 10 saves or 60 s (integer seconds) are reached it is
        // stored and the whole batch is flushed.
        if (totalCount < batchReportBean.getBatchLimitCount()
                && ((System.currentTimeMillis() - lastReportTime) / 1000) < batchReportBean.getBatchLimitTime()) {
            saveSuccessRequestReport(requestReportBean);
            return;
        }
        // Saving before flushing makes the current report part of the batch being sent.
        saveSuccessRequestReport(requestReportBean);
        reportSuccessRequest();
    }

    public static synchronized void reportSuccessRequest() {
        List<String> apiPaths = loadApiPaths();
        if (CollectionUtil.isEmpty(apiPaths)) {
            return;
        }
        for (String apiPath : apiPaths) {
            if (TextUtils.isEmpty(apiPath)) {
                continue;
            }
            RequestReportBean requestReportBean = GsonUtil.fromJson(
                    MMKVUtils.getString(buildPathKey(apiPath)),
                    RequestReportBean.class);
            reportRequest(requestReportBean);
        }
        // Clearing the list and zeroing the count starts a new batch window from now.
        MMKVUtils.remove("map_sdk_req_paths");
        MMKVUtils.putLong(KEY_LAST_BATCH_REPORT_TIME, System.currentTimeMillis());
        MMKVUtils.putLong(KEY_REQ_TOTAL_COUNT, 0L);
    }

    public static synchronized void saveSuccessRequestReport(RequestReportBean requestReportBean) {
        if (requestReportBean == null || TextUtils.isEmpty(requestReportBean.getApiPath())) {
            return;
        }
        String path = requestReportBean.getApiPath();
        // Overwrites any earlier report for the same path, so only the latest bean per path is
        // kept.
        MMKVUtils.putString(buildPathKey(path), GsonUtil.toJson(requestReportBean));

        List<String> apiPaths = loadApiPaths();
        if (apiPaths == null) {
            apiPaths = new ArrayList<>();
        }
        // The list holds each path once, even though the count rises on every save.
        if (!apiPaths.contains(path)) {
            apiPaths.add(path);
            MMKVUtils.putString("map_sdk_req_paths", GsonUtil.toJson(apiPaths));
        }

        // Counts saves rather than distinct paths, so two saves of one path add 2.
        MMKVUtils.putLong(KEY_REQ_TOTAL_COUNT, MMKVUtils.getLong(KEY_REQ_TOTAL_COUNT) + 1);
    }

    /**
     * Both callers guard against a null or empty result when no list is stored.
     */
    private static synchronized List<String> loadApiPaths() {
        String json = MMKVUtils.getString("map_sdk_req_paths");
        return GsonUtil.fromJson(
                json, new TypeToken<List<String>>() {}.getType());
    }

    /**
     * Sends one bean as a "base_request" event tagged with the delegate's app source, then deletes
     * that path's stored JSON; without a delegate nothing is sent or removed.
     */
    private static synchronized void reportRequest(RequestReportBean bean) {
        IBaseDelegate delegate = BaseDelegateManager.getInstance().getDelegate();
        if (delegate == null) {
            return;
        }
        if (bean == null || TextUtils.isEmpty(bean.getApiPath())) {
            LogManager.getInstance().log("RequestReportHelper", "reportSuccessRequest requestReportBean is null or apiPath is empty");
            return;
        }
        int appSource = delegate.getAppSource();
        Map<String, Object> map = new HashMap<>(8);
        map.put("times", bean.getTimes());
        map.put(MAX_COST_TIME, bean.getMaxCostTime());
        map.put(COST_TIME, bean.getCostTime());
        // Every event built here carries resultCode 0.
        map.put("resultCode", 0);
        map.put(API_PATH, bean.getApiPath());
        map.put(REQUEST_ENCRYPT, bean.getIsReqEncrypt());
        map.put(RESPONSE_ENCRYPT, bean.getIsRspEncrypt());
        AnalyManager.getInstance().report("base_request", String.valueOf(appSource), NET_WORK_REPORT, map);
        MMKVUtils.remove(buildPathKey(bean.getApiPath()));
    }
}
