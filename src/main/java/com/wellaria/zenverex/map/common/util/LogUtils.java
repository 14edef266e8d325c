package com.wellaria.zenverex.map.common.util;

import android.util.Log;

import com.wellaria.zenverex.map.common.LogManager;

/**
 * 地图 SDK 的简单日志：log/info 写入 LogManager，d/i/w/e 在调试开关打开时打到 logcat（e 总是打）
 */
public class LogUtils {
    private static boolean debug;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void log(String tag, String msg) {
        LogManager.getInstance().log(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogManager.getInstance().info(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }
}
