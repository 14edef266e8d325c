// Stand-in for AMap search SDK GeocodeAddress: one address matched by name, with its point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String adcode;
    private final LatLonPoint latLonPoint;

    public GeocodeAddress(String formatAddress, String province, String city, String district, String adcode,
                          LatLonPoint latLonPoint) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adcode = adcode;
        this.latLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    private String postcode;

    public String getPostcode() {
        return postcode;
    }

    private String country;

    public String getCountry() {
        return country;
    }

    private String building;

    public String getBuilding() {
        return building;
    }

    private String neighborhood;

    public String getNeighborhood() {
        return neighborhood;
    }

    private String township;

    public String getTownship() {
        return township;
    }
}
