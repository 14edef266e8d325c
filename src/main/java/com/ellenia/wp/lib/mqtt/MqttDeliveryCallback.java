package com.ellenia.wp.lib.mqtt;

/** Result of one publish. */
public interface MqttDeliveryCallback {
    void deliverySuccess();

    void deliveryFailed(Throwable e);
}
