package com.wp.apmCommon.utils;

/**
 * Battery level and temperature from the last battery broadcast.
 */
public class PowerUtil {
    public static int getPower() {
        return BroadcastUtil.Companion.getInstance().getPower();
    }

    public static int getTemperature() {
        return BroadcastUtil.Companion.getInstance().getPowerTemperature();
    }
}
