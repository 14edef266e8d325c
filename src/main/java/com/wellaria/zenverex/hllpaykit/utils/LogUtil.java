/*
 * Static logging front end shared by the payment code. Each level method hands the message to the
 * registered LogCallback whenever one is set, whatever the debug flag says, and writes to Logcat
 * only after setIsDebug(true). Both settings live in static fields, so they apply process-wide
 * from the moment they are set.
 */
package com.wellaria.zenverex.hllpaykit.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "hllPay";

    public static final String CRASH_TAG = "hllPayCrash";

    private static boolean sIsDebug = false;

    private static LogCallback slogCallback;

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void setLogCallback(LogCallback logCallback) {
        slogCallback = logCallback;
    }

    /**
     * The level is lost on the callback path: v, d, i, w and e all call the same log method.
     */
    public static void v(String msg) {
        if (slogCallback != null) {
            slogCallback.log(TAG, msg);
        }
        if (sIsDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (slogCallback != null) {
            slogCallback.log(TAG, msg);
        }
        if (sIsDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (slogCallback != null) {
            slogCallback.log(TAG, msg);
        }
        if (sIsDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (slogCallback != null) {
            slogCallback.log(TAG, msg);
        }
        if (sIsDebug) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (slogCallback != null) {
            slogCallback.log(TAG, msg);
        }
        if (sIsDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (slogCallback != null) {
            slogCallback.log(tag, msg);
        }
        if (sIsDebug) {
            Log.e(tag, msg);
        }
    }

    /**
     * The callback gets only the message; the throwable reaches Logcat alone.
     */
    public static void e(String msg, Throwable e) {
        if (slogCallback != null) {
            slogCallback.log(TAG, msg);
        }
        if (sIsDebug) {
            Log.e(TAG, msg, e);
        }
    }

    /**
     * Never reaches the callback; prints at error level with an "http ->" prefix, and only in
     * debug mode.
     */
    public static void printHttp(String content) {
        if (sIsDebug) {
            Log.e(TAG, "http ->  " + content);
        }
    }
}
