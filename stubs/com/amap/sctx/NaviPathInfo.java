// Stand-in for AMap sctx NaviPathInfo: one planned route's id, length (m) and time (s).
package com.amap.sctx;

public class NaviPathInfo {
    private long routeId;
    private int distance;
    private int estimatedTime;

    public NaviPathInfo(long routeId, int distance, int estimatedTime) {
        this.routeId = routeId;
        this.distance = distance;
        this.estimatedTime = estimatedTime;
    }

    public long getRouteId() {
        return routeId;
    }

    public int getDistance() {
        return distance;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }
}
