package com.wp.dump.upload;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.data.strategy.UploadStrategy;
import com.wp.apmCommon.upload.ApmUploadManager;
import com.wp.dump.data.DumpUploadInfo;

public class MemDumpUploadStrategy {
    /**
     * Sent at once: the hprof goes to oss first and the record carries its url.
     */
    public static void uploadMemoryDump(DumpUploadInfo info) {
        if (info == null || ApmCommonManager.getInstance().getUploadManager() == null) {
            return;
        }
        ApmCommonManager.getInstance().getUploadManager().upload2(UploadStrategy.RealTime,
                ApmUploadManager.UploadDataType.MEMORY_DUMP, info);
    }
}
