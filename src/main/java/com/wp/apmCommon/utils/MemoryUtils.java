package com.wp.apmCommon.utils;

public class MemoryUtils {
    public static long getJavaHeapUsed() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static long getJavaHeapMax() {
        return Runtime.getRuntime().maxMemory();
    }

    public static long getAppUsedMemory() {
        return getJavaHeapUsed();
    }

    public static long getAppMaxMemory() {
        return getJavaHeapMax();
    }
}
