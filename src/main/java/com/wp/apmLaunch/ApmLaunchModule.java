package com.wp.apmLaunch;

import android.content.Context;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.callback.IApmCommonCallback;
import com.wp.apmCommon.http.EasyOkHttpClient;
import com.wp.apmCommon.http.HttpCallback;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.utils.AppUtil;
import com.wp.apmCommon.utils.DeviceInfoUtil;
import com.wp.apmCommon.utils.EnvUtil;
import com.wp.apmCommon.utils.GsonUtil;
import com.wp.apmCommon.utils.RadarUtil;
import com.wp.apmCommon.utils.TimeUtil;
import com.wp.apmLaunch.config.LaunchConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Launch monitor: times the launch from the app start to the first frame (start time) and to the
 * fully drawn page (fully time), with the events in between (ad, config, ...), and posts each
 * result as JSON to the launch host.
 */
public class ApmLaunchModule {
    private static final String TAG = "HadesApm.Launch";
    public static final String LAUNCH_PATH = "/api/hades/apm/launch";
    private static final long SLOW_LAUNCH_MS = 5000;
    private static final ApmLaunchModule INSTANCE = new ApmLaunchModule();

    private LaunchConfig config;
    private final Map<String, LaunchEvent> events = new LinkedHashMap<>();
    private volatile boolean interrupted;
    private volatile boolean adSkipped;
    private volatile boolean adClicked;
    private long startCost = -1;

    public static ApmLaunchModule getInstance() {
        return INSTANCE;
    }

    public void init(Context context, LaunchConfig config) {
        this.config = config;
        AppUtil.appType = config.appType == null ? "" : config.appType;
        if (config.sslSocketFactory != null && config.trustManager != null) {
            EasyOkHttpClient.init(config.sslSocketFactory, config.trustManager);
        }
    }

    private boolean isOn() {
        return config != null && config.launchSwitch;
    }

    /**
     * One "appStart" record per process start.
     */
    public void reportAppStartEvent() {
        if (!isOn()) {
            return;
        }
        LaunchInfo info = newInfo("appStart");
        post(info);
    }

    public synchronized void startLaunchEvent(String name) {
        events.put(name, new LaunchEvent(name, TimeUtil.currentTime()));
    }

    public synchronized void endLaunchEvent(String name) {
        LaunchEvent event = events.get(name);
        if (event != null && event.end == 0) {
            event.end = TimeUtil.currentTime();
            event.cost = event.end - event.start;
        }
    }

    public void clickSkipAd() {
        adSkipped = true;
    }

    public void clickAdDetail() {
        adClicked = true;
    }

    /**
     * The launch left the normal path (app went to the back, ad opened ...): its times are sent
     * marked as interrupted.
     */
    public void interrupt() {
        interrupted = true;
    }

    /**
     * Drops events begun before startTime: they belong to an earlier launch.
     */
    public synchronized void filterIllegalEvent(long startTime) {
        Iterator<LaunchEvent> iterator = events.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().start < startTime) {
                iterator.remove();
            }
        }
    }

    /**
     * First frame shown: sends the time since the app start.
     */
    public void submitStartTime() {
        if (!isOn() || startCost >= 0) {
            return;
        }
        LaunchInfo info = newInfo("startTime");
        startCost = info.cost;
        if (!interrupted && info.cost > SLOW_LAUNCH_MS) {
            RadarUtil.INSTANCE.reportSlowLaunch2Radar();
        }
        post(info);
    }

    /**
     * Page fully drawn: sends the time since the app start.
     */
    public void submitFullyTime() {
        if (!isOn()) {
            return;
        }
        post(newInfo("fullyTime"));
    }

    private synchronized LaunchInfo newInfo(String type) {
        LaunchInfo info = new LaunchInfo();
        info.type = type;
        info.appType = AppUtil.getAppType();
        info.deviceId = config.deviceId.isEmpty() ? DeviceInfoUtil.getDeviceId() : config.deviceId;
        info.appStartTime = config.appStartTime;
        info.reportTime = TimeUtil.currentTime();
        info.cost = info.reportTime - config.appStartTime;
        info.interrupt = interrupted ? 1 : 0;
        info.adSkip = adSkipped ? 1 : 0;
        info.adClick = adClicked ? 1 : 0;
        info.events = new ArrayList<>(events.values());
        info.launchChain = config.starters;
        return info;
    }

    private void post(LaunchInfo info) {
        IApmCommonCallback callback = ApmCommonManager.getInstance().getCallback();
        if (callback != null) {
            info.extra = callback.onCallbackLaunchInfo(GsonUtil.toJson(info));
        }
        String json = GsonUtil.toJson(info);
        Request request = new Request.Builder()
                .url(EnvUtil.INSTANCE.getLaunchHostWithEnv() + LAUNCH_PATH)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .build();
        EasyOkHttpClient.enqueue(request, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                ALog.i(TAG, info.type + " reported, cost=" + info.cost);
            }

            @Override
            public void onFailure(String errorMessage) {
                ALog.e(TAG, info.type + " report failed: " + errorMessage);
            }
        });
    }

    static class LaunchEvent {
        String name;
        long start;
        long end;
        long cost;

        LaunchEvent(String name, long start) {
            this.name = name;
            this.start = start;
        }
    }

    static class LaunchInfo {
        String type;
        String appType;
        String deviceId;
        long appStartTime;
        long reportTime;
        long cost;
        int interrupt;
        int adSkip;
        int adClick;
        List<LaunchEvent> events;
        List<LinkedList<String>> launchChain;
        String extra;
    }
}
