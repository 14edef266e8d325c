// Stand-in for AMap search SDK Tip: one input suggestion.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String adcode;
    private String address;
    private String district;
    private String name;
    private LatLonPoint point;
    private String poiID;

    public String getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getPoiID() {
        return poiID;
    }
}
