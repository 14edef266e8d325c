package com.wellaria.zenverex.map.model;

import java.util.List;

/**
 * Options of a heat map: weighted points, radius, opacity and gradient.
 */
public class HeatMapOptions {

    private List<WeightedLatLng> data;
    private int radius = 12;
    private double opacity = 0.6;
    private Gradient gradient;
    private int type;
    private float size;

    public HeatMapOptions() {
    }

    public List<WeightedLatLng> getData() {
        return data;
    }

    public HeatMapOptions data(List<WeightedLatLng> data) {
        this.data = data;
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public HeatMapOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public double getOpacity() {
        return opacity;
    }

    public HeatMapOptions opacity(double opacity) {
        this.opacity = opacity;
        return this;
    }

    public Gradient getGradient() {
        return gradient;
    }

    public HeatMapOptions gradient(Gradient gradient) {
        this.gradient = gradient;
        return this;
    }

    public int getType() {
        return type;
    }

    public HeatMapOptions type(int type) {
        this.type = type;
        return this;
    }

    public float getSize() {
        return size;
    }

    public HeatMapOptions size(float size) {
        this.size = size;
        return this;
    }
}
