/*
 * Forwards every Tinker log level to TinkerManager.log as "tag--->message", formatting the message
 * with its arguments when an argument array is passed. The static enabled flag silences all levels
 * at once. XLTinkerUncaughtExceptionHandler switches it off before it handles a crash, and this
 * class never turns it back on.
 */
package com.bellarix.app.tinker;

import android.util.Log;

import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

public class XLTinkerLog implements ShareTinkerLog.TinkerLogImp {

    /**
     * Public and static so other classes can mute logging; it starts true.
     */
    public static boolean enabled = true;

    public XLTinkerLog() {
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        if (!enabled) {
            return;
        }
        // With a null argument array the message is logged as is; otherwise it goes through
        // String.format, e.g. msg "v%s" with obj {2} logs "tag--->v2".
        TinkerManager
            .log(tag + "--->" + (obj != null ? String.format(msg, obj) : msg));
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        if (!enabled) {
            return;
        }

        TinkerManager
            .log(tag + "--->" + (obj != null ? String.format(msg, obj) : msg));
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        if (!enabled) {
            return;
        }
        TinkerManager
            .log(tag + "--->" + (obj != null ? String.format(msg, obj) : msg));
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        if (!enabled) {
            return;
        }
        TinkerManager
            .log(tag + "--->" + (obj != null ? String.format(msg, obj) : msg));
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        if (!enabled) {
            return;
        }
        TinkerManager
            .log(tag + "--->" + (obj != null ? String.format(msg, obj) : msg));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        if (!enabled) {
            return;
        }
        // The message is formatted only when both parts are present. A null format becomes empty,
        // and the stack trace of tr is appended after two spaces, so the trace is kept even
        // without a message.
        if (obj != null && format != null) format = String.format(format, obj);
        if (format == null) format = "";
        format = format + "  " + Log.getStackTraceString(tr);

        TinkerManager
            .log(tag + "--->" + format);
    }
}
