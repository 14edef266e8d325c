package com.wp.apmMemory.core.base;

public interface IMemoryMonitor {
    void onTrimMemory(int level);

    void onLowMemory();
}
