/*
 * Logs one memory record and sends it through the shared upload manager as real-time MEMORY data.
 * When the sample is marked overloaded, a threshold event also goes to RadarUtil. A null record
 * skips that report but is still passed to the upload.
 */
package com.wp.apmMemory.upload;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.data.strategy.UploadStrategy;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.upload.ApmUploadManager;
import com.wp.apmCommon.utils.RadarUtil;
import com.wp.apmMemory.info.MemoryUploadInfo;

public class MemoryUploadStrategy {
    public static void upload(MemoryUploadInfo info) {
        ALog.d("MemoryUploadStrategy", "uploadInfo -> " + info);
        // 内存超限时上报雷达
        if (info != null && info.getMemory() != null && info.getMemory().isTotalOverload()) {
            RadarUtil.INSTANCE.reportMemoryThreshold2Radar();
        }
        // 走统一上传
        ApmCommonManager.getInstance().getUploadManager().upload2(
                UploadStrategy.RealTime,
                ApmUploadManager.UploadDataType.MEMORY,
                info
        );
    }
}
