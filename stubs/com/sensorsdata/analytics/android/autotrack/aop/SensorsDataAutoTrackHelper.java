// Stand-in for the Sensors Analytics auto-track hooks (SensorsDataAutoTrackHelper): keeps the last tracked click target; nothing is sent.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.content.DialogInterface;

public class SensorsDataAutoTrackHelper {

    private static volatile Object lastClicked;

    public static void trackViewOnClick(Object view) {
        lastClicked = view;
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        lastClicked = dialog;
    }

    public static Object getLastClicked() {
        return lastClicked;
    }
}
