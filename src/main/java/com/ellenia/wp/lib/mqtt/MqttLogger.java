package com.ellenia.wp.lib.mqtt;

import android.util.Log;

import com.ellenia.wp.lib.mqtt.log.LogLevel;

/** Log of the MQTT SDK: to logcat while debug is on, and to the app's callback. */
public final class MqttLogger {
    private static final String TAG = "MqttSdk";

    public interface LogCallback {
        void log(LogLevel level, String tag, String msg);
    }

    private static volatile boolean debug;
    private static volatile LogCallback logCallback;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void setLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    private static void out(int priority, LogLevel level, String msg) {
        if (debug) {
            Log.println(priority, TAG, String.valueOf(msg));
        }
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.log(level, TAG, msg);
        }
    }

    public static void d(LogLevel level, String msg) {
        out(Log.DEBUG, level, msg);
    }

    public static void i(LogLevel level, String msg) {
        out(Log.INFO, level, msg);
    }

    public static void e(LogLevel level, String msg) {
        out(Log.ERROR, level, msg);
    }
}
