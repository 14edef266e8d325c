// Stand-in for AMap SDK Projection: screen <-> coordinate by Web Mercator around the current camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition c = map.getCameraPosition();
        if (latLng == null || c.target == null) return new Point();
        double size = MapGeometry.worldSize(c.zoom);
        double[] p = MapGeometry.toWorld(latLng, size);
        double[] center = MapGeometry.toWorld(c.target, size);
        return new Point((int) Math.round(p[0] - center[0] + map.viewWidth() / 2.0),
                (int) Math.round(p[1] - center[1] + map.viewHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.getCameraPosition();
        if (point == null || c.target == null) return c.target;
        double size = MapGeometry.worldSize(c.zoom);
        double[] center = MapGeometry.toWorld(c.target, size);
        return MapGeometry.fromWorld(center[0] + point.x - map.viewWidth() / 2.0,
                center[1] + point.y - map.viewHeight() / 2.0, size);
    }

    /** Metres a screen pixel spans at the camera's latitude and zoom. */
    public float toMapLenWithWin(int pixels) {
        CameraPosition c = map.getCameraPosition();
        double lat = c.target == null ? 0 : c.target.latitude;
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(lat)) / Math.pow(2, c.zoom);
        return (float) (pixels * metresPerPixel);
    }

    public LatLngBounds getVisibleRegionBounds() {
        return LatLngBounds.builder()
                .include(fromScreenLocation(new Point(0, 0)))
                .include(fromScreenLocation(new Point(map.viewWidth(), map.viewHeight())))
                .build();
    }

    /** Bounds the map view would show centred on center at the given zoom. */
    public LatLngBounds getMapBounds(LatLng center, float zoom) {
        double size = MapGeometry.worldSize(zoom);
        double[] c = MapGeometry.toWorld(center, size);
        return LatLngBounds.builder()
                .include(MapGeometry.fromWorld(c[0] - map.viewWidth() / 2.0, c[1] - map.viewHeight() / 2.0, size))
                .include(MapGeometry.fromWorld(c[0] + map.viewWidth() / 2.0, c[1] + map.viewHeight() / 2.0, size))
                .build();
    }
}
