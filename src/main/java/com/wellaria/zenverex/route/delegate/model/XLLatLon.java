package com.wellaria.zenverex.route.delegate.model;

/**
 * A point of the xl route service (JSON "lat", "lon").
 */
public class XLLatLon {

    private double lat;
    private double lon;

    public XLLatLon() {
    }

    public XLLatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
