package com.wp.apmCommon.data.strategy;

/**
 * RealTime flushes at once, Cumulative once enough items wait, Timing with the periodic flush.
 */
public enum UploadStrategy {
    RealTime,
    Cumulative,
    Timing
}
