// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics, AAR only): auto-track event type flags.
package com.sensorsdata.analytics.android.sdk;

public interface SensorsAnalyticsAutoTrackEventType {
    int APP_START = 1;
    int APP_END = 1 << 1;
    int APP_CLICK = 1 << 2;
    int APP_VIEW_SCREEN = 1 << 3;
}
