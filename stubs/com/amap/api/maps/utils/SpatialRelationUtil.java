// Stand-in for AMap SDK SpatialRelationUtil: snaps a point to the nearest spot on a polyline.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {
    private SpatialRelationUtil() {
    }

    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        return calShortestDistancePoint(points, point, -1f, -1);
    }

    /**
     * Nearest point on the line to {@code point}: first = index of the segment's start point, second =
     * the foot of the perpendicular (clamped to the segment). Null when the line is empty or the
     * nearest point is farther than maxDistance metres (maxDistance > 0). carBearing < 0 means no
     * heading is taken into account.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point,
                                                                 float carBearing, double maxDistance) {
        if (points == null || points.isEmpty() || point == null) return null;
        if (points.size() == 1) {
            return within(AMapUtils.calculateLineDistance(points.get(0), point), maxDistance)
                    ? Pair.create(0, points.get(0)) : null;
        }
        double cos = Math.cos(Math.toRadians(point.latitude));
        int bestIndex = -1;
        LatLng bestPoint = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = a.longitude * cos, ay = a.latitude;
            double bx = b.longitude * cos, by = b.latitude;
            double px = point.longitude * cos, py = point.latitude;
            double dx = bx - ax, dy = by - ay;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / len;
            t = Math.max(0, Math.min(1, t));
            LatLng foot = new LatLng(a.latitude + t * (b.latitude - a.latitude),
                    a.longitude + t * (b.longitude - a.longitude));
            double d = AMapUtils.calculateLineDistance(foot, point);
            if (d < best) {
                best = d;
                bestIndex = i;
                bestPoint = foot;
            }
        }
        return within(best, maxDistance) ? Pair.create(bestIndex, bestPoint) : null;
    }

    private static boolean within(double distance, double maxDistance) {
        return maxDistance <= 0 || distance <= maxDistance;
    }
}
