package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * Options of an arc through three points: start, a passed point and end.
 */
public class ArcOptions {

    private LatLng startPoint;
    private LatLng passedPoint;
    private LatLng endPoint;
    private float zIndex;
    private float strokeWidth = 10f;
    private int strokeColor = 0xFF000000;
    private boolean visible = true;

    public ArcOptions point(LatLng start, LatLng passed, LatLng end) {
        this.startPoint = start;
        this.passedPoint = passed;
        this.endPoint = end;
        return this;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getPassedPoint() {
        return passedPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public ArcOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public ArcOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public ArcOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public ArcOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
