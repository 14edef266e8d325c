package com.wp.apmCommon.utils;

/**
 * Clock of the SDK. startTime is when the SDK classes loaded; sdkInitTime when init first ran.
 */
public class TimeUtil {
    public static long startTime = System.currentTimeMillis();
    public static long sdkInitTime = 0;

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return currentTime();
    }

    public static long getCurrentTime() {
        return currentTime();
    }

    public static long now() {
        return currentTime();
    }

    public static long getLaunchTime() {
        return sdkInitTime;
    }
}
