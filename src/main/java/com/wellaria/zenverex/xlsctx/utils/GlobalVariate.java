/*
 * Keeps one process-wide order-confirmation timestamp and tells whether fewer than a given number
 * of milliseconds have passed since it.
 */
package com.wellaria.zenverex.xlsctx.utils;

import android.os.SystemClock;

import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

public class GlobalVariate {

    private static final String TAG = "GlobalVariate";

    private static long confirmOrderTime = 0L;

    public static void setConfirmOrderTime(long time) {
        LogUtils.logDebug(TAG, "setConfirmOrderTime confirmOrderTime = " + time);
        confirmOrderTime = time;
    }

    /**
     * Compares against SystemClock.elapsedRealtime, so callers must store a value from that same
     * clock. While the timestamp is still 0, the difference is the time since boot.
     */
    public static boolean isLessThan(int time) {
        return SystemClock.elapsedRealtime() - confirmOrderTime < time;
    }

}
