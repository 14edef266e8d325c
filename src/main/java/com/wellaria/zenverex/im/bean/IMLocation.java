package com.wellaria.zenverex.im.bean;

import java.io.Serializable;

/**
 * A point of a location message.
 */
public class IMLocation implements Serializable {
    private double lat;
    private double lon;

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
