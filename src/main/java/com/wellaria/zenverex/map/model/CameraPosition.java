package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * 地图相机：中心点、缩放级别、俯仰角、旋转角
 */
public class CameraPosition {
    private LatLng centerPoint;
    private float zoom;
    private float tilt;
    private float bearing;

    public CameraPosition() {
    }

    public CameraPosition(LatLng centerPoint, float zoom, float tilt, float bearing) {
        this.centerPoint = centerPoint;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public LatLng getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(LatLng centerPoint) {
        this.centerPoint = centerPoint;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getTilt() {
        return tilt;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "CameraPosition{centerPoint=" + centerPoint + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }
}
