package com.wp.apm.evilMethod.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Background looper for slow-method analysis; the module may hand in the monitor's handler.
 */
public class ApmHandlerThread {
    private static Handler handler;

    public static synchronized void setHandler(Handler monitorHandler) {
        handler = monitorHandler;
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("HadesApm_evil_method");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
