package com.wellaria.zenverex.route.delegate.model;

/**
 * Traffic of the next count points of a step.
 */
public class HMapRoutePlanTMC {

    private int count;
    private float distance;
    private int status;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
