package com.wellaria.zenverex.map.common.model;

import java.util.List;

/**
 * One planned route: length in metres, time in seconds, tolls, the whole polyline and its steps.
 */
public class NaviRoute {

    private float distance;
    private long duration;
    private float tollDistance;
    private float tolls;
    private int totalTrafficLights;
    private int restriction;
    private List<LatLng> polyline;
    private List<RouteSegment> segments;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getTollDistance() {
        return tollDistance;
    }

    public void setTollDistance(float tollDistance) {
        this.tollDistance = tollDistance;
    }

    public float getTolls() {
        return tolls;
    }

    public void setTolls(float tolls) {
        this.tolls = tolls;
    }

    public int getTotalTrafficLights() {
        return totalTrafficLights;
    }

    public void setTotalTrafficLights(int totalTrafficLights) {
        this.totalTrafficLights = totalTrafficLights;
    }

    public int getRestriction() {
        return restriction;
    }

    public void setRestriction(int restriction) {
        this.restriction = restriction;
    }

    public List<LatLng> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<LatLng> polyline) {
        this.polyline = polyline;
    }

    public List<RouteSegment> getSegments() {
        return segments;
    }

    public void setSegments(List<RouteSegment> segments) {
        this.segments = segments;
    }

    public NaviRoute segmentList(List<RouteSegment> segments) {
        this.segments = segments;
        return this;
    }
}
