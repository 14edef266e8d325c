package com.ellenia.wp.hdid.config;

import android.util.Log;

/** Log of the device-id SDK; lines also go to the app's callback if one is set. */
public final class Logger {
    private static final String TAG = "Hdid";

    public interface LoggerCallback {
        void onLog(String level, String msg);
    }

    private static volatile LoggerCallback loggerCallback;

    public static void setLoggerCallback(LoggerCallback callback) {
        loggerCallback = callback;
    }

    private static void out(int priority, String level, String msg) {
        Log.println(priority, TAG, String.valueOf(msg));
        LoggerCallback callback = loggerCallback;
        if (callback != null) {
            callback.onLog(level, msg);
        }
    }

    public static void d(String msg) {
        out(Log.DEBUG, "debug", msg);
    }

    public static void log(String msg) {
        out(Log.INFO, "info", msg);
    }

    public static void info(String msg) {
        out(Log.INFO, "info", msg);
    }

    public static void e(String msg) {
        out(Log.ERROR, "error", msg);
    }

    public static void error(String msg) {
        out(Log.ERROR, "error", msg);
    }

    public static void logError(String msg) {
        out(Log.ERROR, "error", msg);
    }
}
