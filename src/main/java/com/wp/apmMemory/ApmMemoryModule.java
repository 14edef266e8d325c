package com.wp.apmMemory;

import com.wp.apmMemory.config.MemoryConfig;
import com.wp.apmMemory.core.base.IMemoryMonitor;
import com.wp.apmMemory.core.impl.MemoryDataHandlerImpl;
import com.wp.apmMemory.manager.MemoryTraceManager;
import com.wp.apmMemory.register.MemoryMonitorRegister;
import com.wp.apmMemory.upload.MemoryUploadStrategy;
import com.wp.apmMemory.utils.MemoryMonitorTimeHandler;

/**
 * Memory monitor: timed samples of the process memory, sooner again after a low-memory signal;
 * a heap over the threshold starts a dump when dumps are on.
 */
public class ApmMemoryModule {
    private final boolean switchOn;

    public ApmMemoryModule(int memorySwitch, boolean autoTrace, int minInterval, int maxInterval, float threshold, int dumpSwitch) {
        switchOn = memorySwitch == 1;
        MemoryConfig.minTraceInterval = minInterval;
        MemoryConfig.maxTraceInterval = maxInterval;
        MemoryConfig.javaHeapThreshold = threshold;
        MemoryConfig.autoDumpEnabled = dumpSwitch == 1;
        if (!switchOn) {
            return;
        }
        MemoryMonitorRegister.registerCallbacks(new IMemoryMonitor() {
            @Override
            public void onTrimMemory(int level) {
                MemoryMonitorTimeHandler.requestReset();
            }

            @Override
            public void onLowMemory() {
                MemoryMonitorTimeHandler.requestReset();
            }
        });
        if (autoTrace) {
            startMonitor();
        }
    }

    public static String getMemorySnapshot() {
        return new MemoryDataHandlerImpl().collectResponseInfo().toString();
    }

    public void startMonitor() {
        if (switchOn) {
            MemoryTraceManager.getInstance().startAutoTrace();
        }
    }

    public void stopMonitor() {
        if (switchOn) {
            MemoryTraceManager.getInstance().stopAutoTrace();
        }
    }

    public void switchAutoTrace(boolean needTrace) {
        if (needTrace) {
            startMonitor();
        } else {
            stopMonitor();
        }
    }

    public void requestMemoryData() {
        if (switchOn) {
            MemoryTraceManager.getInstance().requestUploadInfo(MemoryUploadStrategy::upload);
        }
    }

    public void destroy() {
        if (switchOn) {
            MemoryTraceManager.getInstance().destroy();
        }
    }
}
