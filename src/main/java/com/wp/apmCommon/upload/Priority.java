package com.wp.apmCommon.upload;

/**
 * Lower value goes first.
 */
public enum Priority {
    High(0),
    Normal(1);

    public final int value;

    Priority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
