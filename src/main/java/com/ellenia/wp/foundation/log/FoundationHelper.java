/*
 * Fans each log or stack-trace call out to the console logger and, unless console-only is
 * requested, also to the Argus bridge. The shorter overloads default to sending to both. It also
 * exposes attaching and detaching the Argus logger and requesting the offline-log upload on the
 * bridge.
 */
package com.ellenia.wp.foundation.log;

import com.ellenia.wp.foundation.log.impl.ArgusILogger;

class FoundationHelper {
    /**
     * Both sinks are static, so every FoundationHelper shares one console logger and one bridge; a
     * logger attached through any helper is used by all.
     */
    private static final ConsoleLogger consoleLog = new ConsoleLogger();
    private static final ArgusBridge argusBridge = new ArgusBridge();

    public void log(String tag, WPFLogType log_type, WPFLogLevel level, String message, Object... args) {
        log(false, tag, log_type, level, message, args);
    }

    /**
     * @param consoleOnly
     * consoleOnly = true 走consoleLog
     * consoleOnly = false 走consoleLog和argus
     */
    public void log(boolean consoleOnly, String tag, WPFLogType log_type, WPFLogLevel level, String message, Object... args) {
        // Console runs first; when console logging is enabled, a format string that does not match
        // its args makes String.format throw there, before the bridge is reached.
        consoleLog.log(tag, log_type, level, message, args);
        if (!consoleOnly) {
            argusBridge.log(tag, log_type, level, message, args);
        }
    }

    public void printErrStackTrace(String tag, WPFLogType log_type, Throwable e, String message, Object... args) {
        printErrStackTrace(false, tag, log_type, e, message, args);
    }

    /**
     * @param consoleOnly
     * consoleOnly = true 走consoleLog
     * consoleOnly = false 走consoleLog和argus
     *
     * @param message 此message与e.getMessage有区别
     */
    public void printErrStackTrace(boolean consoleOnly, String tag, WPFLogType log_type, Throwable e, String message, Object... args) {
        consoleLog.printErrStackTrace(tag, log_type, e, message, args);
        if (!consoleOnly) {
            argusBridge.printErrStackTrace(tag, log_type, e, message, args);
        }
    }

    public void setArgusBridge(ArgusILogger mArgusILogger) {
        argusBridge.setLogger(mArgusILogger);
    }

    public void removeBridge() {
        argusBridge.removeLogger();
    }

    public void queryTaskThenUploadOfflineLog() {
        argusBridge.queryTaskThenUploadOfflineLog();
    }
}
