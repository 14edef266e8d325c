/*
 * Holds a saved or fallback map coordinate, tagged by source. PickHomeLocation.getHistoryLocation
 * builds it and callers turn it into a LatLng with toLatLng.
 */
package com.wellaria.zenverex.xlmap.pick.location;

import com.wellaria.zenverex.map.common.model.LatLng;

public class HistoryLocation {
    /**
     * Source tags set by getHistoryLocation: DEFAULT is the fixed fallback center, LAST a stored
     * device fix, LAST_ORDER a stored order point.
     */
    public static final int LOCATION_TYPE_DEFAULT = 0;
    public static final int LOCATION_TYPE_LAST = 1;
    public static final int LOCATION_TYPE_LAST_ORDER = 2;

    private final double latitude;
    private final double longitude;
    private int locationType = -1;


    public HistoryLocation(double latitude, double longitude, int locationType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationType = locationType;
    }

    public int getLocationType() {
        return locationType;
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }
}
