// Stand-in for LiveEventBus (com.jeremyliao.liveeventbus, AAR only): thread checks.
package com.jeremyliao.liveeventbus.utils;

import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
