// Stand-in for AMap SDK AMapUtils: distance and area computed on the sphere from the given points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    private AMapUtils() {
    }

    /** Great-circle distance in metres between two points. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return 0f;
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1.0, h))));
    }

    /** Area in square metres of the box spanned by two opposite corners. */
    public static float calculateArea(LatLng leftTop, LatLng rightBottom) {
        if (leftTop == null || rightBottom == null) return 0f;
        double w = calculateLineDistance(leftTop, new LatLng(leftTop.latitude, rightBottom.longitude));
        double h = calculateLineDistance(leftTop, new LatLng(rightBottom.latitude, leftTop.longitude));
        return (float) (w * h);
    }
}
