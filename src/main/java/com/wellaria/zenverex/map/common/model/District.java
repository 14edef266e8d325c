package com.wellaria.zenverex.map.common.model;

/**
 * A district a route passes through.
 */
public class District {

    private String districtAdCode;
    private String districtName;

    public String getDistrictAdCode() {
        return districtAdCode;
    }

    public void setDistrictAdCode(String districtAdCode) {
        this.districtAdCode = districtAdCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
