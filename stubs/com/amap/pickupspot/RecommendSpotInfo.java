// Stand-in for AMap pickup-spot SDK RecommendSpotInfo: one recommended boarding point (title, position).
package com.amap.pickupspot;

import com.amap.api.maps.model.LatLng;

public class RecommendSpotInfo {
    private String id;
    public String title;
    public LatLng location;
    private double distance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
