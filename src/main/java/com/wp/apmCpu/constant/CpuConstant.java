package com.wp.apmCpu.constant;

/**
 * Overload thresholds from the monitor config, as shares of the whole cpu (0..1).
 */
public class CpuConstant {
    public static float totalCpuThreshold = 0.8f;
    public static float processCpuThreshold = 0.2f;
}
