package com.wp.apm.evilMethod.upload;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.data.strategy.UploadStrategy;
import com.wp.apmCommon.upload.ApmUploadManager;
import com.wp.apmCommon.utils.RadarUtil;

public class EvilMethodStrategy {
    public void handle(EvilMethodInfo info) {
        RadarUtil.INSTANCE.reportEvilMethod2Radar();
        if (ApmCommonManager.getInstance().getUploadManager() != null) {
            ApmCommonManager.getInstance().getUploadManager().upload2(UploadStrategy.Cumulative,
                    ApmUploadManager.UploadDataType.SLOWMETHOD, info);
        }
    }
}
