/*
 * Runs geofence detection: it owns a location client asking for continuous GCJ02 fixes every 3000
 * ms, keeps the newest fix, and on a worker HandlerThread tests that fix against every fence
 * polygon of the current option, posting the per-fence results to the listener on the main thread.
 * startFence arms a delayed main-thread message that after FIRST_INTERVAL starts the first detect,
 * and each detect then queues the next one after the option's interval. stopFence clears the
 * option and cancels messages, destroyFence tears down the client and thread for good, and each
 * location callback can restart a loop that has gone silent. HllFenceMonitor counts callbacks,
 * detects and hits and reports them on stop.
 */
package com.wellaria.zenverex.location.fence;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.wellaria.zenverex.location.HllLocationClient;
import com.wellaria.zenverex.location.HllLocationClientOption;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.location.interfaces.IHllLocationListener;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.location.utils.LocationMdapConfig;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.CoordinateType;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏控制器
 */
public class HllFenceController implements IHllLocationListener {
    public static final String TAG = "HllFenceController";
    /**
     * Fixes whose accuracy is above this value give UN_KNOW for every fence instead of a hit or
     * miss.
     */
    public static final int LOCATION_VALID_THRESHOLD = 50;

    /**
     * Mutable and static, so each startFence rewrites it for every instance; it starts at 15000
     * ms.
     */
    public static int FIRST_INTERVAL = 15 * 1000;
    public static final int FIRST_FENCE_DETECT = 1000;//首次围栏检测
    public static final int CONTINUE_FENCE_DETECT = 1001;//定时围栏检测
    public static final int MAP_BASE_INIT = 1002;//延迟触发首次围栏检测

    private final Context mContext;
    private final Handler mMainHandler;
    private final HllFenceMonitor mMonitor;
    private HandlerThread mHandlerThread;
    private Handler mWorkerHandler;
    private HllLocationClient mLocationClient;

    private HllFenceOption mFenceOption;
    private HllFenceListener mFenceListener;
    private HLLLocation mLastLocation;
    /**
     * These flags are volatile because they are read from the main handler, the worker handler and
     * location callbacks.
     */
    private volatile boolean mInit;//定时轮询是否已初始化
    private volatile boolean isDestroy;
    private volatile boolean isStarted;
    /**
     * elapsedRealtime of the latest worker message or start, which checkTimerHealth uses to spot a
     * stalled loop.
     */
    private long mLastLoopTime;//最后活跃时间


    public HllFenceController(Context context) {
        mContext = context.getApplicationContext();
        mMonitor = new HllFenceMonitor();
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != MAP_BASE_INIT) {
                    return;
                }
                if (mWorkerHandler == null) {
                    return;
                }
                // Clearing the worker queue first drops any pending continue message, so the loop
                // restarts from a first detect; nothing runs if the fence was stopped meanwhile.
                if (isStarted) {
                    mWorkerHandler.removeCallbacksAndMessages(null);
                    if (!mWorkerHandler.hasMessages(FIRST_FENCE_DETECT)) {
                        mWorkerHandler.sendEmptyMessage(FIRST_FENCE_DETECT);
                    }
                }
            }
        };
        // The location client exists from construction onward, which startFence, stopFence and
        // destroyFence rely on.
        initLocation();
    }

    private void initLocation() {
        // Biz type 22 takes its location source from the global config; every other biz type uses
        // source 1.
        int source = DelegateContext.getBizType() == 22 ? DelegateContext.getMarsConfig().getLocMdapConfig().getGlobalLocSource() :
                1;
        mLocationClient = new HllLocationClient(mContext, source);
        HllLocationClientOption option = new HllLocationClientOption();
        option.setLocScene("fence_detect");
        option.setTimeInterval(3000);
        option.setOnceLocation(false);
        option.setCoordinateType(CoordinateType.GCJ02);
        mLocationClient.setLocationClientOption(option);
        mLocationClient.registerLocationListener(this);
    }

    /**
     * Returns false when the fence switch is off, the controller was destroyed, the option or
     * listener is missing, or the fence list is empty; the monitor is reset before those checks,
     * so a rejected start also clears its counters.
     */
    public boolean startFence(HllFenceClient client) {
        if (!LocationMdapConfig.getLocValue().hitFenceSwitch()||isDestroy) {
            LogUtils.logInfo(TAG, "startFence switch close,isDestroy=" + isDestroy, true);
            return false;
        }
        mMonitor.onFenceStart();
        mFenceOption = client.mOption;
        mFenceListener = client.mListener;
        if (mFenceOption == null || mFenceListener == null) {
            LogUtils.logInfo(TAG, "mFenceOption||mFenceListener is null!", true);
            return false;
        }
        if (CollectionUtil.isEmpty(mFenceOption.getFenceList())) {
            LogUtils.logInfo(TAG, "fenceList is empty!", true);
            return false;
        }
        // The worker thread is created on the first successful start and reused by later starts.
        if (!mInit) {
            initTimer();
        }
        mLocationClient.startLocation();
        // The configured value is taken as seconds with a floor of 15: 10 gives 15000 ms and 30
        // gives 30000 ms.
        FIRST_INTERVAL = Math.max(LocationMdapConfig.getLocValue().getLocFenceFirstInterval(), 15) * 1000;
        // Keeps a repeated startFence from queuing a second first-detect trigger.
        if (!mMainHandler.hasMessages(MAP_BASE_INIT)) {
            mMainHandler.sendEmptyMessageDelayed(MAP_BASE_INIT, FIRST_INTERVAL);
        }
        // The start counts as activity so the health check does not fire before the first detect
        // is due.
        mLastLoopTime = SystemClock.elapsedRealtime();
        isStarted = true;
        return true;
    }

    public void stopFence() {
        if (!isStarted) {
            LogUtils.logInfo(TAG, "stopFence isStarted=" + isStarted, true);
            return;
        }
        // Nulling the option and listener makes a worker message that is already running return
        // early and the main-thread post skip delivery.
        mFenceOption = null;
        mFenceListener = null;
        mMainHandler.removeCallbacksAndMessages(null);
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
        mLocationClient.stopLocation();
        mMonitor.onFenceStop();
        isStarted = false;
    }

    /**
     * One-way: after this startFence always returns false; quitSafely lets messages that are
     * already due finish before the thread stops.
     */
    public void destroyFence() {
        if (isDestroy) {
            return;
        }
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.destroy();
        mMainHandler.removeCallbacksAndMessages(null);
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
        boolean destroy = false;
        if (mHandlerThread != null) {
            destroy = mHandlerThread.quitSafely();
        }
        isStarted = false;
        isDestroy = true;
        LogUtils.logInfo(TAG, "destroy = " + destroy, true);
    }

    private void initTimer() {
        mHandlerThread = new HandlerThread("HllFenceDetect");
        mHandlerThread.start();
        mWorkerHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message counts as a heartbeat and a timer callback, even when the fence
                // has been stopped.
                mLastLoopTime = SystemClock.elapsedRealtime();
                mMonitor.onTimerCallback();
                // After stopFence the option is null, so the loop ends here without queuing
                // another message.
                if (mFenceOption == null || mFenceListener == null) {
                    return;
                }
                try {
                    if (msg.what == FIRST_FENCE_DETECT) {
                        handFenceData();
                    }
                    doFenceDetect();
                    // At most one continue message is kept pending, even when checkTimerHealth has
                    // already queued one; interval 5 gives a delay of 5000 ms.
                    if (!mWorkerHandler.hasMessages(CONTINUE_FENCE_DETECT)) {
                        mWorkerHandler.sendEmptyMessageDelayed(CONTINUE_FENCE_DETECT, mFenceOption.getInterval() * 1000L);
                    }
                } catch (Exception exception) {
                    LogUtils.logInfo(TAG, "handleMessage=" + exception, true);
                }
            }
        };
        mInit = true;
    }

    /**
     * Reads mLastLocation once so the whole pass uses one fix; only a valid fix is converted to
     * the option's coordinate type, and an invalid one makes every fence UN_KNOW.
     */
    private void doFenceDetect() {
        HllFenceMultiResult multiResult = new HllFenceMultiResult();
        HLLLocation tempLocation = mLastLocation;
        if (!LocUtils.checkLonLatInvalid(tempLocation)) {
            tempLocation = LocUtils.convertHllLocationType(mFenceOption.getCoordinateType(), tempLocation);
        }
        multiResult.setLocation(tempLocation);
        ArrayList<HllFenceResult> result = new ArrayList<>();
        for (HllFence fence : mFenceOption.getFenceList()) {
            HllFenceResult item = new HllFenceResult();
            item.setFenceData(fence);
            HllFenceStatus status = getFenceDetectStatus(fence, tempLocation);
            item.setFenceStatus(status);
            result.add(item);
            //上报围栏检测状态
            mMonitor.onFenceDetect(status);
        }
        multiResult.setDetectList(result);
        // The listener is checked again on the main thread because stopFence may have cleared it
        // after detection finished.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFenceListener != null) {
                    mFenceListener.onFenceDetection(multiResult);
                }
            }
        });
    }

    /**
     * UN_KNOW for a null fence, an invalid fix or accuracy over 50; otherwise hit or not hit by
     * the polygon test.
     */
    private HllFenceStatus getFenceDetectStatus(HllFence fence, HLLLocation location) {
        if (fence == null) {
            return HllFenceStatus.UN_KNOW;
        }
        if (LocUtils.checkLonLatInvalid(location)) {
            return HllFenceStatus.UN_KNOW;
        }
        if(location.getAccuracy()>LOCATION_VALID_THRESHOLD){
            return HllFenceStatus.UN_KNOW;
        }
        LatLng[] list = toLatLngArray(fence.getFencePointList());
        boolean isInclude = isCoordinateInFence(list, location.getLatitude(), location.getLongitude());
        return isInclude ? HllFenceStatus.HIT_FENCE : HllFenceStatus.NOT_HIT_FENCE;
    }

    /**
     * Drops null points and points with a zero or NaN coordinate; a null or fully dropped list
     * gives an empty array, which the polygon test treats as outside.
     */
    private static LatLng[] toLatLngArray(List<HllFencePoint> points) {
        List<LatLng> tempList = new ArrayList<>();
        if (points != null) {
            for (HllFencePoint point : points) {
                if (point == null) {
                    continue;
                }
                double lat = point.getLat();
                double lng = point.getLon();
                if (lat == 0 || Double.isNaN(lat) || lng == 0 || Double.isNaN(lng)) {
                    continue;
                }
                tempList.add(new LatLng(lat, lng));
            }
        }
        return tempList.toArray(new LatLng[0]);
    }

    /**
     * 判断坐标点是否在围栏内
     * Determine whether the coordinate point is in the fence
     *
     * @param fencePoints 范围点
     * @param lat         与围栏点纬度比较的值
     * @param lon         与围栏点经度比较的值
     * @return 在围栏内返回true 反之返回false
     */
    public boolean isCoordinateInFence(LatLng[] fencePoints, double lat, double lon) {
        int fencePointSize = fencePoints.length;
        if (fencePointSize == 0) {
            return false;
        }
        // 交点个数
        int count = 0;
        for (int i = 0; i < fencePointSize; i++) {
            // Wrapping to index 0 closes the polygon with the last edge.
            int j = (i + 1) % fencePointSize;
            // 线段两端坐标
            double aLat = fencePoints[i].getLatitude(), aLon = fencePoints[i].getLongitude();
            double bLat = fencePoints[j].getLatitude(), bLon = fencePoints[j].getLongitude();
            // 边界为垂线且点在边界上，直接返回true
            if (aLon == bLon && lon == aLon && lat >= Math.min(aLat, bLat) && lat <= Math.max(aLat, bLat)) {
                return true;
            }
            // 经度不在线段范围内（含垂线）不考虑
            if (lon < Math.min(aLon, bLon) || lon >= Math.max(aLon, bLon)) {
                continue;
            }
            // 边在该经度处的纬度
            double crossLat = (lon - aLon) * (bLat - aLat) / (bLon - aLon) + aLat;
            // 如果点在线上
            if (crossLat == lat) {
                return true;
            }
            if (crossLat > lat) {
                count++;
            }
        }
        // count%2==1 在内
        return (count % 2 == 1);
    }

    private void handFenceData() {
        if (mFenceOption == null || CollectionUtil.isEmpty(mFenceOption.getFenceList())) {
            return;
        }
        //将围栏点转为LatLng
        for (HllFence fence : mFenceOption.getFenceList()) {
            if (fence == null) {
                continue;
            }
            List<HllFencePoint> list = fence.getFencePointList();
            if (CollectionUtil.isEmpty(list)) {
                continue;
            }
            List<LatLng> tempList = new ArrayList<>();
            for (HllFencePoint latLng : list) {
                if (latLng == null) {
                    continue;
                }
                double lat = latLng.getLat();
                double lng = latLng.getLon();
                if (lat == 0 || Double.isNaN(lat) || lng == 0 || Double.isNaN(lng)) {
                    continue;
                }
                tempList.add(new LatLng(lat, lng));
            }
        }
    }

    @Override
    public void onLocationChanged(HLLLocation location) {
        //不做防抖动
        mLastLocation = location;
        mMonitor.onLocationChange();
        checkTimerHealth();
    }

    @Override
    public void onProviderStatusChange(String provider, int status, Bundle extras) {

    }

    /**
     * Requeues a continue message when the loop has been silent longer than the larger of four
     * intervals and FIRST_INTERVAL; interval 10 gives 40000 ms, while interval 2 gives 8000 ms, so
     * 15000 ms is used. It does nothing before the first start or after stopFence.
     */
    private void checkTimerHealth() {
        if (mFenceOption == null || mWorkerHandler == null) {
            return;
        }
        try {
            long aliveTime = SystemClock.elapsedRealtime() - mLastLoopTime;
            if (aliveTime > Math.max(mFenceOption.getInterval() * 1000L * 4L, FIRST_INTERVAL)) {
                if (!mWorkerHandler.hasMessages(CONTINUE_FENCE_DETECT)) {
                    mWorkerHandler.sendEmptyMessage(CONTINUE_FENCE_DETECT);
                }
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "checkTimerHealth=" + e, true);
        }

    }
}
