// Stand-in for AMap search SDK DriveStep: one step of a driving path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private String action;
    private String assistantAction;
    private float distance;
    private float tollDistance;
    private float duration;
    private String instruction;
    private String orientation;
    private List<LatLonPoint> polyline;
    private String road;
    private List<TMC> tmcs;
    private String tollRoad;
    private float tolls;
    private List<RouteSearchCity> routeSearchCityList;

    public String getAction() {
        return action;
    }

    public String getAssistantAction() {
        return assistantAction;
    }

    public float getDistance() {
        return distance;
    }

    public float getTollDistance() {
        return tollDistance;
    }

    public float getDuration() {
        return duration;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getOrientation() {
        return orientation;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getRoad() {
        return road;
    }

    public List<TMC> getTMCs() {
        return tmcs;
    }

    public String getTollRoad() {
        return tollRoad;
    }

    public float getTolls() {
        return tolls;
    }

    public List<RouteSearchCity> getRouteSearchCityList() {
        return routeSearchCityList;
    }
}
