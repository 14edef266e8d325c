/*
 * Schedules retries of the token configuration step on an Android Handler through
 * RetryStrategy.retry(). Up to 50 attempts post onTokenConfigRetry(false, n) with a doubling
 * delay. After that, each call posts onTokenConfigRetry(true, 50) one second later.
 * setRetryImmediately makes the next post run at once, and reset() returns the delay to its base
 * and cancels queued posts.
 */
package com.ellenia.wp.lib.mqtt.retry;

import android.os.Handler;

import com.ellenia.wp.lib.mqtt.MqttLogger;
import com.ellenia.wp.lib.mqtt.log.LogLevel;

public class TokenConfigRetry extends RetryStrategy {

    private Handler handler;

    private TokenRetryCallback callback;

    /**
     * Base delay; the first delayed attempt uses 2000 ms because the value is doubled before use.
     */
    private volatile int currentRetryInterval = 1000;

    private volatile boolean retryImmediately = false;

    /**
     * Cap of 128000 ms; once the delay equals it, the doubling stops.
     */
    private static final int RECONNECT_MAX_INTERVAL = 2 * 64 * 1000;
    public TokenConfigRetry(Handler handler, TokenRetryCallback callback) {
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
        // Drops a pending retry so the new request replaces it rather than adding to it.
        handler.removeCallbacksAndMessages(null);
        int interval = 0;
        if (!retryImmediately) {
            // exponential backoff, capped
            if (currentRetryInterval < RECONNECT_MAX_INTERVAL) {
                currentRetryInterval *= 2;
            }
            interval = currentRetryInterval;
        } else {
            retryImmediately = false;
        }
        MqttLogger.d(LogLevel.low, "TokenConfigRetry doRetryWithTime: time=" + time + "，interval(ms)=" + interval);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onTokenConfigRetry(false, time);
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
        // The immediate flag is consumed here as well, giving zero delay in place of the fixed
        // 1000 ms.
        if (retryImmediately) {
            retryImmediately = false;
        } else {
            interval = 1000;
        }
        MqttLogger.d(LogLevel.low, "TokenConfigRetry onReachMaxTime: time=" + maxTime + "，interval(ms)=" + interval);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onTokenConfigRetry(true, maxTime);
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
