/*
 * Computes the delay between memory sampling rounds, growing it by half each round within the
 * configured minimum and maximum.
 */
package com.wp.apmMemory.utils;

import com.wp.apmMemory.config.MemoryConfig;

public class MemoryMonitorTimeHandler {

    private static final int minDelay = MemoryConfig.minTraceInterval;
    private static final int maxDelay = MemoryConfig.maxTraceInterval;
    private static boolean resetPending = false;

    // 每次间隔增加一半，超出范围时回到最小间隔
    public static long nextDelay(long currentDelay) {
        // A pending reset from requestReset wins over any current delay and is used up once.
        if (resetPending) {
            resetPending = false;
            return minDelay;
        }
        if (currentDelay <= 0) {
            return minDelay;
        }

        // For example 20000 becomes 30000; a result below minDelay or above maxDelay restarts at
        // minDelay.
        long next = currentDelay + currentDelay / 2;
        if (next < minDelay || next > maxDelay) {
            next = minDelay;
        }
        return next;
    }

    public static void requestReset() {
        resetPending = true;
    }

}
