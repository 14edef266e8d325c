package com.ellenia.wp.aerial.impl;

/**
 * Receives time-mode changes, resets and sync completion events.
 */
public interface ITimeTypeListener {

    /**
     * When the time type changes, notify the listener.
     */
    void onTimeTypeChanged(boolean serverTimeType);

    /**
     * When reset, notify listener
     */
    void onTimeReset();

    /**
     *when synced, notify listener
     */
    void onTimeSynced();
}
