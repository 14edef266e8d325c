/*
 * Holds the in-memory list of CPU records; getTraceInfos returns the live list, not a copy.
 */
package com.wp.apmCpu.data;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : Cpu监控数据管理类
 */
public class CpuTraceDataManager {

    /**
     * cpu数据列表
     */
    private List<CpuTraceInfo> traceInfos = new ArrayList<>();

    /**
     * 获取cpu数据列表
     */
    public List<CpuTraceInfo> getTraceInfos() {
        return traceInfos;
    }

}
