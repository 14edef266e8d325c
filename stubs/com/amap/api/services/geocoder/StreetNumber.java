// Stand-in for AMap search SDK StreetNumber: street, number and point of an address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class StreetNumber {
    private String street;
    private String number;
    private LatLonPoint latLonPoint;

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
