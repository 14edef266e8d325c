/*
 * Fills a per-request analytics map with the cost time, result code, encryption flags, API name
 * and error message. It then either adds successful requests into per-API batch reports or sends
 * each failure at once through AnalyManager. The API name is built from the URL path segments and
 * the _m and _a query parameters, joined with underscores. Success aggregation is handed to
 * RequestReportHelper with a batch config: the remote one if present, otherwise a default built
 * from the app source. flushSuccessRequests forces pending batches out. Both paths drop requests
 * whose cost time is outside 0 to just under 50 seconds. The casts assume cost_time is a Long and
 * the encrypt flags are Integers, as the put methods store them.
 */
package com.wellaria.zenverex.map.common.net;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.BatchReportBean;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.model.RequestReportBean;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.map.common.util.RequestReportHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

public class NetReportHelper {

    /**
     * Read once when the class loads. When it is false, recordSuccessRequest records nothing.
     */
    private static final boolean failReportOptimize = ControlManager.getInstance()
            .getValue("map_sdk_net_fail_report_optimize_open", Boolean.class, true);
    /**
     * Created on the first recorded success, using the app source at that moment, and never
     * replaced afterwards.
     */
    private static BatchReportBean defaultBatchReport;
    /**
     * While the remote config is absent this stays null and is queried again on every success.
     * Once it is found, it takes precedence over the default.
     */
    private static BatchReportBean configBatchReport;

    public static void putCostTime(long costTime, Map<String, Object> arg) {
        arg.put("cost_time", costTime);
    }

    public static void putResultCode(int code, Map<String, Object> arg) {
        arg.put("resultCode", code);
    }

    public static void putReqEncrypt(boolean isEncrypt, Map<String, Object> args) {
        args.put("is_req_encrypt", isEncrypt ? 1 : 0);
    }

    public static void putRspEncrypt(boolean isEncrypt, Map<String, Object> args) {
        args.put("is_rsp_encrypt", isEncrypt ? 1 : 0);
    }

    /**
     * Returns null and leaves the map untouched when the call, request or URL is null. An empty
     * resolved path is returned without being stored as api_name.
     */
    public static String addApiPathArgs(Call call, Map<String, Object> arg) {
        if (call == null || call.request() == null || call.request().url() == null) {
            LogManager.getInstance().d("SensorHelper", "addArgsApiPath: request is null");
            return null;
        }

        HttpUrl httpUrl = call.request().url();
        String apiPath = resolveApiPath(httpUrl);
        if (!TextUtils.isEmpty(apiPath)) {
            arg.put("api_name", apiPath);
        }
        return apiPath;
    }

    /**
     * For the URL /a/b?_m=x&_a=y, the path name is "a_b" and the result is "a_b_x_y". Null is
     * returned only when all three parts are empty.
     */
    public static String resolveApiPath(HttpUrl httpUrl) {
        if (httpUrl == null) {
            return null;
        }
        String modulePath = httpUrl.queryParameter("_m");
        String actionPath = httpUrl.queryParameter("_a");
        String pathName = buildPathName(httpUrl);

        if (TextUtils.isEmpty(modulePath) && TextUtils.isEmpty(actionPath) && TextUtils.isEmpty(pathName)) {
            LogManager.getInstance().d("SensorHelper", "addArgsApiPath: api path is null");
            return null;
        }

        return joinPathParts(pathName, modulePath, actionPath);
    }

    public static void putNetFailArgs(long costTime, IOException e, Map<String, Object> args) {
        putCostTime(costTime, args);
        putErrorMsg(e, args);
    }

    /**
     * Keeps at most the first 30 characters, so a 45-character message is cut to 30. A null or
     * empty message adds nothing.
     */
    private static void putErrorMsg(IOException e, Map<String, Object> args) {
        if (e == null) {
            return;
        }
        String errorMsg = e.getMessage();
        if (!TextUtils.isEmpty(errorMsg)) {
            errorMsg = errorMsg.length() > 30 ? errorMsg.substring(0, 30) : errorMsg;
            args.put("errorMsg", errorMsg);
        }
    }

    /**
     * Needs a non-empty String api_name and a valid Long cost_time; otherwise the call is logged
     * and ignored.
     */
    public static void recordSuccessRequest(Map<String, Object> args) {
        if (!failReportOptimize) {
            LogManager.getInstance().d("SensorHelper","addExtraArgsForFailure: net fail report optimize is close");
            return;
        }
        if (ObjectUtil.isEmpty(args)) {
            return;
        }
        String apiPath = (String) args.get("api_name");
        if (TextUtils.isEmpty(apiPath)) {
            LogManager.getInstance().d("SensorHelper","recordSuccessRequest: apiPath is empty");
            return;
        }
        Long costTime = (Long) args.get("cost_time");
        if (costTime == null || !isValidCostTime(costTime)) {
            LogManager.getInstance().d("SensorHelper","recordSuccessRequest: costTime is invalid : " + costTime);
            return;
        }
        if (defaultBatchReport == null) {
            int appSource = BaseDelegateManager.getInstance().getAppSource();
            defaultBatchReport = new BatchReportBean(appSource);
        }
        if (configBatchReport == null) {
            configBatchReport = ControlManager.getInstance().getValue("map_sdk_net_batch_report_config", BatchReportBean.class, null);
        }
        // Continues the pending aggregate for this API if RequestReportHelper still holds one, and
        // otherwise starts a new one.
        RequestReportBean report = RequestReportHelper.getSuccessRequestReport(apiPath);
        if (report == null) {
            report = new RequestReportBean();
        }
        report.setApiPath(apiPath);
        report.setNetCode("0");
        // Cost times add up and the maximum is kept. For example, an aggregate with cost 300, max
        // 200 and times 2 that receives 150 becomes cost 450, max 200 and times 3.
        report.setCostTime(report.getCostTime() + costTime);
        long maxCostTime = report.getMaxCostTime();
        if (costTime > maxCostTime) {
            report.setMaxCostTime(costTime);
        }
        report.setTimes(report.getTimes() + 1);
        Integer isEncrypt = (Integer) args.get("is_req_encrypt");
        // The encryption flags are replaced by the latest request's values, not combined; a
        // missing flag counts as 0.
        report.setIsReqEncrypt(isEncrypt == null ? 0 : isEncrypt);
        isEncrypt = (Integer) args.get("is_rsp_encrypt");
        report.setIsRspEncrypt(isEncrypt == null ? 0 : isEncrypt);
        BatchReportBean batchReportBean = configBatchReport != null ? configBatchReport : defaultBatchReport;
        RequestReportHelper.handleSuccessRequest(report, batchReportBean);
    }

    public static void flushSuccessRequests() {
        RequestReportHelper.reportSuccessRequest();
    }

    /**
     * This path does not check the optimize switch and writes into the caller's map. Each failure
     * is sent alone, with times 1 and max_cost_time equal to its own cost, so the same fields as
     * the aggregated success reports are filled.
     */
    public static void reportFailureRequest(Map<String, Object> args, String scene) {
        Long costTime = (Long) args.get("cost_time");
        if (costTime == null || !isValidCostTime(costTime)) {
            LogManager.getInstance().d("SensorHelper","reportFailureRequest: costTime is invalid : " + costTime);
            return;
        }
        args.put("times", 1);
        args.put("max_cost_time", costTime);
        AnalyManager.getInstance().report("base_request", scene, "network_report", args);
    }

    /**
     * Codes 2 to 7 set fixed messages. Any other code uses the server message from jsonResult, and
     * leaves the map unchanged when jsonResult is null. Either case overwrites an errorMsg set
     * earlier.
     */
    public static void putErrorCodeMessage(int errorCode, Map<String, Object> requestArgs, JsonResult jsonResult) {
        boolean logicError = true;
        switch (errorCode) {
            case 2 :
                requestArgs.put("errorMsg", "json is null");
                break;
            case 3 :
                requestArgs.put("errorMsg", "body is null");
                break;
            case 4 :
                requestArgs.put("errorMsg", "json parse error");
                break;
            case 5 :
                requestArgs.put("errorMsg", "T is null");
                break;
            case 6 :
                requestArgs.put("errorMsg", "url is null");
                break;
            case 7 :
                requestArgs.put("errorMsg", "decrypt error");
                break;
            default:
                logicError = false;
                break;
        }
        if (!logicError && jsonResult != null) {
            requestArgs.put("errorMsg", jsonResult.getMsg());
        }
    }

    /**
     * Sent as its own event, with the current app source as the scene string.
     */
    public static void reportEncryptError(String apiPath, String errorMsg) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("api_name", apiPath);
        eventMap.put("errorMsg", errorMsg);
        int appSource = BaseDelegateManager.getInstance().getAppSource();
        AnalyManager.getInstance().report("base_request", String.valueOf(appSource), "network_encrypt_report", eventMap);
    }

    private static boolean isValidCostTime(long costTime) {
        // Accepts 0 through 49999 ms; 50000 or any negative value is rejected.
        return costTime >= 0 && costTime < 50 * 1000;
    }

    /**
     * Returns null when the URL has no segments. Empty segments are skipped, so a bare "/" gives
     * "".
     */
    private static String buildPathName(HttpUrl httpUrl) {
        String path = null;
        List<String>  pathSegments  = httpUrl.pathSegments();
        if (!CollectionUtil.isEmpty(pathSegments)) {
            StringBuilder pathBuilder = new StringBuilder();
            boolean firstPart = true;
            for (String segment : pathSegments) {
                if (TextUtils.isEmpty(segment)) {
                    continue;
                }
                if (firstPart) {
                    firstPart = false;
                } else {
                    pathBuilder.append("_");
                }
                pathBuilder.append(segment);
            }
            path = pathBuilder.toString();
        }
        return path;
    }

    /**
     * Joins the non-empty parts with single underscores and no leading underscore. For example, an
     * empty path name with module "x" and action "y" gives "x_y".
     */
    private static String joinPathParts(String pathName, String modulePath, String actionPath) {
        StringBuilder apiPathBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(pathName)) {
            apiPathBuilder.append(pathName);
        }
        if (!TextUtils.isEmpty(modulePath)) {
            if (apiPathBuilder.length() > 0) {
                apiPathBuilder.append("_");
            }
            apiPathBuilder.append(modulePath);
        }
        if (!TextUtils.isEmpty(actionPath)) {
            if (apiPathBuilder.length() > 0) {
                apiPathBuilder.append("_");
            }
            apiPathBuilder.append(actionPath);
        }
        return apiPathBuilder.toString();
    }
}
