package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * Options of a circle: centre, radius in metres, stroke and fill.
 */
public class CircleOptions {

    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible = true;

    public CircleOptions() {
    }

    public LatLng getCenter() {
        return center;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public double getRadius() {
        return radius;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
