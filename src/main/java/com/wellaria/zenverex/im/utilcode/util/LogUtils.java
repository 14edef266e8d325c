package com.wellaria.zenverex.im.utilcode.util;

import android.util.Log;

/**
 * Logcat under tag "IM" (or the first value when more are given).
 */
public final class LogUtils {

    private static final String TAG = "IM";

    private static void log(int priority, Object... contents) {
        if (contents == null || contents.length == 0) return;
        if (contents.length == 1) {
            Log.println(priority, TAG, String.valueOf(contents[0]));
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < contents.length; i++) {
            if (i > 1) sb.append(' ');
            sb.append(contents[i]);
        }
        Log.println(priority, String.valueOf(contents[0]), sb.toString());
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    public static void logCurrentThreadName(String where) {
        i(where, Thread.currentThread().getName());
    }
}
