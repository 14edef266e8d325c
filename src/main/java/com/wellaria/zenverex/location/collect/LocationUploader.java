/*
 * Sends location points to a server and keeps unsent ones in a local LocationInfoDao store.
 * uploadSinglePoint and uploadMultiPoints send live points, and they save those points with a flag
 * and a ret code when the net type is empty or the request fails for any reason other than a token
 * error. uploadBatchPoints later reads the stored rows, sends them, and deletes them by id only
 * when the send succeeds. requestAskConfig sends the stored count and writes reportStatus and
 * reportTotal into GlobalConfigCenter. Each request merges RequestUtils.OOOo() and then
 * LocUtils.getBaseBusinessParams() into its query map, so on a duplicate key the second map's
 * value wins.
 */
package com.wellaria.zenverex.location.collect;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.location.collect.db.LocationInfoDao;
import com.wellaria.zenverex.location.collect.model.LocationCache;
import com.wellaria.zenverex.location.collect.model.LocationWrapper;
import com.wellaria.zenverex.location.net.ApiRequester;
import com.wellaria.zenverex.location.utils.HostUtil;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.map.xlcommon.model.JsonResult;
import com.wellaria.zenverex.map.xlcommon.net.RequestUtils;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.map.xlcommon.util.UtHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationUploader {

    private static final String TAG = "LocationUploader";
    /**
     * The ret value that marks a rejected token; isTokenInvalided compares results against it.
     */
    public static final int ERROR_TOKEN_INVALIDATE = -2;
    private final LocationInfoDao mDao;
    /**
     * Optional listener: every callback checks it for null before calling it.
     */
    private onMultiPointReportListener mListener;
    /**
     * Time in epoch seconds of the last batch attempt that passed the throttle. It starts at 0, so
     * the first call is throttled only if the delay is longer than the current epoch time.
     */
    private long mPreBatchUploadTime = 0;

    //上报标志
    public static final int UPLOAD_FLAG_ONLINE = 0; // 在线上报
    public static final int UPLOAD_FLAG_NET_UNKNOWN = 1; // 当前网络未知，直接存储
    public static final int UPLOAD_FLAG_FAILED = 2; // 发送或网络上报失败，直接存储

    public LocationUploader(Context context) {
        mDao = new LocationInfoDao(context);
    }

    public void setOnUploadListener(onMultiPointReportListener listener) {
        mListener = listener;
    }

    /**
     * 请求上报开关配置
     */
    public void requestAskConfig() {
        try {
            // The map is reused: it is serialized into the body first and cleared before it takes
            // the query parameters, so offline_count never ends up in the URL.
            Map<String, String> jsonMap = new HashMap<>(8);
            jsonMap.put("offline_count", String.valueOf(mDao.queryCount()));
            String requestBody = new Gson().toJson(jsonMap);
            String apiName = HostUtil.getWebApiName(UploadType.PREPARE);

            jsonMap.clear();
            jsonMap.putAll(RequestUtils.OOOo());
            jsonMap.putAll(LocUtils.getBaseBusinessParams());

            String hostUrl = LocUtils.getRequestUrl(apiName, jsonMap);
            LogUtils.logInfo(TAG, "requestAskConfig host = " + hostUrl);
            ApiRequester.requestAskConfig(hostUrl, requestBody, new AskCallback() {
                @Override
                public void onAskCallback(int resultCode, JsonResult result) {
                    LogUtils.logError(TAG, "requestAskConfig Complete ：resultCode = " + resultCode);
                    //接口成功
                    if (resultCode == 0) {
                        try {
                            // Both values are read before either setter runs, so if either key is
                            // missing or not a number, the catch leaves both settings unchanged
                            // and the success event still fires.
                            int reportStatus = result.getData().get("reportStatus").getAsInt();
                            int reportTotal = result.getData().get("reportTotal").getAsInt();
                            GlobalConfigCenter.getInstance().setReportEnable(reportStatus);
                            GlobalConfigCenter.getInstance().setReportTotal(reportTotal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UtHelper.OOOO("report_loc_ask");
                    } else {
                        UtHelper.OOOO("report_loc_ask", resultCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报单点
     */
    public void uploadSinglePoint(final List<LocationWrapper> Wrappers, final int uploadFlag) {
        // When DeviceUtils.getNetType() is empty, no request is made and only the first point is stored,
        // with ret 1. Wrappers must not be empty, or get(0) throws before anything is saved.
        if (TextUtils.isEmpty(DeviceUtils.getNetType())) {
            // Only the first point is stored, even when the list holds more.
            LocationWrapper singleWrapper = Wrappers.get(0);
            if (singleWrapper != null) {
                mDao.save(singleWrapper, uploadFlag, 1);
            }
            return;
        }
        try {
            Map<String, String> jsonMap = new HashMap<>(8);
            jsonMap.putAll(RequestUtils.OOOo());
            jsonMap.putAll(LocUtils.getBaseBusinessParams());
            String apiName = HostUtil.getWebApiName(UploadType.SINGLE);
            String hostUrl = LocUtils.getRequestUrl(apiName, jsonMap);
            String plainJson = LocUtils.getRequestBodyArgs(Wrappers, uploadFlag, 0);
            LogUtils.logError( "uploadSinglePoint : args = " + plainJson);
            String encryptJson = RequestUtils.OOOO(plainJson);
            // Same ApiRequester method as the multi-point path, but with false instead of true as
            // the third argument.
            ApiRequester.uploadMultiPoint(hostUrl, encryptJson, false, new UploadCallback() {
                @Override
                public void onUploadCallback(int resultCode, boolean isRetry, JsonResult result) {
                    LogUtils.logError(TAG, "uploadSinglePoint Complete ：resultCode = " + resultCode + " result = " + result);
                    // When there is no result body, ret defaults to 2. For example, a failed
                    // request with a null result saves the point with ret 2.
                    int ret = result != null ? result.getRet() : 2 ;
                    if (resultCode != 0) {
                        // A token error neither saves the point nor reaches onMultiUploaded, so
                        // the point is dropped and only onTokenInvalided is called.
                        if (isTokenInvalided(result)) {
                            if (mListener != null) {
                                mListener.onTokenInvalided();
                            }
                        } else {
                            // 上报失败，存储该点
                            mDao.save(Wrappers.get(0), uploadFlag, ret);
                            UtHelper.OOOO("report_loc", resultCode);
                        }
                    } else {
                        UtHelper.OOOO("report_loc");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报多点
     */
    public void uploadMultiPoints(final List<LocationWrapper> Wrappers) {
        // An empty list does nothing at all: no request is made, nothing is stored and the
        // listener is not called.
        if (Wrappers.size() > 0) {
            if (TextUtils.isEmpty(DeviceUtils.getNetType())) {
                for (int i = 0; i < Wrappers.size(); i++) {
                    // With an empty net type, every point is stored with flag
                    // UPLOAD_FLAG_NET_UNKNOWN and ret 1. The caller's list is then emptied, and
                    // the listener is not notified on this path.
                    mDao.save(Wrappers.get(i), UPLOAD_FLAG_NET_UNKNOWN, 1);
                }
                Wrappers.clear();
                return;
            }
            try {
                Map<String, String> jsonMap = new HashMap<>(8);
                jsonMap.putAll(RequestUtils.OOOo());
                jsonMap.putAll(LocUtils.getBaseBusinessParams());
                String apiName = HostUtil.getWebApiName(UploadType.CONTINUOUS);
                String hostUrl = LocUtils.getRequestUrl(apiName, jsonMap);
                // The flag sent here is always UPLOAD_FLAG_NET_UNKNOWN, whatever the actual
                // network state.
                String plainJson = LocUtils.getRequestBodyArgs(Wrappers, UPLOAD_FLAG_NET_UNKNOWN, 0);
                LogUtils.logError( "uploadMultiPoints : args = " + plainJson);
                String encryptJson = RequestUtils.OOOO(plainJson);
                ApiRequester.uploadMultiPoint(hostUrl, encryptJson, true, new UploadCallback() {
                    @Override
                    public void onUploadCallback(int resultCode, boolean isRetry, JsonResult result) {
                        LogUtils.logError(TAG, "uploadMultiPoints Complete ：resultCode = " + resultCode + " result = " + result);
                        if (resultCode != 0) {
                            if (isTokenInvalided(result)) {
                                if (mListener != null) {
                                    mListener.onTokenInvalided();
                                }
                            } else {
                                // 发送失败之前先对fail点存储
                                int ret = result != null ? result.getRet() : 2 ;
                                for (int i = 0; i < Wrappers.size(); i++) {
                                    mDao.save(Wrappers.get(i), UPLOAD_FLAG_NET_UNKNOWN, ret);
                                }
                                UtHelper.OOOO("report_loc", resultCode);
                            }
                        } else {
                            UtHelper.OOOO("report_loc");
                        }

                        // The caller's list is cleared only once the callback runs, so points
                        // added to it between the call and the callback are cleared unsent. On a
                        // token error the points are also cleared without being saved.
                        Wrappers.clear();
                        if (mListener != null) {
                            // success is true only when resultCode is 0. This listener call
                            // follows the save, the token and the success branches alike.
                            mListener.onMultiUploaded(resultCode == 0, result);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private boolean isTokenInvalided(JsonResult result) {
        return result != null && result.getRet() == ERROR_TOKEN_INVALIDATE;
    }

    public void uploadBatchPoints(int maxSize) {
        // Seconds, so that the value can be compared with the delay from GlobalConfigCenter.
        long currentTime = System.currentTimeMillis() / 1000;
        int delayTime = GlobalConfigCenter.getInstance().getBatchUploadDelayTime();
        // For example, with delayTime 30, a previous time of 1000 and a current time of 1020, 20
        // is less than 30, so the method logs a wait of 10 and returns. The timestamp is updated
        // before the cache is checked, so a call that finds an empty cache still uses up the
        // window.
        if (currentTime - mPreBatchUploadTime < delayTime) {
            LogUtils.OOO0("uploadBatchPoints Delay Send : wait time = " + (delayTime - (currentTime - mPreBatchUploadTime)));
            return;
        } else {
            mPreBatchUploadTime = currentTime;
        }

        int cacheSize = mDao.queryCount();
        LogUtils.logError(TAG, "uploadBatchPoints : cache size = " + cacheSize);
        if (cacheSize == 0) {
            return;
        }
        List<LocationCache> cacheList;
        // Above maxSize, queryRecent gets both the total count and the limit, so that only the
        // newest maxSize rows are sent.
        if (cacheSize <= maxSize) {
            cacheList = mDao.queryAll();
        } else {
            //只上传最新的maxSize条数据
            cacheList = mDao.queryRecent(cacheSize, maxSize);
        }
        try {
            if (cacheList != null && cacheList.size() > 0) {
                String[] ids = new String[cacheList.size()];
                List<JsonObject> jsonList = new ArrayList<>();
                JsonParser parser;
                for (int i = 0; i < cacheList.size(); i++) {
                    LocationCache cache = cacheList.get(i);
                    String content = cache.getContent();
                    // Every row's id is collected, even when its content is empty or cannot be
                    // parsed, so a successful send deletes those rows as well.
                    ids[i] = cache.getId();
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            // A JsonSyntaxException skips only its own row. Content that parses
                            // but is not a JSON object makes getAsJsonObject throw
                            // IllegalStateException, which reaches the outer catch and stops the
                            // whole batch.
                            parser = new JsonParser();
                            JsonElement element = parser.parse(content);
                            jsonList.add(element.getAsJsonObject());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }

                String plainJson = new Gson().toJson(jsonList);
                Map<String, String> jsonMap = new HashMap<>(8);
                jsonMap.putAll(RequestUtils.OOOo());
                jsonMap.putAll(LocUtils.getBaseBusinessParams());
                String apiName = HostUtil.getWebApiName(LocationUploader.UploadType.BATCH);
                String hostUrl = LocUtils.getRequestUrl(apiName, jsonMap);
                String encryptJson = RequestUtils.OOOO(plainJson);
                // getBytes("UTF-8") throws a checked UnsupportedEncodingException, which the outer
                // catch covers.
                LogUtils.logError(TAG, "uploadBatchPoints : size = " + cacheList.size() + " bytes = " + encryptJson.getBytes("UTF-8").length);

                ApiRequester.uploadBatch(hostUrl, encryptJson, new UploadCallback() {
                    @Override
                    public void onUploadCallback(int resultCode, boolean isRetry, JsonResult result) {
                        LogUtils.logError(TAG, "uploadBatchPoints Complete ：resultCode = " + resultCode + " result = " + result);
                        if (resultCode == 0) {
                            // Deletes exactly the ids read for this batch, so rows stored while
                            // the request was in flight stay for the next batch.
                            mDao.deleteByIds(ids);
                            // On success the delay is set to 0; on failure it is set from
                            // LocUtils.getRandomSeconds().
                            GlobalConfigCenter.getInstance().setBatchUploadDelaySeconds(0);
                            UtHelper.OOOO("batch_report_loc");
                        } else {
                            UtHelper.OOOO("batch_report_loc", resultCode);
                            GlobalConfigCenter.getInstance().setBatchUploadDelaySeconds(LocUtils.getRandomSeconds());
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报类型
     */
    public enum UploadType {
        /**
         * Each value is passed to HostUtil.getWebApiName to choose the endpoint for the matching
         * request.
         */
        SINGLE, CONTINUOUS, PREPARE, BATCH
    }

    /**
     * 开关配置查询回调
     */
    public interface AskCallback {
        /**
         * Gets the request's resultCode, where 0 is success, and the parsed JsonResult whose data
         * holds the report settings.
         */
        void onAskCallback(int resultCode, JsonResult result);
    }

    /**
     * 上报结果回调
     */
    public interface UploadCallback {
        /**
         * resultCode is 0 on success; any other value leads the upload paths to save the points or
         * report a token error.
         */
        void onUploadCallback(int resultCode, boolean isRetry, JsonResult result);
    }

    /**
     * 定位点批量上传回调
     */
    public interface onMultiPointReportListener {
        /**
         * Called only from the uploadMultiPoints callback, after the list has been cleared, and on
         * the token-error path as well.
         */
        void onMultiUploaded(boolean success, JsonResult result);

        /**
         * Fired from the single-point and multi-point callbacks when resultCode is non-zero and
         * the result's ret equals ERROR_TOKEN_INVALIDATE.
         */
        void onTokenInvalided();
    }

}
