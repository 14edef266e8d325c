// Stand-in for AMap search SDK DrivePath: one driving path with its steps.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath {
    private float distance;
    private long duration;
    private float tollDistance;
    private float tolls;
    private int totalTrafficlights;
    private int restriction;
    private List<LatLonPoint> polyline;
    private List<DriveStep> steps;

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public float getTollDistance() {
        return tollDistance;
    }

    public float getTolls() {
        return tolls;
    }

    public int getTotalTrafficlights() {
        return totalTrafficlights;
    }

    public int getRestriction() {
        return restriction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
