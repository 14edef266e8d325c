/*
 * Counts retry attempts and passes each retry() call to a subclass. Below getMaxRetryTime() it
 * calls doRetryWithTime with the zero-based attempt number and then increments the count. At or
 * past the limit it calls onReachMaxTime and leaves the count unchanged, so every later retry()
 * lands there again until reset() sets the count back to zero.
 */
package com.ellenia.wp.lib.mqtt.retry;

import com.ellenia.wp.lib.mqtt.MqttLogger;
import com.ellenia.wp.lib.mqtt.log.LogLevel;

/**
 * 重试策略
 *
 */

public abstract class RetryStrategy {

    private int currentRetryCount = 0;

    public void retry() {
        int maxRetry = getMaxRetryTime();
        int currentRetry= getCurrentRetryTime();
        if (currentRetry>= maxRetry) {
            onReachMaxTime(maxRetry);
        } else {
            doRetryWithTime(currentRetry);
            currentRetry++;
            setCurrentRetryTime(currentRetry);
        }
    }

    /**
     * 最大重试次数
     * @return
     */
    public abstract int getMaxRetryTime();

    /**
     * 进行重试
     * @param time
     */
    protected abstract void doRetryWithTime(int time);

    /**
     * 达到最大重试次数
     * @param maxTime
     */
    public abstract void onReachMaxTime(int maxTime);

    public int getCurrentRetryTime() {
        return currentRetryCount;
    }

    protected void setCurrentRetryTime(int currentRetry) {
        this.currentRetryCount = currentRetry;
    }

    public void reset() {
        setCurrentRetryTime(0);
        MqttLogger.d(LogLevel.low,getClass().getSimpleName() + " reset()");
    }
}
