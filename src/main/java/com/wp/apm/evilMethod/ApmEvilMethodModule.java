package com.wp.apm.evilMethod;

import android.os.Handler;

import com.wp.apm.evilMethod.config.TraceConfig;
import com.wp.apm.evilMethod.core.UIThreadMonitor;
import com.wp.apm.evilMethod.tracer.EvilMethodTracer;
import com.wp.apm.evilMethod.utils.ApmHandlerThread;

/**
 * Slow-method monitor: main-thread messages slower than the threshold are reported with the
 * method stack recorded while they ran.
 */
public class ApmEvilMethodModule {
    private final boolean switchOn;
    private EvilMethodTracer tracer;

    public ApmEvilMethodModule(int evilMethodSwitch, int thresholdMs, boolean autoTrace, Handler monitorHandler) {
        switchOn = evilMethodSwitch == 1;
        if (!switchOn) {
            return;
        }
        ApmHandlerThread.setHandler(monitorHandler);
        TraceConfig config = new TraceConfig(true, thresholdMs);
        if (!UIThreadMonitor.getInstance().isInitialized()) {
            UIThreadMonitor.getInstance().init(config);
        }
        tracer = new EvilMethodTracer(config);
        if (autoTrace) {
            startMonitor();
        }
    }

    public void startMonitor() {
        if (tracer != null) {
            tracer.start();
        }
    }

    public void stopMonitor() {
        if (tracer != null) {
            tracer.stop();
        }
    }
}
