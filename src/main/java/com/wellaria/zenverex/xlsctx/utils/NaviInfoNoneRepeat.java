/*
 * Throttles actions across the whole process. filter runs the listener only when at least interval
 * milliseconds of elapsedRealtime have passed since the last run it allowed. mLastTime is shared
 * by every caller.
 */
package com.wellaria.zenverex.xlsctx.utils;

import android.os.SystemClock;

public class NaviInfoNoneRepeat {
    private static long mLastTime;
    public interface ActionListener{
        void doAction();
    }
    public static void filter(int interval, ActionListener listener){
        //通过滤重，然后进行后续操作。
        long now = SystemClock.elapsedRealtime();
        if (now - mLastTime >= interval) {
            listener.doAction();
            mLastTime = now;
        }
    }
}
