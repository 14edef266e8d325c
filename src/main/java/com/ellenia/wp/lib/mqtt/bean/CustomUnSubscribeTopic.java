package com.ellenia.wp.lib.mqtt.bean;

import com.ellenia.wp.lib.mqtt.MqttMsgCallback;

/**
 * A callback to remove from a topic; clearAllMsgCallbacks removes every callback, unSubFromServer
 * also unsubscribes at the broker once none is left.
 */
public class CustomUnSubscribeTopic {
    public String topic;
    public MqttMsgCallback callback;
    public boolean clearAllMsgCallbacks;
    public boolean unSubFromServer;

    public CustomUnSubscribeTopic(String topic, MqttMsgCallback callback, boolean clearAllMsgCallbacks, boolean unSubFromServer) {
        this.topic = topic;
        this.callback = callback;
        this.clearAllMsgCallbacks = clearAllMsgCallbacks;
        this.unSubFromServer = unSubFromServer;
    }
}
