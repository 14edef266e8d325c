/*
 * Watches each location source for missing callbacks using main-thread Handler messages whose what
 * is the source id. scheduleTimeout arms the watch and resetTimeout disarms it. When the message
 * fires, onCallbackTimeout takes one of two paths. With the new-switch flag off, it reports once
 * after 30 seconds. With the flag on, it counts one-second ticks, restarts the source after
 * noCallbackCount ticks and re-arms itself on every tick.
 */
package com.wellaria.zenverex.location.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellaria.zenverex.location.backup.LocFunctionAdapter;
import com.wellaria.zenverex.location.controller.LocationClientRouter;

import java.util.Hashtable;

/**
 * 定位超时 统一解决
 */
public class LocTimeoutMonitor {

    /**
     * Ticks counted per source in the new mode; scheduleTimeout keeps them, and they are cleared
     * by resetTimeout or when the threshold is reached.
     */
    private static final Hashtable<Integer, Integer> callbackCounts = new Hashtable<>();

    public interface TimeoutListener {
        void onTimeout(int locSource);
    }
    /**
     * May be null; every notification checks it first.
     */
    private static TimeoutListener listener;

    private static final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onCallbackTimeout(msg.what);
        }
    };

    public static void resetTimeout(int locSource) {
        // This clears the count for this source only and cancels this source's pending message.
        callbackCounts.remove(locSource);
        timeoutHandler.removeMessages(locSource);
    }

    public static void onCallbackTimeout(int locSource) {
        if (!LocMdapAdapterUtils.getLocNewSwitch().isCallbackTimeoutChanged()) {
            LocMonitorReport.onLocationFirstException(locSource);
            // 30秒无回调
            if (null != listener) {
                listener.onTimeout(locSource);
            }
            LocationUtils.locationOfflineLog("LocTimeoutMonitor", "callback exception locSource = " + locSource);
            // This path posts nothing, so no further check happens until scheduleTimeout runs
            // again.
            return;
        }

        Integer count = callbackCounts.get(locSource);
        count = (count == null ? 0 : count) + 1;

        // Example: with noCallbackCount 3, ticks give counts 1, 2, 3; the third restarts the
        // source and stores 0, so the next restart needs three more ticks.
        if (count >= LocMdapAdapterUtils.getLocNewSwitch().noCallbackCount) {
            LocationClientRouter.restart(locSource);
            LocFunctionAdapter.setTencentCoreLog(true);
            count = 0;
            LocMonitorReport.onLocationFirstException(locSource);
            if (null != listener) {
                listener.onTimeout(locSource);
            }
            LocationUtils.locationOfflineLog("LocTimeoutMonitor", "new callback exception locSource = " + locSource);
        }
        callbackCounts.put(locSource, count);
        // Re-arms every second, whether or not a restart happened, until resetTimeout removes the
        // message.
        timeoutHandler.sendEmptyMessageDelayed(locSource, 1000L);
    }

    public static void scheduleTimeout(int locSource) {
        // Dropping the pending message first leaves at most one armed timer for this source after
        // the call.
        timeoutHandler.removeMessages(locSource);
        if (!LocMdapAdapterUtils.getLocNewSwitch().isCallbackTimeoutChanged()) {
            timeoutHandler.sendEmptyMessageDelayed(locSource, 30 * 1000L);
        } else {
            timeoutHandler.sendEmptyMessageDelayed(locSource, 1000L);
        }
    }
}
