/*
 * Limits location logging to maxLogCount entries between resets. Both log methods share one
 * counter, so with the default of 2 the third call after resetLogCount or clear logs nothing,
 * whichever overload is used.
 */
package com.wellaria.zenverex.location.utils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.map.common.LogManager;

public class LocationLogHelper {
    private final String tag = "LocationLogHelper";
    private int logCount = 0;
    /**
     * Static and public, so a change applies to every instance at once, including ones mid-count.
     */
    public static int maxLogCount = 2;

    public LocationLogHelper() {
    }

    public void resetLogCount() {
        logCount = 0;
    }

    public void logLocation(HLLLocation hllLocation) {
        if (logCount < maxLogCount) {
            LogManager.getInstance().log(tag, "hllLocation = " + (hllLocation == null ? "null" : hllLocation.toString()));
            logCount++;
        }
    }

    // The names the second generation's delegates call.
    public void printLocationLog(com.wellaria.zenverex.location.collect.model.HLLLocation hllLocation) {
        if (logCount < maxLogCount) {
            LogManager.getInstance().log(tag, "hllLocation = " + (hllLocation == null ? "null" : hllLocation.toString()));
            logCount++;
        }
    }

    public void clear() {
        resetLogCount();
    }
}
