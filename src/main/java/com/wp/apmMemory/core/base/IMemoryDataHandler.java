package com.wp.apmMemory.core.base;

import com.wp.apmMemory.info.MemoryResponseInfo;
import com.wp.apmMemory.info.MemoryUploadInfo;

public interface IMemoryDataHandler {
    MemoryUploadInfo collectUploadInfo();

    MemoryResponseInfo collectResponseInfo();
}
