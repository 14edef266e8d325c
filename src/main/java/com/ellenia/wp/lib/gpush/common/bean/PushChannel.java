package com.ellenia.wp.lib.gpush.common.bean;

/**
 * Transport a push message goes over.
 */
public enum PushChannel {
    MQTT
}
