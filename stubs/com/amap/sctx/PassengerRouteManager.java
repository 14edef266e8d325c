// Stand-in for AMap in-trip (sctx) SDK PassengerRouteManager: keeps the debug switches, the order and settings given, and draws the start, end and car markers on the map it is bound to.
package com.amap.sctx;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;

import java.util.List;

public class PassengerRouteManager {
    private static boolean debugEnabled;
    private static boolean logEnabled;

    public static void setDebugEnabled(boolean debug, boolean log) {
        debugEnabled = debug;
        logEnabled = log;
    }

    public interface PassengerRouteCallback {
        void onRouteStatusChange(int status, float distance, long duration, float remainDistance, long remainTime);

        void onError(int code, String message);

        void onDriverPositionChange(LatLng latLng);
    }

    public interface DriverPositionCallback {
        LatLng getDriverPosition();
    }

    public interface RelayOrderInfoCallback {
        void onMainOrderEndPositionUpdate(LatLng latLng);
    }

    public interface WaypointInfoChangeListener {
        void onWaypointInfoChange(List<WayPointInfo> waypoints);
    }

    private final RouteOverlayOptions options;
    private AMap map;
    private PassengerRouteCallback routeCallback;
    private DriverPositionCallback driverPositionCallback;
    private RelayOrderInfoCallback relayOrderInfoCallback;
    private WaypointInfoChangeListener waypointInfoChangeListener;
    private OrderProperty orderProperty;
    private Poi startPoi;
    private Poi endPoi;
    private List<Poi> wayPois;
    private int orderState;
    private Marker startPointMarker;
    private Marker endPointMarker;
    private Marker carMarker;
    private LatLng driverPosition;
    private boolean userLocationUploadEnable = true;
    private boolean autoZoomToSpanEnable = true;
    private int autoZoomToSpanInterval;
    private int refreshTrackInterval;
    private int downmodeUpdateRouteInterval;
    private int downmodeTryLimit;
    private int driverPositionTimeout;
    private final int[] navigationLineMargin = new int[4];

    public PassengerRouteManager(Context context, AMap map, RouteOverlayOptions options, AMapPrivacyStatusListener listener) {
        this.map = map;
        this.options = options == null ? new RouteOverlayOptions() : options;
        if (map != null && this.options.getInfoWindowAdapter() != null) {
            map.setInfoWindowAdapter(this.options.getInfoWindowAdapter());
        }
    }

    public void setPassengerOverlayRouteCallback(PassengerRouteCallback callback) {
        routeCallback = callback;
    }

    public void setDriverPositionCallback(DriverPositionCallback callback) {
        driverPositionCallback = callback;
    }

    public void setRelayOrderInfoCallback(RelayOrderInfoCallback callback) {
        relayOrderInfoCallback = callback;
    }

    public void setWaypointInfoChangeListener(WaypointInfoChangeListener listener) {
        waypointInfoChangeListener = listener;
    }

    public void setUserLocationUploadEnable(boolean enable) {
        userLocationUploadEnable = enable;
    }

    public void setAutoZoomToSpanEnable(boolean enable) {
        autoZoomToSpanEnable = enable;
    }

    public void setAutoZoomToSpanInterval(int interval) {
        autoZoomToSpanInterval = interval;
    }

    public void setRefreshTrackInterval(int interval) {
        refreshTrackInterval = interval;
    }

    public void setDownmodeUpdateRouteInterval(int interval) {
        downmodeUpdateRouteInterval = interval;
    }

    public void setDownmodeTryLimit(int limit) {
        downmodeTryLimit = limit;
    }

    public void setDriverPositionTimeout(int seconds) {
        driverPositionTimeout = seconds;
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        navigationLineMargin[0] = left;
        navigationLineMargin[1] = top;
        navigationLineMargin[2] = right;
        navigationLineMargin[3] = bottom;
    }

    public void setOrderProperty(OrderProperty property) throws AMapException {
        setOrderProperty(property, null, null, null);
    }

    /**
     * Replaces the order and redraws its start and end markers on the bound map.
     */
    public void setOrderProperty(OrderProperty property, Poi start, Poi end, List<Poi> wayPoints) throws AMapException {
        if (property == null) {
            throw new AMapException("order property is null");
        }
        orderProperty = property;
        startPoi = start;
        endPoi = end;
        wayPois = wayPoints;
        drawMarkers();
    }

    /**
     * Takes the new state; a driver position from the callback moves the car and is reported.
     */
    public void setOrderState(int state) {
        orderState = state;
        if (driverPositionCallback != null) {
            LatLng position = driverPositionCallback.getDriverPosition();
            if (position != null) {
                driverPosition = position;
                drawMarkers();
                if (routeCallback != null) {
                    routeCallback.onDriverPositionChange(position);
                }
            }
        }
    }

    public void setMap(AMap map) {
        removeMarkers();
        this.map = map;
        drawMarkers();
    }

    public Marker getStartPointMarker() {
        return startPointMarker;
    }

    public Marker getEndPointMarker() {
        return endPointMarker;
    }

    public BasePointOverlay getCarMarker() {
        return carMarker;
    }

    /**
     * Moves the camera over the start, end and car positions that exist.
     */
    public void zoomToSpan() {
        if (map == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int count = 0;
        for (Marker marker : new Marker[]{startPointMarker, endPointMarker, carMarker}) {
            if (marker != null && marker.getPosition() != null) {
                builder.include(marker.getPosition());
                count++;
            }
        }
        if (count > 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), navigationLineMargin[0],
                    navigationLineMargin[2], navigationLineMargin[1], navigationLineMargin[3]));
        }
    }

    public void destroy() {
        removeMarkers();
        routeCallback = null;
        driverPositionCallback = null;
        relayOrderInfoCallback = null;
        waypointInfoChangeListener = null;
        orderProperty = null;
    }

    private void drawMarkers() {
        removeMarkers();
        if (map == null || orderProperty == null) {
            return;
        }
        if (startPoi != null && startPoi.getCoordinate() != null) {
            startPointMarker = map.addMarker(new MarkerOptions().position(startPoi.getCoordinate()).icon(options.getStartPointIcon()));
        }
        if (endPoi != null && endPoi.getCoordinate() != null) {
            endPointMarker = map.addMarker(new MarkerOptions().position(endPoi.getCoordinate()).icon(options.getEndPointIcon()));
        }
        if (driverPosition != null) {
            carMarker = map.addMarker(new MarkerOptions().position(driverPosition).icon(options.getCarIcon()));
        }
    }

    private void removeMarkers() {
        for (Marker marker : new Marker[]{startPointMarker, endPointMarker, carMarker}) {
            if (marker != null) {
                marker.remove();
            }
        }
        startPointMarker = null;
        endPointMarker = null;
        carMarker = null;
    }
}
