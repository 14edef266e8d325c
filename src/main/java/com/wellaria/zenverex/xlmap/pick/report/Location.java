package com.wellaria.zenverex.xlmap.pick.report;

/**
 * A reported position (GCJ-02).
 */
public class Location {
    public double lat;
    public double lon;

    public Location(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
