package com.wellaria.zenverex.map.common.model;

import java.util.List;

/**
 * One step of a route with its polyline, traffic and roads.
 */
public class RouteSegment {

    private String action;
    private String assistantAction;
    private float distance;
    private float tollDistance;
    private long duration;
    private String instruction;
    private int orientation;
    private List<LatLng> polyline;
    private String road;
    private List<TMC> tmcs;
    private String tollRoad;
    private float tolls;
    private List<RouteSearchCity> routeCityList;
    private List<RoadInfo> roadInfos;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAssistantAction() {
        return assistantAction;
    }

    public void setAssistantAction(String assistantAction) {
        this.assistantAction = assistantAction;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getTollDistance() {
        return tollDistance;
    }

    public void setTollDistance(float tollDistance) {
        this.tollDistance = tollDistance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public List<LatLng> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<LatLng> polyline) {
        this.polyline = polyline;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public List<TMC> getTMCs() {
        return tmcs;
    }

    public void setTMCs(List<TMC> tmcs) {
        this.tmcs = tmcs;
    }

    public String getTollRoad() {
        return tollRoad;
    }

    public void setTollRoad(String tollRoad) {
        this.tollRoad = tollRoad;
    }

    public float getTolls() {
        return tolls;
    }

    public void setTolls(float tolls) {
        this.tolls = tolls;
    }

    public List<RouteSearchCity> getRouteCityList() {
        return routeCityList;
    }

    public void setRouteCityList(List<RouteSearchCity> routeCityList) {
        this.routeCityList = routeCityList;
    }

    public List<RoadInfo> getRoadInfos() {
        return roadInfos;
    }

    public void setRoadInfos(List<RoadInfo> roadInfos) {
        this.roadInfos = roadInfos;
    }
}
