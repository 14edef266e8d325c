package com.wp.apmMemory.core.impl;

import android.os.Debug;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.utils.IdUtil;
import com.wp.apmCommon.utils.MemoryUtils;
import com.wp.apmCommon.utils.TimeUtil;
import com.wp.apmMemory.config.MemoryConfig;
import com.wp.apmMemory.core.base.IMemoryDataHandler;
import com.wp.apmMemory.info.MemoryResponseInfo;
import com.wp.apmMemory.info.MemoryUploadInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Reads the process memory: java heap from the runtime, pss from Debug, VmSize from /proc/self/status.
 */
public class MemoryDataHandlerImpl implements IMemoryDataHandler {

    @Override
    public MemoryUploadInfo collectUploadInfo() {
        MemoryResponseInfo response = collectResponseInfo();
        MemoryUploadInfo.MemoryInfo memory = new MemoryUploadInfo.MemoryInfo();
        float heapRatio = response.javaHeapMax > 0 ? (float) response.javaHeapUsed / response.javaHeapMax : 0f;
        memory.setTotalOverload(heapRatio >= MemoryConfig.javaHeapThreshold);
        memory.setRunStatus(ApmCommonManager.getInstance().isForeground() ? "1" : "2");
        memory.setTotalPss(String.valueOf(response.totalPss));
        memory.setVmSize(String.valueOf(response.vmSize));
        memory.setDalvikPss(String.valueOf(response.dalvikPss));
        memory.setNativePss(String.valueOf(response.nativePss));
        memory.setJavaHeapRatio(String.format(Locale.US, "%.2f", heapRatio));
        memory.setJavaHeap(String.valueOf(response.javaHeapUsed));

        MemoryUploadInfo info = new MemoryUploadInfo();
        info.setMetricTime(String.valueOf(TimeUtil.currentTime()));
        info.setMetricId(IdUtil.generateId());
        info.setMemory(memory);
        return info;
    }

    @Override
    public MemoryResponseInfo collectResponseInfo() {
        MemoryResponseInfo info = new MemoryResponseInfo();
        info.javaHeapUsed = MemoryUtils.getJavaHeapUsed() / 1024;
        info.javaHeapMax = MemoryUtils.getJavaHeapMax() / 1024;
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        info.totalPss = memoryInfo.getTotalPss();
        info.dalvikPss = memoryInfo.dalvikPss;
        info.nativePss = memoryInfo.nativePss;
        info.vmSize = readVmSize();
        return info;
    }

    private static long readVmSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }
}
