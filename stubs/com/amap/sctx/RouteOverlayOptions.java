// Stand-in for AMap sctx RouteOverlayOptions: keeps the route overlay icons, line width and zoom settings given.
package com.amap.sctx;

import com.amap.api.maps.model.BitmapDescriptor;

public class RouteOverlayOptions {
    private BitmapDescriptor carIcon;
    private BitmapDescriptor startPointIcon;
    private BitmapDescriptor endPointIcon;
    private BitmapDescriptor normalWayPointDescriptor;
    private BitmapDescriptor startWayPointDescriptor;
    private BitmapDescriptor endWayPointDescriptor;
    private float wayPointAnchorU = 0.5f;
    private float wayPointAnchorV = 1.0f;
    private float maxZoomLevelForAutoZoomToSpan;
    private float routeLineWidth;
    private boolean autoZoomToSpanEnable;

    public RouteOverlayOptions carIcon(BitmapDescriptor icon) {
        carIcon = icon;
        return this;
    }

    public RouteOverlayOptions startPointIcon(BitmapDescriptor icon) {
        startPointIcon = icon;
        return this;
    }

    public RouteOverlayOptions endPointIcon(BitmapDescriptor icon) {
        endPointIcon = icon;
        return this;
    }

    public RouteOverlayOptions setNormalWayPointDescriptor(BitmapDescriptor icon) {
        normalWayPointDescriptor = icon;
        return this;
    }

    public RouteOverlayOptions setStartWayPointDescriptor(BitmapDescriptor icon) {
        startWayPointDescriptor = icon;
        return this;
    }

    public RouteOverlayOptions setEndWayPointDescriptor(BitmapDescriptor icon) {
        endWayPointDescriptor = icon;
        return this;
    }

    public RouteOverlayOptions setWayPointAnchor(float u, float v) {
        wayPointAnchorU = u;
        wayPointAnchorV = v;
        return this;
    }

    public RouteOverlayOptions maxZoomLevelForAutoZoomToSpan(float zoom) {
        maxZoomLevelForAutoZoomToSpan = zoom;
        return this;
    }

    public RouteOverlayOptions routeLineWidth(float width) {
        routeLineWidth = width;
        return this;
    }

    public RouteOverlayOptions setAutoZoomToSpanEnable(boolean enable) {
        autoZoomToSpanEnable = enable;
        return this;
    }

    private com.amap.api.maps.AMap.InfoWindowAdapter infoWindowAdapter;
    private int intervalForRefreshDriverPosition = 5000;
    private boolean userLocationVisible;
    private final int[] margin = new int[4];

    public RouteOverlayOptions infoWindowAdapter(com.amap.api.maps.AMap.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        return this;
    }

    public RouteOverlayOptions intervalForRefreshDriverPosition(int interval) {
        intervalForRefreshDriverPosition = interval;
        return this;
    }

    public RouteOverlayOptions setUserLocationVisible(boolean visible) {
        userLocationVisible = visible;
        return this;
    }

    public RouteOverlayOptions margin(int left, int right, int top, int bottom) {
        margin[0] = left;
        margin[1] = right;
        margin[2] = top;
        margin[3] = bottom;
        return this;
    }

    /** Left, right, top, bottom. */
    public int[] getMargin() {
        return margin;
    }

    public com.amap.api.maps.AMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public BitmapDescriptor getStartPointIcon() {
        return startPointIcon;
    }

    public BitmapDescriptor getEndPointIcon() {
        return endPointIcon;
    }

    public BitmapDescriptor getCarIcon() {
        return carIcon;
    }

    public float getRouteLineWidth() {
        return routeLineWidth;
    }

    public boolean isAutoZoomToSpanEnable() {
        return autoZoomToSpanEnable;
    }
}
