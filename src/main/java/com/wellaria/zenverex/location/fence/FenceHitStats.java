/*
 * Collects fence statistics for one start–stop period and reports them as a single
 * "fence_hit_ratio" event. start resets the counts and records the start time. FenceController
 * then feeds location callbacks, timer messages and detection results into it. stop records the
 * end time and reports.
 */
package com.wellaria.zenverex.location.fence;

import android.os.SystemClock;

import com.wellaria.zenverex.location.utils.LocMonitorReport;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 统计上报围栏命中率指标
 */
public class FenceHitStats {
    private long startTime;
    private long endTime;
    private int locCallbackCount;
    /**
     * Timer and detection counts are atomic, because they are raised from the handler thread.
     */
    private final AtomicInteger timerCallbackCount = new AtomicInteger(0);
    private final AtomicInteger detectCount = new AtomicInteger(0);
    private final AtomicInteger withinFenceCount = new AtomicInteger(0);

    private void reportStats(){
        HashMap<String, Object> map= new HashMap<>(8);
        // Elapsed realtime in milliseconds, divided by 1000 to give whole seconds.
        map.put("run_time", (endTime-startTime)/1000);
        map.put("loc_callback", locCallbackCount);
        // The atomic counters themselves are placed in the map, not read into plain integers
        // first.
        map.put("timer_callback", timerCallbackCount);
        map.put("within_fence", withinFenceCount);
        map.put("detect_fence", detectCount);
        LocMonitorReport.sensorsReport("fence_hit_ratio", map);
    }

    private void resetStats(){
        startTime = 0;
        endTime = 0;
        locCallbackCount = 0;
        timerCallbackCount.set(0);
        detectCount.set(0);
        withinFenceCount.set(0);
    }

    public void onLocCallback(){
        // Called from the location listener callback.
        locCallbackCount++;
    }

    /**
     * Resetting here, not after the report, keeps the last period's values until the next start.
     */
    public void start(){
        resetStats();
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop(){
        endTime = SystemClock.elapsedRealtime();
        reportStats();
    }

    public void onTimerCallback(){
        timerCallbackCount.getAndAdd(1);
    }

    public void recordDetect(HllFenceStatus status) {
        detectCount.getAndAdd(1);
        if (status == HllFenceStatus.HIT_FENCE){
            withinFenceCount.getAndAdd(1);
        }
    }
}
