// Stand-in for AMap SDK HeatmapTileProvider: keeps the weighted points, radius, transparency and gradient.
package com.amap.api.maps.model;

import java.util.List;

public class HeatmapTileProvider {
    final List<WeightedLatLng> data;
    final int radius;
    final double transparency;
    final Gradient gradient;

    HeatmapTileProvider(Builder b) {
        data = b.data;
        radius = b.radius;
        transparency = b.transparency;
        gradient = b.gradient;
    }

    public static class Builder {
        List<WeightedLatLng> data;
        int radius = 12;
        double transparency = 0.6;
        Gradient gradient;

        public Builder weightedData(List<WeightedLatLng> data) {
            this.data = data;
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder transparency(double transparency) {
            this.transparency = transparency;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        public HeatmapTileProvider build() {
            return new HeatmapTileProvider(this);
        }
    }
}
