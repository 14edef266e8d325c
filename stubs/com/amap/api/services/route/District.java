// Stand-in for AMap search SDK District: a district a route passes through.
package com.amap.api.services.route;

public class District {
    private String districtName;
    private String districtAdcode;

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictAdcode() {
        return districtAdcode;
    }
}
