package com.wellaria.zenverex.route.delegate.model;

import java.util.List;

/**
 * One step of a route; the polyline is "lng,lat;lng,lat;...".
 */
public class HMapRoutePlanStep {

    private String polyline;
    private float distance;
    private List<HMapRoutePlanTMC> tmcs;
    private List<HMapRoutePlanRoadInfo> roadInfos;

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public List<HMapRoutePlanTMC> getTmcs() {
        return tmcs;
    }

    public void setTmcs(List<HMapRoutePlanTMC> tmcs) {
        this.tmcs = tmcs;
    }

    public List<HMapRoutePlanRoadInfo> getRoadInfos() {
        return roadInfos;
    }

    public void setRoadInfos(List<HMapRoutePlanRoadInfo> roadInfos) {
        this.roadInfos = roadInfos;
    }

    private String roadName;

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }
}
