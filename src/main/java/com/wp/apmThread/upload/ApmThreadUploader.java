/*
 * Sends a thread record to the shared upload manager, first reporting overloads through RadarUtil,
 * and uploads records with a dump file in real time while plain count samples go cumulative.
 */
package com.wp.apmThread.upload;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.data.strategy.UploadStrategy;
import com.wp.apmCommon.upload.ApmUploadManager;
import com.wp.apmCommon.utils.RadarUtil;
import com.wp.apmThread.data.ThreadUploadInfo;

public class ApmThreadUploader {

    /**
     * 上传 Thread 信息
     */
    public void upload(ThreadUploadInfo threadInfo) {

        if (threadInfo == null) {
            return;
        }

        if (threadInfo.isThreadOverload()) {
            RadarUtil.INSTANCE.reportThreadThreshold2Radar();
        }

        ApmCommonManager.getInstance().getUploadManager().upload2(
                threadInfo.isDetailInfo() ? UploadStrategy.RealTime : UploadStrategy.Cumulative,
                ApmUploadManager.UploadDataType.THREAD, threadInfo);
    }
}
