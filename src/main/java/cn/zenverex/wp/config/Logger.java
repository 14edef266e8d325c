package cn.zenverex.wp.config;

import android.util.Log;

/** Log of the config SDK; lines also go to the app's {@link MarsConfig.IMarsConfigLog} if one is set. */
public final class Logger {
    private static final String TAG = "MarsConfig";
    private static MarsConfig.IMarsConfigLog marsConfigLog;

    public static void setMarsConfigLog(MarsConfig.IMarsConfigLog log) {
        marsConfigLog = log;
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
        if (marsConfigLog != null) {
            marsConfigLog.log(TAG, msg);
        }
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
        if (marsConfigLog != null) {
            marsConfigLog.log(TAG, e == null ? msg : msg + ": " + e);
        }
    }
}
