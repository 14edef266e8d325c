// Stand-in for AMap pickup-spot SDK CustomRecommendSpotArea: an app-supplied area (id, name, outline).
package com.amap.pickupspot;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class CustomRecommendSpotArea {
    private String id;
    private String name;
    private List<LatLng> coords;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setCoords(List<LatLng> coords) {
        this.coords = coords;
    }
}
