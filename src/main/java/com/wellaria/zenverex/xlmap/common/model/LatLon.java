package com.wellaria.zenverex.xlmap.common.model;

import java.io.Serializable;

/**
 * 接口传输用的经纬度（字段名 lat/lon）
 */
public class LatLon implements Serializable {
    private double lat;
    private double lon;

    public LatLon() {
    }

    public LatLon(double lat, double lon) {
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

    @Override
    public String toString() {
        return "LatLon{lat=" + lat + ", lon=" + lon + "}";
    }
}
