package com.wellaria.zenverex.map.common;

/**
 * 地图 SDK 日志输出的宿主实现
 */
public interface ILogDelegate {
    void printOfflineLog(LogLevel logLevel, String tag, String msg);

    void printOnLineLog(LogLevel logLevel, String tag, String msg);

    void postException(String s);

    void postException(Throwable throwable);
}
