package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * One input suggestion.
 */
public class SuggestionInfo {

    private String adcode;
    private String address;
    private String district;
    private String name;
    private LatLng point;
    private String poiID;

    public SuggestionInfo() {
    }

    public String getAdcode() {
        return adcode;
    }

    public SuggestionInfo adcode(String adcode) {
        this.adcode = adcode;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public SuggestionInfo address(String address) {
        this.address = address;
        return this;
    }

    public String getDistrict() {
        return district;
    }

    public SuggestionInfo district(String district) {
        this.district = district;
        return this;
    }

    public String getName() {
        return name;
    }

    public SuggestionInfo name(String name) {
        this.name = name;
        return this;
    }

    public LatLng getPoint() {
        return point;
    }

    public SuggestionInfo point(LatLng point) {
        this.point = point;
        return this;
    }

    public String getPoiID() {
        return poiID;
    }

    public SuggestionInfo poiID(String poiID) {
        this.poiID = poiID;
        return this;
    }
}
