// Stand-in for AMap search SDK AoiItem: an area of interest of a reverse-geocoded address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class AoiItem {
    private String aoiId;
    private String aoiName;
    private String adCode;
    private LatLonPoint aoiCenterPoint;
    private Float aoiArea;

    public String getAoiId() {
        return aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAdCode() {
        return adCode;
    }

    public LatLonPoint getAoiCenterPoint() {
        return aoiCenterPoint;
    }

    public Float getAoiArea() {
        return aoiArea;
    }
}
