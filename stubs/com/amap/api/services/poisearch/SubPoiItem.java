// Stand-in for AMap search SDK SubPoiItem: a child POI of a search result.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;

public class SubPoiItem {
    private String poiId;
    private String title;
    private String subTypeDes;
    private LatLonPoint latLonPoint;
    private int distance;
    private String snippet;

    public SubPoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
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

    public int getDistance() {
        return distance;
    }

    public String getSnippet() {
        return snippet;
    }
}
