// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics, AAR only): the SDK's log.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

public final class SALog {
    private SALog() {
    }

    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void printStackTrace(Exception e) {
        Log.e("SA.Exception", "", e);
    }
}
