// Stand-in for AMap search SDK TMC: traffic of one stretch of a step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TMC {
    private int distance;
    private String status;
    private List<LatLonPoint> polyline;

    public int getDistance() {
        return distance;
    }

    public String getStatus() {
        return status;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
