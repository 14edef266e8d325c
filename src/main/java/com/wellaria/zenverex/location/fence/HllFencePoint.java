package com.wellaria.zenverex.location.fence;

/**
 * One corner of a fence polygon.
 */
public class HllFencePoint {

    private double lat;
    private double lon;

    public HllFencePoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
