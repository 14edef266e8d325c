package com.ellenia.wp.lib.mqtt.retry;

public interface SubscribeRetryCallback {
    void onSubscribeTopicRetry(boolean isReachMaxTime, int currentRetryTime);
}
