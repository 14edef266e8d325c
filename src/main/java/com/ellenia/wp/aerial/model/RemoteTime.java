/*
 * Holds a server time, a local time, their offsets, a sync time and sync offset, and three flags:
 * whether time is synced, auto-sync and paused. Only the auto-sync and paused accessors are
 * synchronized, so those two flags are guarded by the instance lock while every other field is
 * read and written without it.
 */
package com.ellenia.wp.aerial.model;

public class RemoteTime {

    /**
     * All values start at zero, and no accessor derives one from another, so callers keep them
     * consistent with each other.
     */
    private long serverTime = 0;
    private long localTime = 0;
    private long serverOffset = 0;
    private long localOffset = 0;

    private long syncTime = 0;
    private long syncOffset = 0;

    /**
     * Whether the time has been synchronized, false by default
     */
    private boolean timeSynced = false;

    /**
     * Auto-synchronization flag, accessed under the object's lock
     */
    private boolean autoSync = false;

    /**
     * Paused flag, accessed under the object's lock
     */
    private boolean paused = false;


    public long getServerOffset() {
        return serverOffset;
    }
    public long getLocalOffset() {
        return localOffset;
    }
    public boolean isTimeSynced() {
        return timeSynced;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }
    /**
     * Synchronized together with setAutoSync, so a value written on one thread is seen by a read
     * on another.
     */
    public synchronized boolean isAutoSync() {
        return autoSync;
    }

    public synchronized void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
    public void setSyncOffset(long syncOffset) {
        this.syncOffset = syncOffset;
    }
    public long getSyncTime() {
        return syncTime;
    }
    public long getSyncOffset() {
        return syncOffset;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }
}
