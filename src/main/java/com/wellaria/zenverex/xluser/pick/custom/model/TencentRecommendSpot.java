package com.wellaria.zenverex.xluser.pick.custom.model;

import java.io.Serializable;

/**
 * One recommended spot of a station's fence detail; its location may be null.
 */
public class TencentRecommendSpot implements Serializable {
    private String title;
    private int distance;
    private Location location;

    public String getTitle() {
        return title;
    }

    public int getDistance() {
        return distance;
    }

    public Location getLocation() {
        return location;
    }

    public static class Location implements Serializable {
        public double lat;
        public double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
