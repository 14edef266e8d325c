// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics, AAR only): a property plugin for auto-tracked events.
package com.sensorsdata.analytics.android.autotrack.core.plugins;

import com.sensorsdata.analytics.android.sdk.plugin.property.beans.SAPropertiesFetcher;
import com.sensorsdata.analytics.android.sdk.plugin.property.beans.SAPropertyFilter;

public class AutoTrackEventPlugin {
    public boolean isMatchedWithFilter(SAPropertyFilter filter) {
        return true;
    }

    public void properties(SAPropertiesFetcher fetcher) {
    }
}
