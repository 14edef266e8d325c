package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * A business area near a reverse-geocoded point.
 */
public class BusinessArea {

    private LatLng centerPoint;
    private String name;

    public BusinessArea() {
    }

    public LatLng getCenterPoint() {
        return centerPoint;
    }

    public BusinessArea centerPoint(LatLng centerPoint) {
        this.centerPoint = centerPoint;
        return this;
    }

    public String getName() {
        return name;
    }

    public BusinessArea name(String name) {
        this.name = name;
        return this;
    }
}
