// Stand-in for AMap search SDK BusinessArea: a business area near a reverse-geocoded point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class BusinessArea {
    private LatLonPoint centerPoint;
    private String name;

    public LatLonPoint getCenterPoint() {
        return centerPoint;
    }

    public String getName() {
        return name;
    }
}
