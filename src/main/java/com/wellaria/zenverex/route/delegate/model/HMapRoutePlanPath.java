package com.wellaria.zenverex.route.delegate.model;

import java.util.List;

/**
 * One route of the map route service.
 */
public class HMapRoutePlanPath {

    private float distance;
    private long duration;
    private float tolls;
    private float tollDistance;
    private int restriction;
    private List<HMapRoutePlanStep> steps;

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

    public float getTolls() {
        return tolls;
    }

    public void setTolls(float tolls) {
        this.tolls = tolls;
    }

    public float getTollDistance() {
        return tollDistance;
    }

    public void setTollDistance(float tollDistance) {
        this.tollDistance = tollDistance;
    }

    public int getRestriction() {
        return restriction;
    }

    public void setRestriction(int restriction) {
        this.restriction = restriction;
    }

    public List<HMapRoutePlanStep> getSteps() {
        return steps;
    }

    public void setSteps(List<HMapRoutePlanStep> steps) {
        this.steps = steps;
    }
}
