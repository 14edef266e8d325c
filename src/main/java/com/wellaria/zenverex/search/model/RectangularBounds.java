package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * A rectangle given by its south-west and north-east corners.
 */
public class RectangularBounds {

    private LatLng southwest;
    private LatLng northeast;

    public RectangularBounds() {
    }

    public RectangularBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getSouthwest() {
        return southwest;
    }

    public RectangularBounds southwest(LatLng southwest) {
        this.southwest = southwest;
        return this;
    }

    public LatLng getNortheast() {
        return northeast;
    }

    public RectangularBounds northeast(LatLng northeast) {
        this.northeast = northeast;
        return this;
    }
}
