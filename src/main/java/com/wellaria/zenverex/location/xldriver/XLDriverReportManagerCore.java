/*
 * Runs driver location reporting. It listens to a LocationManager, keeps the latest valid fix, and
 * turns events from handleReportEvent into messages on a main-looper Handler, which passes points
 * to XLDriverLocationUploader. Event 1 samples the latest fix at the configured collect interval
 * into mTempLocations. Once uploadInterval/collectInterval samples build up, they move to
 * mUploadingLocations for one multi-point upload. Events 0 and 101–115 upload the current fix
 * alone, tagged with the event type. A successful multi upload can replace the intervals from the
 * server reply, and a self-rescheduling check restarts XLDriverLbsService when collection stalls.
 */
package com.wellaria.zenverex.location.xldriver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.wellaria.zenverex.location.collect.GlobalConfigCenter;
import com.wellaria.zenverex.location.collect.LocationManager;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.interfaces.IHllLocationListener;
import com.wellaria.zenverex.location.interfaces.IXLDriverReport;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.map.xlcommon.model.JsonResult;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端上报核心控制类
 */
public class XLDriverReportManagerCore implements IHllLocationListener, XLDriverLocationUploader.onMultiPointReportListener {

    private static final String TAG = "XLDriverReportManagerCore";

    private final Context mContext;
    private final IXLDriverReport mReport;
    private final LocationManager mLocationManager;
    private final UploaderThreadPool mUploaderThreadPool;
    private final XLDriverLocationUploader locationUploader;
    /**
     * Both of these are replaced together in onLocationChanged. The raw fix is kept so each
     * collect tick can build a fresh wrapper with its own receive and collect times.
     */
    private XLDriverLocationWrapper mCurrentLocation;
    private HLLLocation mCurrentHllLocation;
    /**
     * Counts collect ticks that found no fix. It is reset only when it reaches MAX_NULL_THRESHOLD,
     * not when a fix arrives.
     */
    private int locNullCount = 0;
    private static int MAX_NULL_THRESHOLD = 3;
    /**
     * Samples waiting for the batch size. Each flush moves them to mUploadingLocations, which the
     * handler copies and empties on the main thread.
     */
    private final List<XLDriverLocationWrapper> mTempLocations = new ArrayList<>();
    private final List<XLDriverLocationWrapper> mUploadingLocations = new ArrayList<>();

    // 上传事件定义
    private final static int QUEUE_EVENT_UPLOAD = 1;
    // 上传消息队列属性 - 上传事件消息
    private final static int MESSAGE_SINGLE_UPLOAD = QUEUE_EVENT_UPLOAD + 1; // 单点上报
    /**
     * All message codes share one Handler, so they must stay distinct: 2, 3, 5, 4, 6 and 7 here,
     * plus LBS_LIVE_CHECK.
     */
    private final static int MESSAGE_MULTI_UPLOAD = QUEUE_EVENT_UPLOAD + 2; // 多点上报
    private final static int MESSAGE_BATCH_UPLOAD = QUEUE_EVENT_UPLOAD + 4; // 上传
    private final static int MESSAGE_GET_ASK = QUEUE_EVENT_UPLOAD + 3; // 获取上报间隔
    private final static int MESSAGE_TOKEN_INVALIDATE = QUEUE_EVENT_UPLOAD + 5; // token 失效
    private final static int MESSAGE_RELEASE = QUEUE_EVENT_UPLOAD + 6; // 内部销毁
    // LBS保活检查 事件消息
    private final static int LBS_LIVE_CHECK = 4660; // LBS保活检查 Handler
    /**
     * Delay between two stall checks. It is also the spacing at which the check re-arms itself.
     */
    private final static int CHECK_LBS_LIVE_TIME = 30 * 1000;
    /**
     * Wall-clock time of the last collect tick that passed the throttle. Its start value of 0 lets
     * the first tick through.
     */
    private long mPreCollectMsgTime = 0;



    public XLDriverReportManagerCore(Context context, IXLDriverReport report) {
        LogUtils.logError(TAG, "create XLDriverReportManagerCore", true);
        mContext = context;
        mReport = report;
        mLocationManager = new LocationManager(mContext, 3);
        mLocationManager.setLocationCallback(this);
        mUploaderThreadPool = new UploaderThreadPool();
        locationUploader = new XLDriverLocationUploader(mContext, mUploaderThreadPool);
        locationUploader.setOnUploadListener(this);
    }

    /**
     * Any event, including unknown ones that reach the default branch, first starts GPS if the
     * manager reports it isn't running.
     */
    public synchronized void  handleReportEvent(int eventType) {
        if (!mLocationManager.isStarted()) {
            mLocationManager.startGps();
        }
        switch (eventType) {
            // Same as the 101–115 events: with no fix yet, the event is dropped, not queued for
            // later.
            case 0:
                if (mCurrentLocation != null) {
                    final XLDriverEventMessage message = new XLDriverEventMessage(eventType, MESSAGE_SINGLE_UPLOAD);
                    message.setLocation(mCurrentLocation);
                    handler.obtainMessage(MESSAGE_SINGLE_UPLOAD, message).sendToTarget();
                }
                break;
            // 单点上报事件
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
            case 113:
            case 114:
            case 115: {
                if (mCurrentLocation != null) {
                    XLDriverEventMessage message = new XLDriverEventMessage(eventType, MESSAGE_SINGLE_UPLOAD);
                    message.setLocation(mCurrentLocation);
                    handler.obtainMessage(MESSAGE_SINGLE_UPLOAD, message).sendToTarget();
                }
                break;
            }
            // 内部销毁
            case 1001:
                // Release goes through the handler so it runs on the main thread after messages
                // already queued there. For example, an already posted multi upload is still sent
                // before onRelease clears the queue.
                handler.obtainMessage(MESSAGE_RELEASE).sendToTarget();
                break;
            // 采集定位点
            case 1: {
                // 判断 lbsLiveCheckHandler 不达标就 强制重启
                sendServiceLiveCheckMessage("发送LBS_LIVE_CHECK_COLLECT");
                int collect_interval = GlobalConfigCenter.getInstance().getCollectInterval();
                // Example: with a collect interval of 1 s, cycleTime is 900 ms. A tick arriving
                // 950 ms after the last accepted one passes, while one at 850 ms is dropped. An
                // interval of 5 gives 4900 ms.
                long cycleTime = 1000L * collect_interval - 100L;
                // 采集间隔时为1秒，会抖动100ms，累加10次后就会多采一次location，所以此处需要根据采集间隔去判断是否要采集
                long curTime = System.currentTimeMillis();
                if (curTime - mPreCollectMsgTime < cycleTime) {
                    return;
                }
                // The time is recorded before the null check, so a tick without a fix still resets
                // the throttle and counts as collection for the stall check.
                mPreCollectMsgTime = curTime;
                if (mCurrentLocation == null) {
                    LogUtils.logError(TAG, "mCurrentLocation = null", true);
                    restartLocation();
                    return;
                }
                // A new wrapper per sample keeps each queued point's collect time separate.
                // Reusing one wrapper would let the next setCollectTime overwrite earlier entries.
                mCurrentLocation = new XLDriverLocationWrapper(mCurrentHllLocation);
                mCurrentLocation.setCollectTime(System.currentTimeMillis());
                mTempLocations.add(mCurrentLocation);
                int uploadInterval = GlobalConfigCenter.getInstance().getUploadInterval();
                int collectInterval = GlobalConfigCenter.getInstance().getCollectInterval();
                // Example: an upload interval of 10 and a collect interval of 2 give 5 points per
                // batch. Values of 1 and 2 give 0, which is raised to 1, so every sample is
                // uploaded at once.
                int pointCount = uploadInterval / collectInterval;
                if (pointCount <= 0) {
                    pointCount = 1;
                }
                // 达到上传要求
                if (mTempLocations.size() % pointCount == 0) {
                    for (XLDriverLocationWrapper location : mTempLocations) {
                        if (location != null) {
                            mUploadingLocations.add(location);
                        }
                    }
                    mTempLocations.clear();
                    handler.obtainMessage(MESSAGE_MULTI_UPLOAD).sendToTarget();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * On every third call the counter goes back to 0 and GPS is stopped and started, but only when
     * LocUtils.checkLocationPermission() returns false. The other calls just count.
     */
    private void restartLocation() {
        locNullCount++;
        if (locNullCount == MAX_NULL_THRESHOLD && mLocationManager != null) {
            locNullCount = 0;
            if (!LocUtils.checkLocationPermission()) {
                mLocationManager.stopGps();
                mLocationManager.startGps();
            }
        }
    }

    /**
     * Keeps at most one check pending. The LBS_LIVE_CHECK handler case calls this first, so the
     * check re-arms every 30 s until onRelease removes all messages.
     */
    private void sendServiceLiveCheckMessage(String msg) {
        if (handler.hasMessages(LBS_LIVE_CHECK)) {
            return;
        }
        LogUtils.logError(TAG, msg, true);
        handler.sendEmptyMessageDelayed(LBS_LIVE_CHECK, CHECK_LBS_LIVE_TIME);
    }

    private String getLocationLonLat(XLDriverLocationWrapper location) {
        if (location == null) {
            return "location = null";
        }
        return location.toString();
    }

    /**
     * A fix that LocUtils rejects is logged and dropped, leaving the previous fix current. A valid
     * fix replaces both copies, is passed raw to the report callback, and arms the stall check.
     */
    @Override
    public synchronized void onLocationChanged(HLLLocation driverLocation) {
        if (LocUtils.checkLonLatInvalid(driverLocation)) {
            LogUtils.logError(TAG, "====LocationChanged====" + driverLocation.toString(), true);
            return;
        }
        mCurrentHllLocation = driverLocation;
        mCurrentLocation = new XLDriverLocationWrapper(driverLocation);
        LogUtils.logError(TAG, "====LocationChanged====" + getLocationLonLat(mCurrentLocation), true);

        if (mReport != null) {
            mReport.setLatestLocation(driverLocation);
        }
        sendServiceLiveCheckMessage("发送LBS_LIVE_CHECK_LOCATION_CHANGED");
    }

    @Override
    public void onProviderStatusChange(String provider, int status, Bundle extras) {
    }

    /**
     * A failed upload is ignored. On success the server config is applied first, and then
     * lbsReportSuccess is called if a report callback exists.
     */
    @Override
    public void onMultiUploaded(boolean isSuccess, JsonResult json) {
        if (isSuccess) {
            updateReportConfig(json);
        } else {
            return;
        }
        if (mReport == null) {
            return;
        }
        mReport.lbsReportSuccess();
    }

    /**
     * Posted to the handler so the report callback runs on the main thread, not on the uploader's
     * thread.
     */
    @Override
    public void onTokenInvalided() {
        LogUtils.logError(TAG, "onTokenInvalided", true);
        handler.sendEmptyMessage(MESSAGE_TOKEN_INVALIDATE);
    }

    /**
     * Expects "t" as the upload interval and "c" as the collect interval, with t ≥ c. For example,
     * t=10 and c=2 are stored, giving 5 points per batch, while t=1 and c=2 are rejected. A
     * missing "t", "c" or "w" makes get return null, and the resulting exception is caught and
     * logged. Since "w" is read last, t and c may already be saved when it fails. Optional "rt"
     * sets front-only reporting to true only when it equals 1.
     */
    private void updateReportConfig(JsonResult json) {
        JsonObject data = json.getData();
        if (data == null) {
            return;
        }
        try {
            int t = data.get("t").getAsInt();
            int c = data.get("c").getAsInt();
            if (t < c) {
                LogUtils.logError(TAG, "updateReportConfig  data invalidate !", true);
                return;
            }
            GlobalConfigCenter.getInstance().setUploadInterval(t);
            GlobalConfigCenter.getInstance().setCollectInterval(c);
            if (data.has("rt")) {
                int rt = data.get("rt").getAsInt();
                GlobalConfigCenter.getInstance().setOnlyFrontReport(rt == 1);
            }
            int w = data.get("w").getAsInt();
            GlobalConfigCenter.getInstance().setWifiCollectInterval(w);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString(), true);
        }
    }

    /**
     * Bound to the main looper, so uploads are started, release runs and the callbacks to
     * IXLDriverReport are made on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_SINGLE_UPLOAD: {
                    XLDriverEventMessage eventMessage = (XLDriverEventMessage) msg.obj;
                    int type = eventMessage.getEventType();
                    XLDriverLocationWrapper driverLocation = eventMessage.getLocation();
                    if (driverLocation != null) {
                        List<XLDriverLocationWrapper> singleLocation = new ArrayList<>(1);
                        singleLocation.add(driverLocation);

                        locationUploader.uploadSinglePoint(
                                singleLocation,
                                type
                        );
                    }
                    break;
                }
                case MESSAGE_MULTI_UPLOAD: {
                    if (!mUploadingLocations.isEmpty()) {
                        // Copying and then clearing hands the uploader its own list, so later
                        // flushes don't change a batch already handed over.
                        ArrayList<XLDriverLocationWrapper> locations = new ArrayList<>(mUploadingLocations);
                        mUploadingLocations.clear();
                        locationUploader.uploadMultiPoints(locations);

                    }
                }
                break;
                case MESSAGE_BATCH_UPLOAD: {
                    break;
                }
                case LBS_LIVE_CHECK: {
                    sendServiceLiveCheckMessage("发送LBS_LIVE_CHECK_HANDLER");
                    // When the service isn't working, this check does nothing, but it has already
                    // re-armed itself above.
                    if (!XLDriverLbsService.isWorking()) {
                        return;
                    }
                    int collect_interval = GlobalConfigCenter.getInstance().getCollectInterval();
                    long cycleTime = 1000L * collect_interval;
                    // Example: with a collect interval of 1 s, a stall means no accepted collect
                    // tick for 2000 ms. The service is restarted only while the app is in front.
                    if ((System.currentTimeMillis() - mPreCollectMsgTime) >= (cycleTime * 2)) {
                        if (mReport.isAppFront()) {
                            XLDriverLbsService.restartService(mContext);
                        }
                    }
                    break;
                }
                case MESSAGE_GET_ASK: {
                    break;
                }
                case MESSAGE_TOKEN_INVALIDATE: {
                    if (mReport != null) {
                        mReport.onTokenInvalided();
                    }
                    break;
                }
                case MESSAGE_RELEASE: {
                    onRelease();
                    break;
                }
            }
        }
    };

    /**
     * Stops GPS, releases the uploader pool and drops queued points.
     * removeCallbacksAndMessages(null) removes every pending message, including the stall check,
     * which therefore stops re-arming.
     */
    public void onRelease() {
        LogUtils.logError(TAG, "onRelease this = " + this, true);
        if (mLocationManager != null) {
            mLocationManager.stopGps();
        }
        if (mUploaderThreadPool != null) {
            mUploaderThreadPool.release();
        }
        mTempLocations.clear();
        mUploadingLocations.clear();
        handler.removeCallbacksAndMessages(null);
    }

}
