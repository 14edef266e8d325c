package com.wellaria.zenverex.map.common;

import android.util.Log;

/**
 * 地图 SDK 日志入口：有宿主 delegate 时交给它（离线/在线两路），否则打到 logcat
 */
public class LogManager {
    private static final LogManager INSTANCE = new LogManager();
    private ILogDelegate delegate;

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void setDelegate(ILogDelegate delegate) {
        this.delegate = delegate;
    }

    private void offline(LogLevel level, String tag, String msg) {
        if (delegate != null) {
            delegate.printOfflineLog(level, String.valueOf(tag), String.valueOf(msg));
        } else {
            Log.println(level == LogLevel.ERROR ? Log.ERROR : level == LogLevel.DEBUG ? Log.DEBUG : Log.INFO,
                    String.valueOf(tag), String.valueOf(msg));
        }
    }

    public void log(String tag, String msg) {
        offline(LogLevel.INFO, tag, msg);
    }

    public void info(String tag, String msg) {
        offline(LogLevel.INFO, tag, msg);
    }

    public void d(String tag, String msg) {
        offline(LogLevel.DEBUG, tag, msg);
    }

    public void debug(String tag, String msg) {
        offline(LogLevel.DEBUG, tag, msg);
    }

    public void error(String tag, String msg) {
        offline(LogLevel.ERROR, tag, msg);
    }

    public void printLog(String tag, String msg) {
        offline(LogLevel.INFO, tag, msg);
    }

    public void writeLog(String tag, String msg) {
        offline(LogLevel.INFO, tag, msg);
    }

    public void writeOfflineLog(String tag, String msg) {
        offline(LogLevel.INFO, tag, msg);
    }

    public void writeOnlineLog(String tag, String msg) {
        if (delegate != null) {
            delegate.printOnLineLog(LogLevel.INFO, String.valueOf(tag), String.valueOf(msg));
        } else {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    /** 上报到线上日志 */
    public void uploadLog(String key, String values) {
        writeOnlineLog(key, values);
    }

    /** 记录一段耗时（毫秒） */
    public void logTime(String tag, long costMs) {
        offline(LogLevel.INFO, tag, "cost " + costMs + "ms");
    }

    public void postException(Throwable throwable) {
        if (delegate != null) delegate.postException(throwable);
        else Log.e("LogManager", "exception", throwable);
    }

    public static LogManager getLogManager() {
        return getInstance();
    }
}
