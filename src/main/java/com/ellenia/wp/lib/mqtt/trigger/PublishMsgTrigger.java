package com.ellenia.wp.lib.mqtt.trigger;

/** Lets a failed publish trigger a reconnect at most once per interval. */
public class PublishMsgTrigger {
    private final long interval;
    private long lastTriggeTime = -1;

    public PublishMsgTrigger(long interval) {
        this.interval = interval;
    }

    public synchronized boolean isThisTriggeValid(long now) {
        return lastTriggeTime < 0 || now - lastTriggeTime >= interval;
    }

    public synchronized void setLastTriggeTime(long time) {
        lastTriggeTime = time;
    }
}
