/*
 * Runs periodic polygon-fence checks against the newest location fix. start takes the option and
 * listener from a HllFenceClient, starts continuous 3 s location updates, and schedules the first
 * check on a dedicated HandlerThread after firstLocInterval. Each handled message rebuilds the
 * polygon cache when needed, tests the last fix against every fence, posts the results to the main
 * thread, and re-arms the next check after the option's interval. Each location callback also acts
 * as a watchdog: it resends a check if the timer has gone quiet for too long. stop ends the cycle
 * by clearing the option and listener. destroy releases the client and the thread, and after that
 * start always fails.
 */
package com.wellaria.zenverex.location.fence;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FenceController implements IHLLLocationListener {

    private final Context context;
    /**
     * Set by start and cleared by stop or destroy. stop acts only while it is true.
     */
    private volatile boolean started;
    private volatile boolean destroyed;
    private HLLLocationClient locationClient;
    /**
     * Written by the location callback and read on the handler thread by detectFences.
     */
    private HLLLocation lastLocation;
    private HllFenceOption option;
    private HllFenceListener listener;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Set once the handler thread exists, so later starts reuse the same thread.
     */
    private volatile boolean initialized;
    private final Handler mainHandler;
    /**
     * Elapsed-realtime time of the last handled message, also set by start. checkTimerHealth
     * measures how long the timer has been silent from here.
     */
    private long lastCheckTime;
    /**
     * Static, so the value computed by the latest start of any controller is shared by all
     * controllers. It is in milliseconds.
     */
    public static int firstLocInterval = 15 * 1000;
    private final FenceHitStats stats;
    //缓存电子围栏坐标信息
    private final Hashtable<HllFence, LatLng[]> fencePolygons;
    /**
     * MESSAGE_FENCE_POINT starts a run and rebuilds the polygon cache. MESSAGE_CHECK_FENCE only
     * runs detection with the cached polygons.
     */
    private static final int MESSAGE_FENCE_POINT = 1000;
    private static final int MESSAGE_CHECK_FENCE = 1001;

    public FenceController(Context context) {
        this.context = context.getApplicationContext();
        this.stats = new FenceHitStats();
        this.fencePolygons = new Hashtable<>();
        mainHandler = new Handler(Looper.getMainLooper());
        // The location client is created and registered once per controller and is reused across
        // start and stop.
        initLocationClient();
    }


    public void stop() {
        if (started) {
            // With option and listener cleared, a message that is already being handled returns
            // early, and a posted result is not delivered.
            option = null;
            listener = null;
            mainHandler.removeCallbacksAndMessages(null);
            if (handler != null){
                handler.removeCallbacksAndMessages(null);
            }
            locationClient.stopLocation();
            // Every stop while started sends one stats report.
            stats.stop();
            started = false;
        }else {
            LocationUtils.locationOfflineLog("HllFenceController", "stopFence hitFenceSwitch = false or isStarted=" + started);
        }
    }


    //维护当前的lastLocation信息
    @Override
    public void onLocationChanged(HLLLocation loc) {
        // Only the newest fix is kept. Detection reads it when the timer fires, not on every fix.
        lastLocation = loc;
        stats.onLocCallback();
        // Each fix also checks whether the periodic detection has stalled.
        checkTimerHealth();
    }

    @Override
    public void onProviderStatusChange(String provider, int status, Bundle extras) {
    }

    private void initLocationClient() {
        int locSource = 1;
        // Source 1 is the default. Only business type 4 takes the source from the global config.
        if (BaseDelegateManager.getInstance().getBizType() == 4) {
            locSource = LocMdapAdapterUtils.getGlobalLocSource();
        }
        locationClient = new HLLLocationClient(context, locSource);
        HLLLocationClientOption option = new HLLLocationClientOption();
        option.setLocScene("fence_detect");
        // Fixes arrive every 3 s, the same as HllFenceOption's minimum check interval.
        option.setTimeInterval(3 * 1000);
        option.setOnceLocation(false);
        option.setCoordinateType(CoordinateType.GCJ02);
        locationClient.setLocationClientOption(option);
        locationClient.registerLocationListener(this);
    }

    //围栏数据更新了，删掉原有的，重新构建界点对应的坐标
    private void buildFencePolygons() {
        // An empty fence list leaves the old cache in place.
        if (option == null || CollectionUtil.isEmpty(option.getFenceList())) {
            return;
        }
        // The cache is rebuilt in full, so fences removed from the option lose their polygons.
        fencePolygons.clear();
        for (HllFence fence : option.getFenceList()) {
            if (fence == null) {
                continue;
            }
            List<HllFencePoint> points = fence.getFencePointList();
            if (CollectionUtil.isEmpty(points)) {
                continue;
            }
            ArrayList<LatLng> coords = new ArrayList<>();
            for (HllFencePoint point : points) {
                if (point == null) {
                    continue;
                }
                double latitude = point.getLat();
                double longitude = point.getLon();
                // Points with a zero or NaN coordinate are dropped. A fence with no usable points
                // gets an empty array, and detectFence reports UN_KNOW for it.
                if (latitude == 0 || Double.isNaN(latitude) ||
                        longitude == 0 || Double.isNaN(longitude)) {
                    continue;
                }
                coords.add(new LatLng(latitude, longitude));
            }
            // Keyed by the fence object from the option's list. detectFence looks polygons up with
            // those same objects.
            fencePolygons.put(fence, coords.toArray(new LatLng[0]));
        }
    }

    private void startHandlerThread() {
        handlerThread = new HandlerThread("HllFenceDetect");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Updated before the null check, so even messages handled after stop count as
                // timer activity.
                lastCheckTime = SystemClock.elapsedRealtime();
                stats.onTimerCallback();
                // After stop, the cycle ends here because no new check is scheduled.
                if (option == null || listener == null) {
                    return;
                }
                try {
                    // Only the first, delayed message of a start rebuilds the polygons. Later
                    // checks use the cache.
                    if (msg.what == MESSAGE_FENCE_POINT) {
                        buildFencePolygons();
                    }
                    detectFences();
                    // The hasMessages test keeps a single pending check. A check already sent by
                    // the watchdog is not doubled.
                    if (!handler.hasMessages(MESSAGE_CHECK_FENCE)) {
                        handler.sendEmptyMessageDelayed(MESSAGE_CHECK_FENCE, option.getInterval() * 1000L);
                    }
                } catch (Exception e) {
                    LocationUtils.locationOfflineLog("HllFenceController", "handleMessage=" + e);
                }
            }
        };
        initialized = true;
    }

    private void detectFences() {
        HllFenceMultiResult result = new HllFenceMultiResult();
        HLLLocation clientLoc = lastLocation;
        //开启填写了坐标类型，则需要转换上一次定位点的坐标系类别
        if (!LocationUtils.checkLonLatInvalid(clientLoc)) {
            // The fix is converted to the option's coordinate type, so fence points are compared
            // in that system and the listener gets the fix in that system.
            clientLoc = LocationUtils.convertHllLocationCoordType(option.getCoordinateType(), clientLoc);
        }
        result.setLocation(clientLoc);
        List<HllFenceResult> detectList = new ArrayList<>();
        for (HllFence fence : option.getFenceList()) {
            HllFenceResult hllDetectResult = new HllFenceResult();
            hllDetectResult.setFenceData(fence);
            HllFenceStatus status = detectFence(fence, clientLoc);
            hllDetectResult.setFenceStatus(status);
            detectList.add(hllDetectResult);
            stats.recordDetect(status);
        }
        result.setDetectList(detectList);
        // The list is built on the handler thread and delivered on the main thread. The listener
        // is re-read there, because stop may have cleared it in the meantime.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFenceDetection(result);
                }
            }
        });
    }

    /**
     * Safe to call repeatedly: only the first call releases the client and the thread.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        locationClient.unRegisterLocationListener(this);
        locationClient.destroy();
        mainHandler.removeCallbacksAndMessages(null);
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        boolean isQuit = false;
        if (handlerThread != null){
            // quitSafely lets messages that are already due run first. Pending delayed messages
            // were removed just above.
            isQuit = handlerThread.quitSafely();
        }
        started = false;
        // With destroyed set, start returns false from now on.
        destroyed = true;
        LocationUtils.locationOfflineLog("HllFenceController", "destroy = " + isQuit);
    }

    /**
     * 根据client的配置开始持续定位，并延迟启动周期性的围栏检测
     */
    public boolean start(HllFenceClient client) {
        // Fails when the remote fence switch is off or the controller is destroyed.
        if (!LocMdapAdapterUtils.hitFenceSwitch() || destroyed) {
            LocationUtils.locationOfflineLog("HllFenceController", "startFence switch close,isDestroy=" + destroyed);
            return false;
        }
        // Stats are reset and the start time recorded before validation, so a start that fails
        // below still resets them.
        stats.start();
        // The client's current option and listener are read on each start, so changes made before
        // start take effect here.
        option = client.mOption;
        listener = client.mListener;
        if (option == null || listener == null) {
            LocationUtils.locationOfflineLog("HllFenceController", "mFenceOption||mFenceListener is null!");
            return false;
        }
        if (CollectionUtil.isEmpty(option.getFenceList())) {
            LocationUtils.locationOfflineLog("HllFenceController", "fenceList is empty!");
            return false;
        }
        // The thread is created only once per controller.
        if (!initialized) {
            startHandlerThread();
        }
        locationClient.startLocation();
        //首次定位延迟
        firstLocInterval = Math.max(LocMdapAdapterUtils.getLocFenceFirstInterval(),15) * 1000;
        // The delay is at least 15 s: a config value of 10 gives 15000 ms, 20 gives 20000 ms. If a
        // first check is already pending, it is left in place. Otherwise all queued messages are
        // cleared and a new first check is scheduled.
        if (handler != null && !handler.hasMessages(MESSAGE_FENCE_POINT)){
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MESSAGE_FENCE_POINT, firstLocInterval);
        }
        // Counts the start as timer activity, so the watchdog does not fire during the first
        // delay.
        lastCheckTime = SystemClock.elapsedRealtime();
        started = true;
        return true;
    }

    /**
     * UN_KNOW is returned for a null fence, an invalid fix, accuracy above 50, a fence with no
     * cached points, or an exception in the polygon test.
     */
    private HllFenceStatus detectFence(HllFence fence, HLLLocation location) {
        if (fence == null) {
            return HllFenceStatus.UN_KNOW;
        }
        if (LocationUtils.checkLonLatInvalid(location)) {
            return HllFenceStatus.UN_KNOW;
        }
        if (location.getAccuracy() > 50) {
            return HllFenceStatus.UN_KNOW;
        }
        // The cache is filled only by the first message after start, so before that every fence is
        // UN_KNOW.
        LatLng[] latLngPoints = fencePolygons.get(fence);
        if (latLngPoints == null || latLngPoints.length == 0) {
            return HllFenceStatus.UN_KNOW;
        }
        boolean inFence = false;
        try {
            inFence = isInPolygon(latLngPoints, location);
        } catch (Exception e) {
            LocationUtils.locationOfflineLog("HllFenceController", "isInFenceException=" + e);
            return HllFenceStatus.UN_KNOW;
        }
        return inFence ? HllFenceStatus.HIT_FENCE : HllFenceStatus.NOT_HIT_FENCE;
    }

    //射线法判断点是否在多边形内，点在顶点或边上视为在内
    public boolean isInPolygon(LatLng[] points, HLLLocation location) {
        // Casts a ray from the point toward greater longitude and counts the edges it crosses. An
        // odd count means inside. A point within 1e-5 degrees of a vertex, or lying on an edge,
        // returns true at once.
        if (points == null || points.length < 1) {
            return false;
        }
        boolean inside = false;
        // 上个点
        int j = points.length - 1;
        // j starts at the last vertex, so the first edge checked is the closing edge from the last
        // point back to the first.
        for (int i = 0; i < points.length; i++) {
            LatLng p1 = points[i];
            LatLng p2 = points[j];
            // 点与顶点重合
            if (Math.abs(location.getLongitude() - p1.getLongitude()) < 1e-5 && Math.abs(location.getLatitude() - p1.getLatitude()) < 1e-5) {
                // Both coordinate differences must be under 1e-5 degrees.
                return true;
            }
            // 判断是否点在边上
            double s = Math.abs((location.getLatitude() - p1.getLatitude()) * (p2.getLongitude() - p1.getLongitude()) - (location.getLongitude() - p1.getLongitude()) * (p2.getLatitude() - p1.getLatitude()));
            // s is the cross product of the point's offset and the edge. A value near zero means
            // the point is collinear with the edge, and the two product tests keep it between the
            // edge's ends.
            if (s < 1e-10 && (location.getLongitude() - p1.getLongitude()) * (location.getLongitude() - p2.getLongitude()) <= 0
                    && (location.getLatitude() - p1.getLatitude()) * (location.getLatitude() - p2.getLatitude()) <= 0) {
                return true;
            }
            // 边的两个顶点纬度在lat的两侧
            if ((p1.getLatitude() > location.getLatitude()) != (p2.getLatitude() > location.getLatitude())
                    &&
                    location.getLongitude() < (p2.getLongitude() - p1.getLongitude()) * (location.getLatitude() - p1.getLatitude()) / (p2.getLatitude() - p1.getLatitude()) + p1.getLongitude()) {
                // The latitude test runs first, so the division only happens when the edge's ends
                // lie on different sides of the point's latitude, and p2 minus p1 is never zero
                // there.
                inside = !inside;
            }
            j = i;
        }
        return inside;
    }

    /**
     * 检测定时器心跳：
     * 若距上次定时检测已超过阈值且没有待处理的检测消息，立即补发一次检测消息
     */
    private void checkTimerHealth() {
        // Works only after a start and thread creation. Before that, option or handler is null.
        if (option == null || handler == null) {
            return;
        }
        try {
            long delta = SystemClock.elapsedRealtime() - lastCheckTime;
            // The timer counts as stalled after four check intervals or firstLocInterval,
            // whichever is longer. Example: interval 3 gives 12000 ms, so the 15000 ms first delay
            // is used.
            long threshold = Math.max(option.getInterval() * 1000L * 4L, firstLocInterval);
            //避免重复发送检测消息
            if (delta > threshold
                    && !handler.hasMessages(MESSAGE_CHECK_FENCE)) {
                // Sent without delay, and as a check message, so it runs detection with the cached
                // polygons and does not rebuild them.
                handler.sendEmptyMessage(MESSAGE_CHECK_FENCE);
            }
        } catch (Exception e) {
            LocationUtils.locationOfflineLog("HllFenceController", "checkTimerHealth=" + e);
        }
    }

}
