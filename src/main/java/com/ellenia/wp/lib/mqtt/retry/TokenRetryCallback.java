package com.ellenia.wp.lib.mqtt.retry;

public interface TokenRetryCallback {
    void onTokenConfigRetry(boolean isReachMaxTime, int currentRetryTime);
}
