package com.ellenia.wp.lib.mqtt.retry;

public interface MqttConnectRetryCallback {
    void onMqttConnectRetry(boolean isReachMaxTime, int currentRetryTime);
}
