package com.wellaria.zenverex.mb.entity;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.io.Serializable;

/**
 * 订单上的一个地点（起点、终点、途经点）：链式设置 id、名称和坐标
 */
public class PoiItem implements Serializable {
    private String poiId;
    private String title;
    private LatLng latLng;

    public PoiItem poiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    public PoiItem title(String title) {
        this.title = title;
        return this;
    }

    public PoiItem latLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
