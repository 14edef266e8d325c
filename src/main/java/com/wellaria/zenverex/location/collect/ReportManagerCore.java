/*
 * Turns location report events into uploads through LocationUploader, with every upload call made
 * from a Handler. handleReportEvent handles each event code in one of these ways: single-point
 * uploads built by singleUpload, timed collection into batches, events queued until the next
 * location fix, or release. Timed collection adds filtered points to mTempLocations. Once the
 * count reaches the upload-to-collect interval ratio, it moves them to mUploadingLocations and
 * posts a multi upload. A successful multi upload applies server config, then posts a cached-point
 * batch upload and possibly an ask request; onRelease stops GPS, clears buffers and drops pending
 * messages.
 */
package com.wellaria.zenverex.location.collect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.wellaria.zenverex.location.collect.model.EventMessage;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.collect.model.LocationWrapper;
import com.wellaria.zenverex.location.interfaces.IHllLocationListener;
import com.wellaria.zenverex.location.interfaces.IReport;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.JsonResult;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 处理位置上报事件：单点上报、定时收集后的连续批量上报以及缓存点批量上报。
 */
public class ReportManagerCore implements LocationUploader.onMultiPointReportListener, IHllLocationListener {
    private static final String TAG = "ReportManagerCore";

    /**
     * Host callback, asked whether the app is in front and told about token invalidation from the
     * handler thread.
     */
    private final IReport mReport;

    private final LocationManager mLocationManager;

    private final LocationUploader mLocationUploader;

    /**
     * A LocationHandler built with the no-argument Handler constructor, so the constructor must
     * run on a thread with a Looper and all uploads run on that thread.
     */
    private final Handler mHandler;

    /**
     * Latest fix from onLocationChanged, or the network location that singleUpload fetches when no
     * fix exists yet.
     */
    private HLLLocation mCurrentLocation;

    /**
     * Last point added by timed collection, used as the reference for the 10 m distance filter.
     */
    private HLLLocation mLastLocation;

    private final Context mContext;

    /**
     * Points gathered by timed collection until a batch is full; it can hold null entries from
     * failed network lookups, which are skipped when wrapping.
     */
    private final List<HLLLocation> mTempLocations = new ArrayList<>();

    /**
     * Handed as the same list object to uploadMultiPoints.
     */
    private final List<LocationWrapper> mUploadingLocations = new ArrayList<>();

    /**
     * Events waiting for a location fix; each call to onLocationChanged polls at most one, so
     * several queued events need several fixes.
     */
    private final Queue<EventMessage> mMessageQueue = new LinkedList<>();

    private long mPreCollectMsgTime = 0L; //记录上次的定时收集时间

    private static final int MESSAGE_SINGLE_UPLOAD = 2; //单点上传

    private static final int MESSAGE_MULTI_UPLOAD = 3; //连续批量上传

    private static final int MESSAGE_GET_ASK = 4; //request ask

    private static final int MESSAGE_BATCH_UPLOAD = 5;//将db中上传

    private static final int MESSAGE_TOKEN_INVALIDATE = 6; //token 失效

    private static final int MESSAGE_RELEASE = 7; //注销网络请求，清空缓存

    /**
     * Keeps queued events from starting LocationReportService again; onRelease resets it.
     */
    private boolean isServiceStarted = false;

    /**
     * Set by event 5 and cleared by event 6; while true, checkGpsEnable and checkCanReport allow
     * collection whatever the front/back state.
     */
    private boolean isOrdering = false;//是否接单中

    // 定时收集忽略距离
    private final static float DEFAULT_COLLECT_DISTANCE = 10.0f;

    private static final int QUEUE_EVENT_UPLOAD = 1;//事件上报

    /**
     * Keeps the application context rather than the caller's context, and registers this object as
     * both location callback and upload listener.
     */
    public ReportManagerCore(Context context, IReport report) {
        mContext = context.getApplicationContext();
        mReport = report;
        mHandler = new LocationHandler(this);
        // The location manager's mode is 2 when the biz type is 22 and 0 otherwise.
        mLocationManager = new LocationManager(mContext,
                DelegateContext.getBizType() == 22 ? 2 : 0);
        mLocationManager.setLocationCallback(this);
        mLocationUploader = new LocationUploader(mContext);
        mLocationUploader.setOnUploadListener(this);

    }

    /**
     * @param eventType 事件类型
     */
    public synchronized void handleReportEvent(int eventType) {
        if (!mLocationManager.isStarted() && checkGpsEnable()) {
            LogUtils.logError("gps 未开启，即将开启。。。。。。。");
            mLocationManager.startGps();
        }

        switch (eventType) {
            case 0:
            case 4:
                singleUpload(eventType);
                break;

            // Example: upload interval 60 and collect interval 10 give batchCount 6, so every
            // sixth accepted point flushes a batch; if upload is below collect, batchCount is 0
            // and points only accumulate.
            case 1:{
                // 定时收集
                if (checkCanReport()) {
                    //距离忽略
                    HLLLocation location = mCurrentLocation;
                    if (location != null) {
                        if (checkDistance(mCurrentLocation)) {
                            LogUtils.logInfo(TAG, "两个位置距离不超过10m， 不采集");
                            return;
                        }
                        mTempLocations.add(mCurrentLocation);
                    } else {
                        location = LocUtils.getNetLocation(mContext);
                        // A null network location skips the distance check and is still added, as
                        // null.
                        if (location != null && checkDistance(location)) {
                            LogUtils.logInfo(TAG, "两个位置距离不超过10m， 不采集");
                            return;
                        }
                        mTempLocations.add(location);
                    }

                    int batchAlarmInterval = GlobalConfigCenter.getInstance().getUploadInterval();
                    int collectInterval = GlobalConfigCenter.getInstance().getCollectInterval();
                    int batchCount = batchAlarmInterval / collectInterval;

                    LogUtils.logInfo(TAG, " handleReportEvent uploadInterval = " + batchAlarmInterval
                            + " , collectInterval = " + collectInterval
                            + " , Locations.size = " + mTempLocations.size());

                    // The newest added point becomes the distance reference; if it was null, the
                    // next point is not distance-filtered.
                    if (mTempLocations.size() >= 1) {
                        mLastLocation = mTempLocations.get(mTempLocations.size() - 1);
                    }

                    // The list is cleared after each flush, so the modulo test is true exactly
                    // when its size reaches batchCount.
                    if (batchCount > 0 && mTempLocations.size() % batchCount == 0) {
                        for (HLLLocation item : mTempLocations) {
                            if (item != null){
                                mUploadingLocations.add(new LocationWrapper(item));
                            }
                        }
                        mTempLocations.clear();
                        mHandler.obtainMessage(MESSAGE_MULTI_UPLOAD).sendToTarget();
                    }

                }
            }
            break;

            case 2:
            case 7:
                // 事件入队，等待定位回调后再上报
                if (DelegateContext.getBizType() == 21) {
                    mMessageQueue.offer(new EventMessage(eventType, QUEUE_EVENT_UPLOAD));
                    if (!isServiceStarted) {
                        LocationReportService.startService(mContext);
                        isServiceStarted = true;
                    }
                }
                break;

            case 3:
                // Debounced by LocUtils.isFastClick so rapid repeats of event 3 send one upload.
                if (!LocUtils.isFastClick()) {
                    singleUpload(eventType);
                }
                break;

            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113: {
                singleUpload(eventType);
            }
            break;

            // The upload is posted before isOrdering changes, so it still uses the location
            // captured now.
            case 5:
                singleUpload(eventType);
                isOrdering = true;
                break;

            case 6:
                singleUpload(eventType);
                isOrdering = false;
                break;

            case 201:
            case 202:
                singleUpload(eventType);
                break;

            case 1001:
                // Release goes through the handler, so messages posted earlier are handled before
                // onRelease removes the rest.
                mHandler.obtainMessage(MESSAGE_RELEASE).sendToTarget();
                break;
            default:
                break;
        }
    }

    //判断定时采集开启状态:
    // 当前行程必须开启
    // 支持前后台上报，或app处于置前状态
    private boolean checkGpsEnable(){
        LogUtils.logError("isOrdering = " + isOrdering);
        if (isOrdering) {
            LogUtils.logError("订单行程中必须开启");
            return true;
        }
        boolean canReport = GlobalConfigCenter.getInstance().isOnlyFrontReport();
        LogUtils.logError("isOnlyFrontReport = " + canReport);
        if (!canReport) {
            LogUtils.logError("支持前后台都上报");
            return true;
        }
        LogUtils.logError("mReport.isAppFront() = " + mReport.isAppFront());
        if (mReport.isAppFront()) {
            LogUtils.logError("app仅前台上报，并且此时处于前台");
            return true;
        }
        return false;
    }

    /**
     * Returns true when the point is under 10 m from the last collected one (7 m gives true and
     * the point is skipped); with no previous point it returns false.
     */
    private boolean checkDistance(HLLLocation curLocation) {
        if (mLastLocation != null) {
            LatLng l1 = new LatLng(curLocation.getLatitude(), curLocation.getLongitude());
            LatLng l2 = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            float distance = AMapUtils.calculateLineDistance(l1, l2);
            if (distance < DEFAULT_COLLECT_DISTANCE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throttle plus visibility gate; a collect interval of 10 s gives 9900 ms, so a call 9950 ms
     * after the last accepted one passes.
     */
    private boolean checkCanReport() {
        // 取采集间隔时间，减100ms处理，防止重复采集
        long collectFreq = GlobalConfigCenter.getInstance().getCollectInterval() * 1000 - 100;
        long curTime = System.currentTimeMillis();
        if (curTime - mPreCollectMsgTime < collectFreq) {
            LogUtils.logError("请不要重复采集, curTime = " + curTime
                    + " , PreColTime = " + mPreCollectMsgTime
                    + " , collectFreq = " + collectFreq);
            return false;
        }
        // The time is recorded before the visibility check, so a background call that is rejected
        // still starts a new interval.
        mPreCollectMsgTime = curTime;


        LogUtils.logError(TAG, "isOrdering = " + isOrdering);
        if (isOrdering) {
            return true;
        }
        boolean canReport = GlobalConfigCenter.getInstance().isOnlyFrontReport();
        LogUtils.logError(TAG, "mReport.isAppFront() = " + mReport.isAppFront());
        if (!canReport || mReport.isAppFront()) {
            return true;
        }

        LogUtils.logError(TAG, "app is invisible!");
        // When only front reporting is allowed and the app is in the background, GPS is stopped.
        if (mLocationManager.isStarted()) {
            LogUtils.logError(TAG, "gps is " + mLocationManager.isStarted() + " and will stop!!!");
            mLocationManager.stopGps();
        }
        return false;
    }

    /**
     * When no location can be found, the message still carries null and the handler drops it
     * without uploading.
     */
    private void singleUpload(int eventType) {
        if (mCurrentLocation == null) {
            mCurrentLocation = LocUtils.getNetLocation(mContext);
        }

        EventMessage message = new EventMessage(eventType, 2);
        message.setLocation(mCurrentLocation);
        mHandler.obtainMessage(MESSAGE_SINGLE_UPLOAD, message).sendToTarget();

    }

    @Override
    public synchronized void onLocationChanged(HLLLocation location) {
        if (location == null) {
            return;
        }
        mCurrentLocation = location;
        EventMessage msg = mMessageQueue.poll();
        if (msg == null) {
            return;
        }
        int action = msg.getEventAction();
        if (action == QUEUE_EVENT_UPLOAD) {
            singleUpload(msg.getEventType());
        }
    }

    @Override
    public void onProviderStatusChange(String provider, int status, Bundle extras) {

    }

    /**
     * Release runs first because it removes every pending message; the token message is posted
     * after it, so it survives.
     */
    @Override
    public void onTokenInvalided() {
        onRelease();
        mHandler.sendEmptyMessage(MESSAGE_TOKEN_INVALIDATE);
    }

    @Override
    public void onMultiUploaded(boolean successful, JsonResult result) {
        LogUtils.logError(TAG, "onMultiUploaded isSuccess = " + successful + " ,result = " + result);
        if (successful) {
            updateReportConfig(result);
            if (LocUtils.isNeedRequestAsk()) {
                mHandler.sendEmptyMessage(MESSAGE_GET_ASK);
            }
            mHandler.sendEmptyMessage(MESSAGE_BATCH_UPLOAD);
        }
    }

    /**
     * Reads t as the upload interval and c as the collect interval, and rejects c <= 0 or t < c,
     * so t=30 with c=60 is ignored.
     */
    private void updateReportConfig(JsonResult result) {
        JsonObject data = result.getData();
        if (data == null) {
            return;
        }
        try {
            LogUtils.logInfo(TAG, "updateReportConfig result = " + result);
            // Gson returns null for an absent key, so a missing t, c or w throws and the catch
            // logs it; if w is missing, the intervals and optional fields are already saved.
            int uploadInterval = data.get("t").getAsInt();
            int collectInterval = data.get("c").getAsInt();
            if (collectInterval <= 0 || uploadInterval < collectInterval) {
                LogUtils.logError(TAG, "updateReportConfig  data invalidate !");
                return;
            }
            GlobalConfigCenter.getInstance().setUploadInterval(uploadInterval);
            GlobalConfigCenter.getInstance().setCollectInterval(collectInterval);
            if (data.has("rt")) {
                // An rt value of 1 turns on front-only reporting; any other value turns it off.
                int status = data.get("rt").getAsInt();
                GlobalConfigCenter.getInstance().setOnlyFrontReport(status == 1);
            }
            if (data.has("p")) {
                int p = data.get("p").getAsInt();
                GlobalConfigCenter.getInstance().setResetClickInterval(p);
            }
            int collectWifiFreq = data.get("w").getAsInt();
            GlobalConfigCenter.getInstance().setWifiCollectInterval(collectWifiFreq);
        } catch (Exception e) {
            LogUtils.logError(TAG, "updateReportConfig error !!!");
        }
    }

    /**
     * 释放LocationReportService进程
     * 释放gps
     * 清除缓存等
     */
    public void onRelease() {
        LogUtils.logInfo(TAG, "onRelease this = " + this);
        if (mLocationManager != null && mLocationManager.isStarted()) {
            mLocationManager.stopGps();
        }
        mTempLocations.clear();
        mUploadingLocations.clear();
        if (DelegateContext.getBizType() == 21) {
            LocationReportService.stopService(mContext);
            isServiceStarted = false;
        }
        // Removing with a null token drops every pending upload message.
        mHandler.removeCallbacksAndMessages(null);
        GlobalConfigCenter.getInstance().setBatchUploadDelaySeconds(0);
    }

    /**
     * Holds the core weakly so pending messages do not keep it alive; messages that arrive after
     * it is collected are ignored.
     */
    private static class LocationHandler extends Handler {
        private final WeakReference<ReportManagerCore> coreRef;

        public LocationHandler(ReportManagerCore core) {
            this.coreRef = new WeakReference<>(core);
        }

        @Override
        public void handleMessage(Message msg) {
            ReportManagerCore core = coreRef.get();
            if (core == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_GET_ASK:
                    LogUtils.logError(TAG, "handleMessage requestAsk : this = " + this);
                    core.mLocationUploader.requestAskConfig();
                    break;

                case MESSAGE_SINGLE_UPLOAD:
                    EventMessage message = (EventMessage) msg.obj;
                    int eventType = message.getEventType();
                    LogUtils.logError(TAG, "handleMessage uploadSinglePoint : eventType = " + eventType
                            + ", location = " + message.getLocation());

                    HLLLocation location = message.getLocation();
                    if (location != null) {
                        // The uploader takes a list, so the single point is wrapped in a
                        // one-element list.
                        List<LocationWrapper> container = new ArrayList<>(1);
                        container.add(new LocationWrapper(location));
                        core.mLocationUploader.uploadSinglePoint(container, eventType);
                    }
                    break;

                case MESSAGE_MULTI_UPLOAD:
                    LogUtils.logError(TAG, "handleMessage uploadMultiPoints : UploadingLocations = " + core.mUploadingLocations.size()
                            + ", time = " + System.currentTimeMillis()/1000);
                    core.mLocationUploader.uploadMultiPoints(core.mUploadingLocations);
                    break;

                case MESSAGE_BATCH_UPLOAD:
                    // Cached points are uploaded only when reporting is enabled, in the quantity
                    // the config reports.
                    boolean uploadContinue = GlobalConfigCenter.getInstance().isReportEnable();
                    LogUtils.logError(TAG, "handleMessage uploadBatchPoints : reportEnable =" + uploadContinue);
                    if (uploadContinue) {
                        int howMany = GlobalConfigCenter.getInstance().getReportTotal();
                        core.mLocationUploader.uploadBatchPoints(howMany);
                    }
                    break;

                case MESSAGE_TOKEN_INVALIDATE: {
                    if (core.mReport != null) {
                        core.mReport.onTokenInvalided();
                    }
                }
                break;

                case MESSAGE_RELEASE:
                    core.onRelease();
                    break;
            }
        }
    }
}
