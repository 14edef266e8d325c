package com.wellaria.zenverex.search.delegate.hmap.model;

/**
 * One place of the keyword search answer (lbs-map place search).
 */
public class PoiResultEntity {

    public String name;
    public String address;
    public String city;
    public String area;
    public String town;
    /**
     * Distance text as the server sends it.
     */
    public String distance;
    private String uid;
    private Location location;

    public String getUid() {
        return uid;
    }

    public Location getLocation() {
        return location;
    }

    public static class Location {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
