/*
 * Public logging facade used across the foundation: one lazily created instance whose calls all
 * funnel into a single FoundationHelper. Each level has three variants: online and offline names
 * tag the entry with that log type and send it to both the console and the attached Argus logger,
 * while short names such as d or e use type NONE and reach the console only. Stack-trace methods
 * follow the same three-way split. Until setArgusBridge attaches a logger, online and offline
 * entries reach only the console.
 */
package com.ellenia.wp.foundation.log;

import com.ellenia.wp.foundation.log.impl.ArgusILogger;

public class WPFLog {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile WPFLog wpfLog = null;
    /**
     * Not final and package-visible, so each method reads it once into a local and skips the call
     * when it is null rather than failing.
     */
    FoundationHelper foundationHelper = new FoundationHelper();

    private WPFLog() {
    }

    public static WPFLog getInstance() {
        // The first check avoids locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each building one.
        if (wpfLog == null) {
            synchronized (WPFLog.class) {
                if (wpfLog == null) {
                    wpfLog = new WPFLog();
                }
            }
        }
        return wpfLog;
    }

    public void log(boolean onlyConsoleLog, String tag, WPFLogType log_type, WPFLogLevel level, String message, Object... args) {
        FoundationHelper helper = foundationHelper;
        if (helper != null) {
            helper.log(onlyConsoleLog, tag, log_type, level, message, args);
        }
    }

    public void log(String tag, WPFLogType log_type, WPFLogLevel level, String message, Object... args) {
        // Always sends to both sinks; the type is not consulted for routing, so a call with NONE
        // through this overload still reaches an attached Argus logger.
        log(false, tag, log_type, level, message, args);
    }


    /**
     * 需进行Online Log输出时调用
     * @param args message格式化的参数
     */
    public void logOnline(String tag, WPFLogLevel level, String message, Object... args) {
        log(tag, WPFLogType.ONLINE, level, message, args);
    }

    /**
     * 需进行Offline Log输出时调用
     * @param args message格式化的参数
     */
    public void logOffline(String tag, WPFLogLevel level, String message, Object... args) {
        log(tag, WPFLogType.OFFLINE, level, message, args);
    }


    /**
     * 无需进行Online/Offline Log输出，只有Console打印时调用
     * @param args message格式化的参数
     */
    public void onlyConsoleLog(String tag, WPFLogLevel level, String message, Object... args) {
        // Passing true is what skips the Argus bridge; the NONE type only labels the entry.
        log(true, tag, WPFLogType.NONE, level, message, args);
    }



    /**
     * Example: onlineV("Net", "code %d", 404) becomes log(false, "Net", ONLINE, VERBOSE, ...) and
     * emits "code 404" to logcat when enabled and to the attached Argus logger.
     */
    public void onlineV(String tag, String message, Object... args) {
        logOnline(tag, WPFLogLevel.VERBOSE, message, args);
    }

    public void offlineV(String tag, String message, Object... args) {
        logOffline(tag, WPFLogLevel.VERBOSE, message, args);
    }

    public void v(String tag, String message, Object... args) {
        onlyConsoleLog(tag, WPFLogLevel.VERBOSE, message, args);
    }



    public void onlineD(String tag, String message, Object... args) {
        logOnline(tag, WPFLogLevel.DEBUG, message, args);
    }

    public void offlineD(String tag, String message, Object... args) {
        logOffline(tag, WPFLogLevel.DEBUG, message, args);
    }

    public void d(String tag, String message, Object... args) {
        onlyConsoleLog(tag, WPFLogLevel.DEBUG, message, args);
    }



    public void onlineI(String tag, String message, Object... args) {
        logOnline(tag, WPFLogLevel.INFO, message, args);
    }

    public void offlineI(String tag, String message, Object... args) {
        logOffline(tag, WPFLogLevel.INFO, message, args);
    }

    public void i(String tag, String message, Object... args) {
        onlyConsoleLog(tag, WPFLogLevel.INFO, message, args);
    }



    public void onlineW(String tag, String message, Object... args) {
        logOnline(tag, WPFLogLevel.WARN, message, args);
    }

    public void offlineW(String tag, String message, Object... args) {
        logOffline(tag, WPFLogLevel.WARN, message, args);
    }

    public void w(String tag, String message, Object... args) {
        onlyConsoleLog(tag, WPFLogLevel.WARN, message, args);
    }



    public void onlineE(String tag, String message, Object... args) {
        logOnline(tag, WPFLogLevel.ERROR, message, args);
    }

    public void offlineE(String tag, String message, Object... args) {
        logOffline(tag, WPFLogLevel.ERROR, message, args);
    }

    public void e(String tag, String message, Object... args) {
        onlyConsoleLog(tag, WPFLogLevel.ERROR, message, args);
    }


    /**
     * 走Online Log输出
     * @param message 此message与e.getMessage有区别
     */
    public void printOnlineErrStackTrace(String tag, Throwable e, String message, Object... args) {
        FoundationHelper helper = foundationHelper;
        if (helper != null) {
            // Uses the helper overload that defaults console-only to false, so the trace goes to
            // both console and Argus.
            helper.printErrStackTrace(tag, WPFLogType.ONLINE, e, message, args);
        }
    }

    /**
     * 走Offline Log输出
     * @param message 此message与e.getMessage有区别
     */
    public void printOfflineErrStackTrace(String tag, Throwable e, String message, Object... args) {
        FoundationHelper helper = foundationHelper;
        if (helper != null) {
            helper.printErrStackTrace(tag, WPFLogType.OFFLINE, e, message, args);
        }
    }

    /**
     * 不走Online/Offline Log输出，只有Console打印
     * @param message 此message与e.getMessage有区别
     */
    public void printErrStackTrace(String tag, Throwable e, String message, Object... args) {
        FoundationHelper helper = foundationHelper;
        if (helper != null) {
            // Only this stack-trace variant passes true, so the error never reaches the Argus
            // bridge.
            helper.printErrStackTrace(true, tag, WPFLogType.NONE, e, message, args);
        }
    }

    /**
     * Replaces any previously attached logger; since the bridge is shared, the change applies to
     * all logging at once.
     */
    public void setArgusBridge(ArgusILogger mArgusILogger) {
        FoundationHelper helper = foundationHelper;
        if (helper != null) {
            helper.setArgusBridge(mArgusILogger);
        }
    }

    /**
     * Afterward online and offline calls still print to the console while the bridge drops them.
     */
    public void removeArgusBridge() {
        FoundationHelper helper = foundationHelper;
        if (helper != null) {
            helper.removeBridge();
        }
    }

    /**
     * Does nothing when no Argus logger is attached.
     */
    public void queryTaskThenUploadOfflineLog() {
        FoundationHelper helper = foundationHelper;
        if (helper != null) {
            helper.queryTaskThenUploadOfflineLog();
        }
    }
}
