package com.ellenia.wp.lib.mqtt.bean;

/** MQTT delivery guarantees. */
public enum Qos {
    AtMostOnce(0), AtLeastOnce(1), OnlyOne(2);

    private final int qos;

    Qos(int qos) {
        this.qos = qos;
    }

    public int getQos() {
        return qos;
    }
}
