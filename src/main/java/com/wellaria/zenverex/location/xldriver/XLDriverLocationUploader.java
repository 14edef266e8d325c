/*
 * Uploads driver location points on a caller-supplied UploaderThreadPool; uploadSinglePoint and
 * uploadMultiPoints each queue a Runnable task that holds the list. Each task counts the attempt
 * in LbsIndicatorReport, and gives up with a failure count when DeviceUtils reports no network
 * type. Otherwise it builds the URL from the common and business params and the upload type's API
 * name, and posts the body through ApiRequester. The callback counts success or failure and tells
 * the registered listener when ret code 10001 marks the token invalid. The multi-point task also
 * clears its list and reports the outcome to the listener.
 */
package com.wellaria.zenverex.location.xldriver;

import android.content.Context;
import android.text.TextUtils;

import com.wellaria.zenverex.location.net.ApiRequester;
import com.wellaria.zenverex.location.utils.HostUtil;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.JsonResult;
import com.wellaria.zenverex.map.xlcommon.net.RequestUtils;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XLDriverLocationUploader {
    private static final String TAG = "XLDriverLocationUploader";
    /**
     * Optional and checked for null before each call; single-point uploads reach it only for an
     * invalid token.
     */
    private onMultiPointReportListener mListener;

    /**
     * Passed as the last body argument for both single and multi uploads.
     */
    public final static int UPLOAD_FLAG_ONLINE = 0;
    public static final int ERROR_TOKEN_INVALIDATE = 10001;

    /**
     * Chooses the API name through HostUtil; this class uses SINGLE and CONTINUOUS.
     */
    public enum UploadType {
        SINGLE,
        CONTINUOUS, // 连续上报
        PREPARE,
        BATCH // 批量上报
    }

    public interface UploadCallback {
        void onUploadCallback(int i, boolean isMulti, JsonResult result);
    }

    public interface AskCallback {
        void onAskCallback(int code, JsonResult data);
    }

    public interface onMultiPointReportListener {
        /**
         * token失效   Ret_Code = 10001
         */
        void onTokenInvalided();

        void onMultiUploaded(boolean success, JsonResult result);
    }

    private final UploaderThreadPool mUploaderThreadPool;

    /**
     * With a null thread pool both upload methods log and do nothing.
     */
    public XLDriverLocationUploader(Context context, UploaderThreadPool threadPool) {
        LogUtils.logError(TAG, "create XLDriverLocationUploader" , true);
        mUploaderThreadPool = threadPool;
    }

    public void setOnUploadListener(onMultiPointReportListener listener) {
        this.mListener = listener;
    }

    /**
     * 单点上报 type 用于标记上报的类型
     */
    public void uploadSinglePoint(List<XLDriverLocationWrapper> locations, int type) {
        LogUtils.logError(TAG, "execute uploadSinglePoint", true);
        if (mUploaderThreadPool != null) {
            // The task keeps the caller's list reference, so later changes to that list affect
            // what gets uploaded.
            mUploaderThreadPool.execute(new SinglePointTask(locations, type));
        }
    }

    public void uploadMultiPoints(List<XLDriverLocationWrapper> locations) {
        LogUtils.logError(TAG, "execute uploadMultiPoints", false);
        if (mUploaderThreadPool != null) {
            mUploaderThreadPool.execute(new MultiPointsTask(locations));
        }
    }

    public class MultiPointsTask implements Runnable {
        private final List<XLDriverLocationWrapper> locations;

        public MultiPointsTask(List<XLDriverLocationWrapper> locations) {
            this.locations = locations;
        }

        @Override
        public void run() {
            // Counted before the empty check, so an empty list still counts as an attempt but
            // sends nothing.
            LbsIndicatorReport.addContinuousReportCountAndSend();
            LbsIndicatorReport.addInterfaceTotalCount();

            if (locations.isEmpty()) {
                return;
            }

            if (TextUtils.isEmpty(DeviceUtils.getNetType())) {
                LbsIndicatorReport.addInterfaceFailCount();
                // Points are dropped when there is no network: the caller's list is cleared and
                // the listener is not told.
                locations.clear();
                LogUtils.logError(TAG, "MultiPointsTask no Net" , true);
                return;
            }
            try {
                Map<String, String> baseBusinessParams = new HashMap<>(8);
                baseBusinessParams.putAll(RequestUtils.getCommonParams());
                baseBusinessParams.putAll(LocUtils.getXLDriverBaseBusinessParams());
                // Continuous uploads use the CONTINUOUS API name and report event 1 in the body.
                String requestUrl = LocUtils.getRequestUrl(HostUtil.getWebApiName(UploadType.CONTINUOUS), baseBusinessParams);
                String args = LocUtils.getXLDriverRequestBodyArgs(locations, 1, UPLOAD_FLAG_ONLINE);
                XLDriverLocationWrapper lastLocation = null;
                if (CollectionUtil.isNotEmpty(locations)) {
                    lastLocation = locations.get(0);
                }
                ApiRequester.uploadMultiPoint(requestUrl, args, true, new UploadCallback() {
                    @Override
                    public void onUploadCallback(int i, boolean isMulti, JsonResult result) {
                        // A nonzero code is a failure; the token check then reads the ret field of
                        // the JsonResult.
                        if (i != 0) {
                            LogUtils.logError(TAG, "uploadMultiPoints fail ：resultCode = " + i + " result = " + result, true);
                            LbsIndicatorReport.addInterfaceFailCount();
                            if (isTokenInvalided(result)) {
                                if (mListener != null) {
                                    mListener.onTokenInvalided();
                                }
                            }
                        } else {
                            LbsIndicatorReport.addContinuousReportSuccessCount();
                        }
                        // Cleared on success and on failure alike, so this class never retries
                        // failed points.
                        locations.clear();
                        if (mListener != null) {
                            mListener.onMultiUploaded(i == 0, result);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while building the request leaves the list intact and does not call
                // onMultiUploaded.
                LbsIndicatorReport.addInterfaceFailCount();
                LogUtils.logError(TAG, "MultiPointsTask run error = " + e.getMessage(), true);
            }
        }
    }

    public class SinglePointTask implements Runnable {
        private final List<XLDriverLocationWrapper> locations;
        private final int reportEvent;

        public SinglePointTask(List<XLDriverLocationWrapper> locations, int reportEvent) {
            this.locations = locations;
            this.reportEvent = reportEvent;
        }

        @Override
        public void run() {
            LogUtils.logError(TAG, "SinglePointTask run" , true);
            LbsIndicatorReport.addSingleReportTotalCount();
            LbsIndicatorReport.addInterfaceTotalCount();

            // Unlike the multi-point task there is no empty-list check, so an empty list is still
            // sent.
            if (TextUtils.isEmpty(DeviceUtils.getNetType())) {
                LbsIndicatorReport.addInterfaceFailCount();
                LogUtils.logError(TAG, "uploadSinglePoint no Net" , true);
                return;
            }
            try {
                Map<String, String> baseBusinessParams = new HashMap<>(8);
                baseBusinessParams.putAll(RequestUtils.getCommonParams());
                baseBusinessParams.putAll(LocUtils.getXLDriverBaseBusinessParams());
                String requestUrl = LocUtils.getRequestUrl(HostUtil.getWebApiName(UploadType.SINGLE), baseBusinessParams);
                // The caller's type is sent as the report event in the body.
                String args = LocUtils.getXLDriverRequestBodyArgs(locations, reportEvent, UPLOAD_FLAG_ONLINE);
                XLDriverLocationWrapper singleLoc = null ;
                if(CollectionUtil.isNotEmpty(locations)) {
                    singleLoc = locations.get(0);
                }

                LogUtils.logError(TAG, "uploadSinglePoint start ："
                         + " locations[0] ==" + singleLoc, true);

                ApiRequester.uploadMultiPoint(requestUrl, args, false, new UploadCallback() {
                    @Override
                    public void onUploadCallback(int i, boolean isMulti, JsonResult result) {
                        LogUtils.logError(TAG, "uploadSinglePoint Complete ：resultCode = " + i + " result = " + result, true);
                       if (i != 0) {
                            LbsIndicatorReport.addInterfaceFailCount();
                            if (isTokenInvalided(result)) {
                                if (mListener != null) {
                                    mListener.onTokenInvalided();
                                }
                            }
                        } else {
                            LbsIndicatorReport.addSingleReportSuccessCount();
                        }
                    }
                });
            } catch (Exception e) {
                LbsIndicatorReport.addInterfaceFailCount();
                LogUtils.logError(TAG, "SinglePointTask run error = " + e.getMessage(), true);
            }
        }
    }


    /**
     * 检查是否Token失效
     *
     * @return 是否Token失效
     */
    private boolean isTokenInvalided(JsonResult result) {
        // A null result never counts as an invalid token.
        return (result != null && result.getRet() == ERROR_TOKEN_INVALIDATE);
    }
}
