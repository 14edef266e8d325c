package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * 路线上的导航点：坐标和在路线中的下标
 */
public class HmapNavigatePoint {
    private LatLng coordinate;
    private int index;

    public LatLng getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(LatLng coordinate) {
        this.coordinate = coordinate;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
