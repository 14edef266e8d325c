/*
 * Connects system memory callbacks to an IMemoryMonitor by registering one ComponentCallbacks2 on
 * the application context. Trim and low-memory events go to the monitor, low memory is also
 * reported through RadarUtil, and configuration changes are ignored. The static field keeps a
 * single registration until unregisterCallbacks clears it.
 */
package com.wp.apmMemory.register;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.utils.RadarUtil;
import com.wp.apmMemory.core.base.IMemoryMonitor;

public class MemoryMonitorRegister {
    private static ComponentCallbacks2 callbacks;

    public static void registerCallbacks(IMemoryMonitor monitor) {
        Context mContext = ApmCommonManager.getInstance().getContext();
        // Registration only happens when the shared context is an Application; otherwise the call
        // does nothing.
        if (!(mContext instanceof Application)) return;
        // While already registered, a further call keeps the first monitor and ignores the new
        // one.
        if (null == callbacks) {
            callbacks = new ComponentCallbacks2() {

                @Override
                public void onTrimMemory(int level) {
                    monitor.onTrimMemory(level);
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                }

                @Override
                public void onLowMemory() {
                    monitor.onLowMemory();
                    RadarUtil.INSTANCE.reportLowMemory2Radar();
                }
            };
            mContext.registerComponentCallbacks(callbacks);
        }
    }

    public static void unregisterCallbacks() {
        Context mContext = ApmCommonManager.getInstance().getContext();
        if (mContext instanceof Application) {
            mContext.unregisterComponentCallbacks(callbacks);
            callbacks = null;
        }
    }
}
