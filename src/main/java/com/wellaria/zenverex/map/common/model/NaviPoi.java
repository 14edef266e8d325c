package com.wellaria.zenverex.map.common.model;

import java.util.List;

/**
 * A route end or way point: its name, its coordinates (the first is used) and its POI id.
 */
public class NaviPoi {

    private String name;
    private List<LatLng> coordinate;
    private String poiId;
    private String cityId;

    public NaviPoi() {
    }

    public NaviPoi(String name, List<LatLng> coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LatLng> getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(List<LatLng> coordinate) {
        this.coordinate = coordinate;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }
    /**
     * The first coordinate, or null when there is none.
     */
    public LatLng getLatLng() {
        return coordinate == null || coordinate.isEmpty() ? null : coordinate.get(0);
    }

    public NaviPoi(String name, LatLng latLng) {
        this(name, new java.util.ArrayList<>(java.util.Collections.singletonList(latLng)), null);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
