package com.wellaria.zenverex.offline.webview.log;

import android.util.Log;

import com.wellaria.zenverex.offline.webview.OfflineWebViewManager;

/**
 * Logs to the logger given at init, else to logcat.
 */
public class OfflineWebLog {

    private static void log(String level, String tag, String msg) {
        Logger logger = OfflineWebViewManager.getInstance().getLogger();
        if (logger != null) {
            logger.log(tag, level + ": " + msg);
        } else {
            Log.println("E".equals(level) ? Log.ERROR : Log.DEBUG, tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        log("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        log("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        log("E", tag, msg);
    }

    public static void e(String tag, Throwable t) {
        log("E", tag, Log.getStackTraceString(t));
    }
}
