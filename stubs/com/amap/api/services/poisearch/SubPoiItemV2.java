// Stand-in for AMap search SDK SubPoiItemV2: a child POI of a V2 search result.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;

public class SubPoiItemV2 {
    private String poiId;
    private String title;
    private String subTypeDes;
    private LatLonPoint latLonPoint;
    private String snippet;

    public SubPoiItemV2(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTypeDes() {
        return subTypeDes;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getSnippet() {
        return snippet;
    }
}
