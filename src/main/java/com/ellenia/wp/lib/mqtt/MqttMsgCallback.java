package com.ellenia.wp.lib.mqtt;

/** Receives the messages of a subscribed business tag. */
public interface MqttMsgCallback {
    void onReceive(MqttMsg mqttMsg);
}
