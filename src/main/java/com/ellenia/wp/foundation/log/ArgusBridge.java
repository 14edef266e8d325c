/*
 * Forwards log lines to an ArgusILogger that can be attached and detached at runtime; while none
 * is attached every call returns without effect. Messages are formatted here before forwarding,
 * and stack-trace output is always sent at ERROR level.
 */
package com.ellenia.wp.foundation.log;

import android.util.Log;

import com.ellenia.wp.foundation.log.impl.ArgusILogger;

//无对外Api的Argus桥接方法
class ArgusBridge implements FoundationLogImp {
    private ArgusILogger mArgusILogger;

    public void setLogger(ArgusILogger argusILogger) {
        mArgusILogger = argusILogger;
    }

    public void removeLogger() {
        if (mArgusILogger != null) {
            mArgusILogger = null;
        }
    }

    @Override
    public void log(String tag, WPFLogType type, WPFLogLevel level, String message, Object... args) {
        // Reads the field once into a local so a concurrent removeLogger between the null check
        // and the call cannot cause a NullPointerException.
        ArgusILogger argusILogger = mArgusILogger;
        if (argusILogger == null) {
            return;
        }
        // String.format is only used when arguments exist, so a message such as "100%" with no
        // args is passed through untouched.
        String finalMessage = ((args == null || args.length == 0) ? message : String.format(message, args));
        argusILogger.log(type, level, tag, finalMessage);
    }

    @Override
    public void printErrStackTrace(String tag, WPFLogType type, Throwable e, String message, Object... args) {
        ArgusILogger argusILogger = mArgusILogger;
        if (argusILogger == null) {
            return;
        }
        // Example: message "load %s" with args {"a.png"} becomes "load a.png", then two spaces,
        // then the full stack trace text.
        String finalMessage = ((args == null || args.length == 0) ? message : String.format(message, args)) + "  " + Log.getStackTraceString(e);
        argusILogger.log(type, WPFLogLevel.ERROR, tag, finalMessage);
    }

    public void queryTaskThenUploadOfflineLog() {
        ArgusILogger argusILogger = mArgusILogger;
        if (argusILogger == null) {
            return;
        }
        argusILogger.queryTaskThenUploadOfflineLog();
    }
}
