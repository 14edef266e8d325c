package com.wp.apm.evilMethod.config;

/**
 * Slow-method trace settings: on/off and the main-thread message time (ms) that counts as slow.
 */
public class TraceConfig {
    private final boolean evilTraceEnable;
    private final long evilThresholdMs;

    public TraceConfig(boolean evilTraceEnable, long evilThresholdMs) {
        this.evilTraceEnable = evilTraceEnable;
        this.evilThresholdMs = evilThresholdMs;
    }

    public boolean isEvilTraceEnable() {
        return evilTraceEnable;
    }

    /**
     * Method records are needed for the slow-method stacks.
     */
    public boolean isMethodBeatEnable() {
        return evilTraceEnable;
    }

    public boolean isDispatchTimeEnable() {
        return evilTraceEnable;
    }

    public long getEvilThresholdMs() {
        return evilThresholdMs;
    }
}
