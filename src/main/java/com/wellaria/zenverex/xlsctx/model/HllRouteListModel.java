/*
 * Holds a route summary: a start POI of the AMap SDK's Poi type, a list of end POIs, a float
 * distance and a long total time. The POI setters return this for chaining, while distance and
 * time have plain void setters. No units are fixed here.
 */
package com.wellaria.zenverex.xlsctx.model;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class HllRouteListModel {
    private Poi mStartPoi;
    private List<Poi> mEndPoi;

    private float distance;

    private long allTime;

    public long getAllTime() {
        return allTime;
    }

    public float getDistance() {
        return distance;
    }

    public List<Poi> getEndPoi() {
        return mEndPoi;
    }

    public Poi getStartPoi() {
        return mStartPoi;
    }

    public void setAllTime(long allTime) {
        this.allTime = allTime;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public HllRouteListModel setEndPoi(List<Poi> endPoi) {
        mEndPoi = endPoi;
        return this;
    }

    public HllRouteListModel setStartPoi(Poi startPoi) {
        mStartPoi = startPoi;
        return this;
    }
}
