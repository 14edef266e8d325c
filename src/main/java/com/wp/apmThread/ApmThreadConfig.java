/*
 * Holds thread-monitoring settings fixed at construction, replaces out-of-range limits with
 * defaults and derives from them whether monitoring is on and should start.
 */
package com.wp.apmThread;

/**
 * 线程模块参数配置类
 */

public class ApmThreadConfig {
    private final int maxThreads;
    private final int enabledFlag;
    private final long timeoutMillis;
    private final boolean autoStart;
    private final boolean detailEnabled;
    private final int stackDepth;
    private final int queueSize;

    public ApmThreadConfig(int maxThreads, int enabledFlag, long timeoutMs,
                           boolean autoStart, boolean detailEnabled, int stackDepth, int queueSize) {
        // Values below 1 fall back to defaults: maxThreads 0 becomes 300 and timeoutMs -5 becomes
        // 60000.
        this.maxThreads = maxThreads < 1 ? 300 : maxThreads;
        this.enabledFlag = enabledFlag;
        this.timeoutMillis = timeoutMs < 1 ? 60000 : timeoutMs;
        this.autoStart = autoStart;
        this.detailEnabled = detailEnabled;
        this.stackDepth = stackDepth;
        this.queueSize = queueSize;
    }

    public int getThreadThreshold() {
        return maxThreads;
    }

    public boolean isEnabled() {
        // Only the exact value 1 enables; 0, 2 or -1 all count as disabled.
        return this.enabledFlag == 1;
    }

    public long getThreadTraceInterval() {
        return timeoutMillis;
    }

    public boolean shouldStart() {
        // Needs both the auto-start option and the enable flag.
        return autoStart && isEnabled();
    }
}
