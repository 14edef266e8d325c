// Stand-in for AMap SDK ArcOptions: a builder that keeps the arc's three points and its stroke.
package com.amap.api.maps.model;

public final class ArcOptions {
    LatLng start;
    LatLng passed;
    LatLng end;
    float zIndex;
    float strokeWidth = 10f;
    int strokeColor = 0xFF000000;

    public ArcOptions point(LatLng start, LatLng passed, LatLng end) {
        this.start = start;
        this.passed = passed;
        this.end = end;
        return this;
    }

    public ArcOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public ArcOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ArcOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }
}
