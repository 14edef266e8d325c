package com.ellenia.wp.lib.mqtt.trigger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task repeatedly with a growing pause: the first period, then twice as long each time, up to
 * the max period. cancelAndReset starts the next run from the first period again.
 */
public class TimeTrigger {
    private final long startPeriod;
    private final long maxPeriod;
    private long currentPeriod;
    private Timer timer;

    public TimeTrigger(long startPeriod, long maxPeriod) {
        this.startPeriod = startPeriod;
        this.maxPeriod = maxPeriod;
        this.currentPeriod = startPeriod;
    }

    public synchronized void start(final TimerTask task) {
        cancel();
        timer = new Timer("mqtt-time-trigger", true);
        schedule(task);
    }

    private void schedule(final TimerTask task) {
        final Timer t = timer;
        if (t == null) {
            return;
        }
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
                synchronized (TimeTrigger.this) {
                    if (timer == t) {
                        currentPeriod = Math.min(currentPeriod * 2, maxPeriod);
                        schedule(task);
                    }
                }
            }
        }, currentPeriod);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void cancelAndReset() {
        cancel();
        currentPeriod = startPeriod;
    }

    public synchronized long getCurrentPeriod() {
        return currentPeriod;
    }

    public long getMaxPeriod() {
        return maxPeriod;
    }
}
