package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * An AOI (area of interest) of a reverse-geocoded address.
 */
public class AoiItem {

    private String adCode;
    private float area;
    private LatLng centerPoint;
    private String id;
    private String name;

    public AoiItem() {
    }

    public String getAdCode() {
        return adCode;
    }

    public AoiItem adCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public float getArea() {
        return area;
    }

    public AoiItem area(float area) {
        this.area = area;
        return this;
    }

    public LatLng getCenterPoint() {
        return centerPoint;
    }

    public AoiItem centerPoint(LatLng centerPoint) {
        this.centerPoint = centerPoint;
        return this;
    }

    public String getId() {
        return id;
    }

    public AoiItem id(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public AoiItem name(String name) {
        this.name = name;
        return this;
    }
}
