/*
 * Collects counts for one fence run between onFenceStart and onFenceStop and sends them on stop as
 * one fence_hit_ratio report. The timer, detect and hit counters are atomics, while the location
 * count is a plain int.
 */
package com.wellaria.zenverex.location.fence;

import android.os.SystemClock;

import com.wellaria.zenverex.location.monitor.LocMonitorReport;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 围栏执行情况上报
 */
public class HllFenceMonitor {
    public static final String FENCE_HIT_RATIO = "fence_hit_ratio";

    private long mFenceStartTime;
    private long mFenceStopTime;
    private int mLocationChangeCount;
    private final AtomicInteger mTimerCallbackCount = new AtomicInteger(0);
    private final AtomicInteger mFenceDetectCount = new AtomicInteger(0);
    private final AtomicInteger mFenceHitCount = new AtomicInteger(0);

    /**
     * Resetting at start makes each report cover a single run.
     */
    public void onFenceStart() {
        reset();
        mFenceStartTime = SystemClock.elapsedRealtime();
    }

    private void reset() {
        mFenceStartTime = 0;
        mFenceStopTime = 0;
        mLocationChangeCount = 0;
        mTimerCallbackCount.set(0);
        mFenceDetectCount.set(0);
        mFenceHitCount.set(0);
    }

    public void onFenceStop() {
        mFenceStopTime = SystemClock.elapsedRealtime();
        reportIndicator();
    }

    private void reportIndicator() {
        HashMap<String, Object> params = new HashMap<>(8);
        // Milliseconds divided by 1000 truncate, so 65400 ms is reported as 65.
        params.put("run_time", (mFenceStopTime - mFenceStartTime) / 1000);
        params.put("loc_callback", mLocationChangeCount);
        params.put("timer_callback", mTimerCallbackCount);
        params.put("within_fence", mFenceHitCount);
        params.put("detect_fence", mFenceDetectCount);
        LocMonitorReport.sensorsReport(FENCE_HIT_RATIO, params);
    }

    public void onLocationChange() {
        mLocationChangeCount++;
    }

    public void onTimerCallback() {
        mTimerCallbackCount.getAndAdd(1);
    }

    /**
     * Every status counts toward detect_fence and only HIT_FENCE counts toward within_fence, so
     * the two together give the hit ratio over all fences and passes.
     */
    public void onFenceDetect(HllFenceStatus status) {
        mFenceDetectCount.getAndAdd(1);
        if (status == HllFenceStatus.HIT_FENCE) {
            mFenceHitCount.getAndAdd(1);
        }
    }
}
