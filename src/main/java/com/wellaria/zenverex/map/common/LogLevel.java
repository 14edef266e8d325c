package com.wellaria.zenverex.map.common;

/**
 * 日志级别
 */
public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}
