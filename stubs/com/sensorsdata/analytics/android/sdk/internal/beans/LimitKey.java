// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics, AAR only): keys of device values the app supplies itself.
package com.sensorsdata.analytics.android.sdk.internal.beans;

public interface LimitKey {
    String ANDROID_ID = "SENSORS_ANALYTICS_LIMIT_ANDROID_ID";
}
