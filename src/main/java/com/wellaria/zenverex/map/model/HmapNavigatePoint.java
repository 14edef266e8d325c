package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * 路线上的导航点：坐标和在路线中的下标
 */
public class HmapNavigatePoint {
    private LatLng coordinate;
    private int index;
    private float offset;
    private float angle;
    private int type;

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

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
