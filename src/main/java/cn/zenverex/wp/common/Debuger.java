package cn.zenverex.wp.common;

import android.util.Log;

/** Debug log switch shared by the SDKs; prints only while enabled. */
public final class Debuger {
    private static volatile boolean enable;

    public static void set(boolean on) {
        enable = on;
    }

    public static void debug(String tag, String msg) {
        if (enable) {
            Log.d(tag, msg);
        }
    }
}
