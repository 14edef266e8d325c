package com.ellenia.wp.lib.mqtt.log;

/** Importance of an MQTT log line; a higher level means more important. */
public enum LogLevel {
    low(1), normal(2), high(3);

    public final int level;

    LogLevel(int level) {
        this.level = level;
    }
}
