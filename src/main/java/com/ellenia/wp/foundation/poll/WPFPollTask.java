/*
 * Base for periodic work: whatever drives polling calls onPollCallback with the current time and
 * an executor. The task submits itself once at least pollTime milliseconds have passed since its
 * last submission, and run then calls onPoll on that executor.
 */
package com.ellenia.wp.foundation.poll;

import java.util.concurrent.ExecutorService;

public abstract class WPFPollTask implements Runnable {

    private final String pollName;
    private boolean isAlive = true;
    private long pollTime = 0L;
    private long lastMs = 0L;


    public WPFPollTask(String pollName, long pollTime) {
        isAlive = true;
        this.pollName = pollName;
        this.pollTime = pollTime;
    }

    protected final void onPollCallback(final long currentTimeMillis, ExecutorService service) {
        if (currentTimeMillis > 0 && service != null && isAlive()) {
            // With pollTime 5000 and lastMs 1000000, a callback at 1003000 is skipped and one at
            // 1005000 submits; lastMs starts at 0, so the first callback fires.
            if (currentTimeMillis - lastMs >= getPollTime()) {
                lastMs = currentTimeMillis;
                service.submit(this);
            }
        }
    }

    protected final String getPollName() {
        return pollName;
    }

    @Override
    public final void run() {
        onPoll();
    }

    /**
     * runs on the executor passed to onPollCallback
     */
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
