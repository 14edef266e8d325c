package com.wp.apmCpu.upload;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.data.strategy.UploadStrategy;
import com.wp.apmCommon.upload.ApmUploadManager;
import com.wp.apmCommon.utils.RadarUtil;
import com.wp.apmCpu.data.CpuTraceInfo;

import java.util.List;

/**
 * EVERY_TIME sends each sample with the batch; overloads go at once.
 */
public class CpuUploadManager {
    public enum UploadType {
        EVERY_TIME
    }

    private final UploadType uploadType;

    public CpuUploadManager(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    public void upload(CpuTraceInfo info) {
        if (info == null || ApmCommonManager.getInstance().getUploadManager() == null) {
            return;
        }
        boolean overload = info.getCpu() != null && info.getCpu().isProcessOverload();
        if (overload) {
            RadarUtil.INSTANCE.reportCpuThreshold2Radar();
        }
        ApmCommonManager.getInstance().getUploadManager().upload2(overload ? UploadStrategy.RealTime : UploadStrategy.Cumulative,
                ApmUploadManager.UploadDataType.CPU, info);
    }

    public void uploadAll(List<CpuTraceInfo> infos) {
        if (infos == null || infos.isEmpty() || ApmCommonManager.getInstance().getUploadManager() == null) {
            return;
        }
        ApmCommonManager.getInstance().getUploadManager().upload3(UploadStrategy.RealTime, ApmUploadManager.UploadDataType.CPU, infos);
    }
}
