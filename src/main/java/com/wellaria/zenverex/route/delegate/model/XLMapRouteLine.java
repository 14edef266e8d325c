package com.wellaria.zenverex.route.delegate.model;

import java.util.List;

/**
 * Route of the xl route service: its points, length in metres and time in seconds.
 */
public class XLMapRouteLine {

    private List<XLLatLon> polyline;
    private float meters;
    private long duration;

    public List<XLLatLon> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<XLLatLon> polyline) {
        this.polyline = polyline;
    }

    public float getMeters() {
        return meters;
    }

    public void setMeters(float meters) {
        this.meters = meters;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
