// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics, AAR only): the event a property plugin is asked about.
package com.sensorsdata.analytics.android.sdk.plugin.property.beans;

public class SAPropertyFilter {
    private final String event;

    public SAPropertyFilter(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
