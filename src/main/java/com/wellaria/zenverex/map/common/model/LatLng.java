package com.wellaria.zenverex.map.common.model;

import java.io.Serializable;

/**
 * 经纬度（坐标系由使用方约定，默认 GCJ-02）
 */
public class LatLng implements Serializable, Cloneable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * True when other lies within the same tolerance the pick pages use (0.000002 degrees on each
     * axis); false for null.
     */
    public boolean isSamePoint(LatLng other) {
        return other != null && Math.abs(latitude - other.latitude) < 0.000002
                && Math.abs(longitude - other.longitude) < 0.000002;
    }

    @Override
    public LatLng clone() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "LatLng{latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
