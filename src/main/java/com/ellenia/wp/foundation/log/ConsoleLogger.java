/*
 * Writes log lines to logcat, mapping each level to the matching android.util.Log method; the log
 * type argument plays no part in the output.
 */
package com.ellenia.wp.foundation.log;

import android.util.Log;

import com.ellenia.wp.foundation.constant.WPFConstant;

//只有WPFConstant.enableConsoleLog为true时才打印日志的Console打印方法
class ConsoleLogger implements FoundationLogImp {
    @Override
    public void log(String tag, WPFLogType type, WPFLogLevel level, String message, Object... args) {
        // The flag is read on every call, so toggling it takes effect immediately, and when it is
        // off no formatting work is done.
        if (WPFConstant.enableConsoleLog) {
            String finalMessage = ((args == null || args.length == 0) ? message : String.format(message, args));
            // A null level would throw NullPointerException at this switch; any level not listed
            // falls to default and is dropped silently.
            switch (level) {
                case VERBOSE:
                    Log.v(tag, finalMessage);
                    break;
                case DEBUG:
                    Log.d(tag, finalMessage);
                    break;
                case INFO:
                    Log.i(tag, finalMessage);
                    break;
                case WARN:
                    Log.w(tag, finalMessage);
                    break;
                case ERROR:
                    Log.e(tag, finalMessage);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void printErrStackTrace(String tag, WPFLogType type, Throwable e, String message, Object... args) {
        if (WPFConstant.enableConsoleLog) {
            // Stack traces always go out through Log.e whatever the caller's type, with the
            // formatted message, two spaces, then the trace text.
            String finalMessage = ((args == null || args.length == 0) ? message : String.format(message, args)) + "  " + Log.getStackTraceString(e);
            Log.e(tag, finalMessage);
        }
    }
}
