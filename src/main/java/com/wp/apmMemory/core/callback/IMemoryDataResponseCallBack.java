package com.wp.apmMemory.core.callback;

import com.wp.apmMemory.info.MemoryResponseInfo;

public interface IMemoryDataResponseCallBack {
    void onResponse(MemoryResponseInfo responseInfo);
}
