package com.wp.apmMemory.core.callback;

import com.wp.apmMemory.info.MemoryUploadInfo;

public interface IMemoryDataUploadCallBack {
    void onUploadInfo(MemoryUploadInfo uploadInfo);
}
