package com.wellaria.zenverex.route.delegate.model;

/**
 * Start and end of an xl route request.
 */
public class StartEndLatLon {

    private XLLatLon start_point;
    private XLLatLon end_point;

    public XLLatLon getStart_point() {
        return start_point;
    }

    public void setStart_point(XLLatLon start_point) {
        this.start_point = start_point;
    }

    public XLLatLon getEnd_point() {
        return end_point;
    }

    public void setEnd_point(XLLatLon end_point) {
        this.end_point = end_point;
    }
}
