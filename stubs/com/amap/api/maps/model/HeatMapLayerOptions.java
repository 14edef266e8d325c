// Stand-in for AMap SDK HeatMapLayerOptions: a builder for a heat map layer.
package com.amap.api.maps.model;

import java.util.List;

public final class HeatMapLayerOptions {
    List<WeightedLatLng> data;
    int type;
    float size;
    float opacity = 1f;
    Gradient gradient;

    public HeatMapLayerOptions weightedData(List<WeightedLatLng> data) {
        this.data = data;
        return this;
    }

    public HeatMapLayerOptions type(int type) {
        this.type = type;
        return this;
    }

    public HeatMapLayerOptions size(float size) {
        this.size = size;
        return this;
    }

    public HeatMapLayerOptions opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public HeatMapLayerOptions gradient(Gradient gradient) {
        this.gradient = gradient;
        return this;
    }
}
