package com.wellaria.zenverex.map.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler shared by the map and location code.
 */
public class HandlerUtil {

    private static volatile Handler sMainHandler;

    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (HandlerUtil.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }
}
