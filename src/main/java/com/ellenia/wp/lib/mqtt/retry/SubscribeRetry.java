/*
 * Schedules topic-subscription retries on an Android Handler. The first 10 retry() calls each post
 * onSubscribeTopicRetry(false, n) for attempts 0 to 9. Later calls post
 * onSubscribeTopicRetry(true, 10).
 */
package com.ellenia.wp.lib.mqtt.retry;

import android.os.Handler;

import com.ellenia.wp.lib.mqtt.MqttLogger;
import com.ellenia.wp.lib.mqtt.log.LogLevel;

public class SubscribeRetry extends RetryStrategy {

    private Handler handler;

    private SubscribeRetryCallback callback;

    /**
     * Changed only by reset(), so every post, including the final one, waits a fixed 1000 ms.
     */
    private volatile int currentRetryInterval = 1000;


    public SubscribeRetry(Handler handler, SubscribeRetryCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    protected void doRetryWithTime(final int time) {
        if (handler == null || callback == null) {
            return;
        }
        // Pending posts are left in place, so each call adds its own delayed callback.
        int interval = currentRetryInterval;
        MqttLogger.d(LogLevel.low,"SubscribeRetry doRetryWithTime: time=" + time + "，interval(ms)=" + interval);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSubscribeTopicRetry(false,time);
            }
        }, interval);

    }


    @Override
    public void onReachMaxTime(final int maxTime) {
        if (handler == null || callback == null) {
            return;
        }
        int interval = currentRetryInterval;
        MqttLogger.d(LogLevel.low,"SubscribeRetry onReachMaxTime: time=" + maxTime + "，interval(ms)=" + interval);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSubscribeTopicRetry(true,maxTime);
            }
        }, interval);
    }

    @Override
    public void reset() {
        super.reset();
        this.currentRetryInterval = 1000;
        // Also cancels everything still queued on the handler, so no earlier retry fires after a
        // reset.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getMaxRetryTime() {
        return 10;
    }
}
