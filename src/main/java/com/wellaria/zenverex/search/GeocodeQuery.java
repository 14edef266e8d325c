package com.wellaria.zenverex.search;

/**
 * Forward geocoding query: a place name, optionally within a city.
 */
public class GeocodeQuery {

    private String locationName;
    private String city;

    public GeocodeQuery() {
    }

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public GeocodeQuery locationName(String locationName) {
        this.locationName = locationName;
        return this;
    }

    public String getCity() {
        return city;
    }

    public GeocodeQuery city(String city) {
        this.city = city;
        return this;
    }
}
