package com.wp.apmCommon.log;

import android.util.Log;

import com.ellenia.wp.argus.android.Argus;

/**
 * APM 内部日志：写 logcat；第一个参数为 true 的还写进 Argus 实时日志。
 * A message with args is formatted with String.format.
 */
public final class ALog {
    private static final String PREFIX = "APM.";

    private ALog() {
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, false, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, false, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, false, tag, msg);
    }

    public static void i(boolean online, String tag, String msg, Object... args) {
        log(Log.INFO, online, tag, format(msg, args));
    }

    public static void w(boolean online, String tag, String msg, Object... args) {
        log(Log.WARN, online, tag, format(msg, args));
    }

    public static void e(boolean online, String tag, String msg, Object... args) {
        log(Log.ERROR, online, tag, format(msg, args));
    }

    public static void eFormat(boolean online, String tag, String msg, Object... args) {
        log(Log.ERROR, online, tag, format(msg, args));
    }

    public static void log(boolean online, String tag, String msg, Object... args) {
        log(Log.INFO, online, tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 || msg == null ? msg : String.format(msg, args);
    }

    private static void log(int priority, boolean online, String tag, String msg) {
        if (msg == null) {
            return;
        }
        Log.println(priority, PREFIX + tag, msg);
        if (online) {
            if (priority == Log.ERROR) {
                Argus.logger().online().e(PREFIX + tag, msg);
            } else if (priority == Log.WARN) {
                Argus.logger().online().w(PREFIX + tag, msg);
            } else {
                Argus.logger().online().i(PREFIX + tag, msg);
            }
        }
    }
}
