/*
 * Connects CPU sampling to reporting. The constructor puts the overload thresholds in CpuConstant,
 * builds a CpuTrace with an inner observer, and creates an upload manager in EVERY_TIME mode. Each
 * sample the trace emits goes to that observer, which filters it, adds the host callback's extra
 * and uploads it. The start, stop and auto-trace methods pass straight to the CpuTrace.
 * getCpuSnapshot is separate and takes a one-off reading of the current process.
 */
package com.wp.apmCpu;

import android.os.SystemClock;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.utils.GsonUtil;
import com.wp.apmCpu.constant.CpuConstant;
import com.wp.apmCpu.data.CpuTraceDataManager;
import com.wp.apmCpu.data.CpuTraceInfo;
import com.wp.apmCpu.trace.CpuTrace;
import com.wp.apmCpu.trace.ProcessCpuTrace;
import com.wp.apmCpu.upload.CpuUploadManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * desc   : CPU模块
 */
public class ApmCpuModule {
    /**
     * Cpu监控数据管理器
     */
    private final CpuTraceDataManager dataManager;
    /**
     * Cpu数据上报管理器
     */
    private final CpuUploadManager uploadManager;

    /**
     * cpu监控
     */
    private final CpuTrace cpuTrace;

    /**
     * 初始化
     */
    public ApmCpuModule(int cpuSwitch, boolean cpuAutoTrace, int autoTraceIntervalMs, float totalCpuThreshold, float processCpuThreshold) {
        // The thresholds are static and are read when each Cpu object is built. They must be set
        // before the CpuTrace below can produce samples, because its constructor may already
        // schedule auto tracing.
        CpuConstant.totalCpuThreshold = totalCpuThreshold;
        CpuConstant.processCpuThreshold = processCpuThreshold;
        cpuTrace = new CpuTrace(cpuSwitch, cpuAutoTrace,autoTraceIntervalMs);
        cpuTrace.addObserver(new CpuTraceObserver());
        dataManager = new CpuTraceDataManager();
        uploadManager = new CpuUploadManager(CpuUploadManager.UploadType.EVERY_TIME);
    }

    public static String getCpuSnapshot() {
        // Builds a new tracer on every call and blocks the caller for about 100 ms before refresh.
        // An interrupt only prints its stack trace, and the snapshot is still taken.
        ProcessCpuTrace mCpuTrace = new ProcessCpuTrace(android.os.Process.myPid());
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mCpuTrace.refresh();
        return mCpuTrace.buildSnapshot(SystemClock.uptimeMillis());
    }

    /**
     * 开始Cpu监控
     */
    public void startMonitor() {
        cpuTrace.startMonitor();
    }

    /**
     * 结束Cpu监控
     */
    public void stopMonitor() {
        cpuTrace.stopMonitor();
    }

    /**
     * 设置是否开启cpu自动采样
     * @param enable 是否开启cpu自动采样
     */
    public void setCpuAutoTrace(boolean enable) {
        cpuTrace.setCpuAutoTrace(enable);
    }

    /**
     * 上报数据采集内容
     */
    public void uploadCpuData() {
        // Uploads the same list object that getTraceInfos returns, not a copy.
        uploadManager.uploadAll(getTraceInfos());
    }

    /**
     * 获取cpu监控数据
     */
    public List<CpuTraceInfo> getTraceInfos() {
        return dataManager.getTraceInfos();
    }

    /**
     * cpu数据观察者
     */
    private class CpuTraceObserver implements Observer {
        @Override
        public void update(Observable observable, Object cpuTraceInfo) {
            // instanceof is also false for null, so a missing sample takes this branch as well.
            if (!(cpuTraceInfo instanceof CpuTraceInfo)) {
                ALog.e(true, "HadesApm.cupModule", "cpu trace data is null or illegal");
                return;
            }
            CpuTraceInfo traceInfo = (CpuTraceInfo) cpuTraceInfo;
            //CPU进行了过滤，数据不是我们想要的，要丢弃
            if (traceInfo.getCpu() != null && !traceInfo.getCpu().isValidData()) {
                return;
            }
            // Serializes the whole record to JSON and passes it to the host callback. The
            // callback's reply is stored as extra before upload, so getCallback must not return
            // null here.
            traceInfo.setExtra(ApmCommonManager.getInstance().getCallback().onCallbackCpuInfo(GsonUtil.toJson(traceInfo)));
            uploadManager.upload(traceInfo);
        }
    }
}
