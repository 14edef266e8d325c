/*
 * Holds a latitude/longitude pair tagged with a kind, such as the default, last located or last
 * order address; no member changes it after construction.
 */
package com.wellaria.zenverex.xluser.model;

import com.amap.api.maps.model.LatLng;

public class HistoryLocation {

    public static final int LOCATION_TYPE_DEFAULT = 0; //默认地址
    public static final int LOCATION_TYPE_LAST = 1; //上次定位的地址
    public static final int LOCATION_TYPE_LAST_ORDER = 2; //上次下单的地址

    private final double latitude;
    private final double longitude;
    /**
     * The -1 initializer is always replaced by the constructor argument, which is stored
     * unchecked.
     */
    private int locationType = -1; //用来标记地址的类型

    public HistoryLocation(double latitude, double longitude,int locationType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationType = locationType;
    }

    public int getLocationType() {
        return locationType;
    }

    public LatLng toLatLng() {
        return new LatLng(this.latitude, this.longitude);
    }
}
