// Helper of the AMap stand-in: Web Mercator maths shared by the camera and the projection.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

final class MapGeometry {
    static final int TILE = 256;

    private MapGeometry() {
    }

    static double worldSize(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    static double[] toWorld(LatLng latLng, double size) {
        double x = (latLng.longitude + 180.0) / 360.0 * size;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latLng.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y, double size) {
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    /** Largest zoom (<= 20) at which the bounds fit inside the view less its padding. */
    static CameraPosition fit(LatLngBounds bounds, int w, int h, int left, int right, int top, int bottom,
                              CameraPosition current) {
        if (bounds == null || bounds.southwest == null || bounds.northeast == null) return current;
        int availW = Math.max(1, w - left - right);
        int availH = Math.max(1, h - top - bottom);
        double[] sw = toWorld(bounds.southwest, TILE);
        double[] ne = toWorld(bounds.northeast, TILE);
        double dx = Math.abs(ne[0] - sw[0]);
        double dy = Math.abs(sw[1] - ne[1]);
        float zoom = 20f;
        if (dx > 0 || dy > 0) {
            double zx = dx > 0 ? Math.log(availW / dx) / Math.log(2) : 20;
            double zy = dy > 0 ? Math.log(availH / dy) / Math.log(2) : 20;
            zoom = (float) Math.max(3, Math.min(20, Math.min(zx, zy)));
        }
        double size = worldSize(zoom);
        double[] a = toWorld(bounds.southwest, size);
        double[] b = toWorld(bounds.northeast, size);
        // the padded box's centre sits at the view centre
        double cx = (a[0] + b[0]) / 2 + (right - left) / 2.0;
        double cy = (a[1] + b[1]) / 2 + (bottom - top) / 2.0;
        return new CameraPosition(fromWorld(cx, cy, size), zoom, current.tilt, current.bearing);
    }
}
