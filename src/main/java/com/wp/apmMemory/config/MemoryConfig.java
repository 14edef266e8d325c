package com.wp.apmMemory.config;

/**
 * Memory monitor settings from the monitor config, and whether the timed trace runs.
 */
public class MemoryConfig {
    public static volatile boolean autoTraceRunning = false;
    public static boolean autoDumpEnabled = false;
    public static float javaHeapThreshold = 0.8f;
    public static int minTraceInterval = 60 * 1000;
    public static int maxTraceInterval = 30 * 60 * 1000;
}
