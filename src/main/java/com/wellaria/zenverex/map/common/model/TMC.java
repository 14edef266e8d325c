package com.wellaria.zenverex.map.common.model;

import java.util.List;

/**
 * Traffic state of one stretch of a route: 0 unknown, 1 smooth, 2 slow, 3 jammed, 4 heavily jammed.
 */
public class TMC {

    private int distance;
    private int status;
    private List<LatLng> polyline;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<LatLng> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<LatLng> polyline) {
        this.polyline = polyline;
    }
}
