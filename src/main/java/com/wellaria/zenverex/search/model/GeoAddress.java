package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * One address found by forward geocoding.
 */
public class GeoAddress {

    private String adCode;
    private String address;
    private String country;
    private String province;
    private String city;
    private String building;
    private String district;
    private String postcode;
    private String neighborhood;
    private LatLng latlng;
    private String township;

    public GeoAddress() {
    }

    public String getAdCode() {
        return adCode;
    }

    public GeoAddress adCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public GeoAddress address(String address) {
        this.address = address;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public GeoAddress country(String country) {
        this.country = country;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public GeoAddress province(String province) {
        this.province = province;
        return this;
    }

    public String getCity() {
        return city;
    }

    public GeoAddress city(String city) {
        this.city = city;
        return this;
    }

    public String getBuilding() {
        return building;
    }

    public GeoAddress building(String building) {
        this.building = building;
        return this;
    }

    public String getDistrict() {
        return district;
    }

    public GeoAddress district(String district) {
        this.district = district;
        return this;
    }

    public String getPostcode() {
        return postcode;
    }

    public GeoAddress postcode(String postcode) {
        this.postcode = postcode;
        return this;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public GeoAddress neighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
        return this;
    }

    public LatLng getLatlng() {
        return latlng;
    }

    public GeoAddress latlng(LatLng latlng) {
        this.latlng = latlng;
        return this;
    }

    public String getTownship() {
        return township;
    }

    public GeoAddress township(String township) {
        this.township = township;
        return this;
    }
}
