/*
 * Base class for polled work. The manager calls onPollCallback on every tick; the task throttles
 * itself by its own pollTime, then submits itself to the given executor, so run calls onPoll on a
 * pool thread rather than on the tick thread.
 */
package com.ellenia.wp.poll;

import java.util.concurrent.ExecutorService;

public abstract class HDPollTask implements Runnable {

    private boolean isAlive  = true; //默认isAlive为true
    private long pollTime = 0; // 间隔时间，单位 ms
    private long lastMs = 0;

    private final String pollName;

    public HDPollTask(String pollName,long pollTime) {
        this.isAlive = true;
        this.pollName = pollName;
        this.pollTime = pollTime;
    }



    protected final void onPollCallback(long ms,ExecutorService executor) {
        if (ms <= 0 || executor == null) {
            return;
        }
        // Example: with pollTime 5000 and lastMs 10000, a tick at 13000 is skipped and one at
        // 15000 is submitted. A task that is not alive is skipped but stays registered.
        if (!isAlive() || (ms - lastMs) < getPollTime()) {
            return;
        }
        lastMs = ms;
        executor.submit(this);
    }


    protected final String getPollName() {
        return pollName;
    }

    @Override
    public final void run() {
        onPoll();
    }

    public abstract void onPoll();

    public boolean isAlive() {
        return isAlive;
    }

    public void setAlive(boolean alive) {
        isAlive = alive;
    }

    public long getPollTime() {
        return pollTime;
    }

    protected boolean isPersisted() {
        return false;
    }

}
