package com.wellaria.zenverex.im.tuikit.utils;

import android.util.Log;

/**
 * Log of the chat UI kit; every line is tagged "TUIKit-" plus the caller's tag.
 */
public class TUIKitLog {
    private static final String PREFIX = "TUIKit-";

    public static void v(String tag, String msg) {
        Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
