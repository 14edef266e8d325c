package com.ellenia.wp.lib.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/** An action listener also told when the action was started (with what it is about). */
public interface IMqttActionExtendListener extends IMqttActionListener {
    void onBegin(IMqttToken token, Object topicInfo);
}
