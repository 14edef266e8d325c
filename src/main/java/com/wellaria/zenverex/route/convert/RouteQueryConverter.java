/*
 * Builds the AMap SDK driving-route request from the app's DriveRouteQuery, and
 * toSdkDriveRouteQuery is the only public entry. It converts the endpoints, waypoints, avoid
 * polygons and the four strategy flags through private static helpers. It then sets the ferry,
 * exclude and extension options on the SDK object. The class holds no state, and absent or empty
 * inputs are passed on as null rather than as empty lists.
 */
package com.wellaria.zenverex.route.convert;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.NaviPoi;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.route.DriveRouteQuery;

import java.util.ArrayList;
import java.util.List;

public class RouteQueryConverter {
    /**
     * Each POI contributes only the first point of its coordinate list. Null POIs are skipped, but
     * a POI with no coordinates still adds a null entry. A null or empty input list yields null,
     * not an empty list.
     */
    private static List<LatLonPoint> toLatLonPoints(List<NaviPoi> naviPoiList) {
        if (CollectionUtil.isEmpty(naviPoiList)) {
            return null;
        }
        List<LatLonPoint> points = new ArrayList<>();
        for (NaviPoi poi : naviPoiList) {
            if (poi == null) {
                continue;
            }
            points.add(firstLatLonPoint(poi.getCoordinate()));
        }
        return points;
    }

    private static LatLonPoint firstLatLonPoint(List<LatLng> points) {
        if (CollectionUtil.isEmpty(points)) {
            return null;
        }
        return toLatLonPoint(points.get(0));
    }

    /**
     * Returns null for a null query. The constructor takes, in order, the endpoints, the strategy
     * code, the waypoints, the avoid polygons and the avoid road; the extension level is "all"
     * only when the traffic extension flag is on.
     */
    public static RouteSearch.DriveRouteQuery toSdkDriveRouteQuery(DriveRouteQuery query) {
        if (query == null) {
            return null;
        }
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(toFromAndTo(query.getFrom(), query.getTo()), toStrategyCode(query.getStrategy()),
                toLatLonPoints(query.getWayPoints()), toLatLonPointLists(query.getAvoidPolygon()), query.getAvoidRoad());
        driveRouteQuery.setUseFerry(query.isUseFerry());
        driveRouteQuery.setExclude(query.getExclude());
        driveRouteQuery.setExtensions(query.isTrafficExtensionEnable() ? "all" : "base");
        return driveRouteQuery;
    }

    /**
     * 路线规划的起始点
     */
    private static RouteSearch.FromAndTo toFromAndTo(NaviPoi from, NaviPoi to) {
        // Both endpoints are required; if either is null, no FromAndTo is built and the SDK query
        // receives null.
        if (from == null || to == null) {
            return null;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(firstLatLonPoint(from.getCoordinate()), firstLatLonPoint(to.getCoordinate()));
        fromAndTo.setStartPoiID(from.getPoiId());
        fromAndTo.setDestinationPoiID(to.getPoiId());
        return fromAndTo;
    }

    /**
     * 规避区域
     * List&lt;LatLonPoint&gt; 为一个面
     */
    private static List<List<LatLonPoint>> toLatLonPointLists(List<List<LatLng>> polygonList) {
        // Each inner list is one polygon. Null or empty polygons are dropped, while null points
        // inside a kept polygon become null entries.
        if (CollectionUtil.isEmpty(polygonList)) {
            return null;
        }
        List<List<LatLonPoint>> latLonPointListList = new ArrayList<>();
        for (List<LatLng> polygon : polygonList) {
            if (CollectionUtil.isEmpty(polygon)) {
                continue;
            }
            List<LatLonPoint> latLonPoints = new ArrayList<>();
            for (LatLng latLng : polygon) {
                latLonPoints.add(toLatLonPoint(latLng));
            }
            latLonPointListList.add(latLonPoints);
        }
        return latLonPointListList;
    }

    private static LatLonPoint toLatLonPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        // LatLonPoint takes latitude first, then longitude.
        return new LatLonPoint(latLng.getLatitude(), latLng.getLongitude());
    }

    /**
     * 路线策略
     */
    private static int toStrategyCode(boolean[] strategy) {
        // Anything other than exactly four flags falls back to 10, the same code as all flags
        // false.
        if (strategy == null || strategy.length != 4) {
            return 10;
        }
        // Packs the four flags as decimal digits so that each case label reads like the flag
        // pattern. For example, {true, false, true, true} gives 1000 + 10 + 1 = 1011, which maps
        // to 9. Several patterns share a code: 0001, 0101 and 1001 all give 6.
        int code = (strategy[0] ? 1000 : 0)
                + (strategy[1] ? 100 : 0)
                + (strategy[2] ? 10 : 0)
                + (strategy[3] ? 1 : 0);
        switch (code) {
            case 1: // 0001
                return 6;
            case 10: // 0010
                return 1;
            case 11: // 0011
                return 7;
            case 100: // 0100
                return 2;
            case 101: // 0101
                return 6;
            case 110: // 0110
                return 1;
            case 111: // 0111
                return 7;
            case 1000: // 1000
                return 0;
            case 1001: // 1001
                return 6;
            case 1010: // 1010
                return 1;
            case 1011: // 1011
                return 9;
            case 1100: // 1100
                return 11;
            case 1101: // 1101
                return 15;
            case 1110: // 1110
                return 5;
            case 1111: // 1111
                return 9;
            default: // 0000
                return 10;
        }
    }
}
