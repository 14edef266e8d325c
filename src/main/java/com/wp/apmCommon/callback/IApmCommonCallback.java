package com.wp.apmCommon.callback;

/**
 * Hands each monitor's JSON to the app before upload; the returned string is kept as the record's extra.
 */
public interface IApmCommonCallback {
    String onCallbackCpuInfo(String cpuDataInfo);

    String onCallbackMemoryInfo(String memoryDataInfo);

    String onCallbackThreadInfo(String threadDataInfo);

    String onCallbackEvilMethodInfo(String evilMethodDataInfo);

    String onCallbackTrafficInfo(String trafficDataInfo);

    String onCallbackMemDumpInfo(String memDumpDataInfo);

    String onCallbackLaunchInfo(String launchDataInfo);
}
