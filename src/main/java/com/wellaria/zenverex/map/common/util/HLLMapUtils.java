package com.wellaria.zenverex.map.common.util;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;

import java.util.List;

/**
 * 地图计算：两点球面距离（米）、点集外包范围
 */
public class HLLMapUtils {
    private static final double EARTH_RADIUS = 6378137.0;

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

    /** 包含所有非空点的最小范围；没有点时返回 null */
    public static LatLngBounds getLatLngBounds(List<LatLng> points) {
        if (points == null) return null;
        double s = Double.MAX_VALUE, w = Double.MAX_VALUE, n = -Double.MAX_VALUE, e = -Double.MAX_VALUE;
        boolean any = false;
        for (LatLng p : points) {
            if (p == null) continue;
            any = true;
            s = Math.min(s, p.latitude);
            n = Math.max(n, p.latitude);
            w = Math.min(w, p.longitude);
            e = Math.max(e, p.longitude);
        }
        return any ? new LatLngBounds(new LatLng(s, w), new LatLng(n, e)) : null;
    }
}
