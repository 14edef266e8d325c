/*
 * Schedules MQTT reconnect attempts on an Android Handler, driven by RetryStrategy.retry(). Each
 * of the first 50 attempts posts onMqttConnectRetry(false, n) after an exponentially growing
 * delay. Once the limit is reached, each call posts onMqttConnectRetry(true, 50) after one second.
 * setRetryImmediately gives the next post zero delay, and reset() restores the one-second base and
 * drops pending posts.
 */
package com.ellenia.wp.lib.mqtt.retry;

import android.os.Handler;

import com.ellenia.wp.lib.mqtt.MqttLogger;
import com.ellenia.wp.lib.mqtt.log.LogLevel;

public class MqttConnectRetry extends RetryStrategy {

    private Handler handler;

    private MqttConnectRetryCallback callback;

    /**
     * Doubled before each delayed attempt, so the first wait is 2000 ms, then 4000, 8000 and so on
     * up to the cap.
     */
    private volatile int currentRetryInterval = 1000;

    private volatile boolean retryImmediately = false;

    /**
     * 128000 ms, reached on the seventh delayed attempt (1000 doubled seven times) and never
     * exceeded.
     */
    private static final int RECONNECT_MAX_INTERVAL = 2 * 64 * 1000;
    public MqttConnectRetry(Handler handler, MqttConnectRetryCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void setRetryImmediately(boolean retryImmediately) {
        this.retryImmediately = retryImmediately;
    }

    @Override
    protected void doRetryWithTime(final int time) {
        if (handler == null || callback == null) {
            return;
        }
        // Clears any retry still queued on this handler, so at most one is pending.
        handler.removeCallbacksAndMessages(null);
        int interval = 0;
        if (!retryImmediately) {
            // exponential backoff, capped
            if (currentRetryInterval < RECONNECT_MAX_INTERVAL) {
                currentRetryInterval *= 2;
            }
            interval = currentRetryInterval;
        } else {
            // One-shot flag, cleared here so only the next attempt skips the delay; the backoff
            // value is left as it was.
            retryImmediately = false;
        }
        MqttLogger.d(LogLevel.low, "MqttConnectRetry doRetryWithTime: time=" + time + "，interval(ms)=" + interval);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onMqttConnectRetry(false, time);
            }
        }, interval);
    }

    @Override
    public void onReachMaxTime(final int maxTime) {
        if (handler == null || callback == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        int interval = 0;
        if (retryImmediately) {
            retryImmediately = false;
        } else {
            interval = 1000;
        }
        MqttLogger.d(LogLevel.low, "MqttConnectRetry onReachMaxTime: time=" + maxTime + "，interval(ms)=" + interval);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onMqttConnectRetry(true, maxTime);
            }
        }, interval);
    }

    @Override
    public void reset() {
        super.reset();
        this.currentRetryInterval = 1000;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getMaxRetryTime() {
        return 50;
    }

}
