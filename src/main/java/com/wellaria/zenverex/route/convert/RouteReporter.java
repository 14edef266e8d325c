/*
 * Sends route-search analytics events through AnalyManager. reportRouteSearchResult first reports
 * the search outcome. Only for a successful search with routes does it then walk the traffic (TMC)
 * polylines of the first route, to judge whether the traffic data is consistent and whether every
 * status equals the unknown value. Each event builds a fresh parameter map from the caller's attrs
 * and then adds its own keys, so the fixed keys override any same-named attrs and the caller's map
 * is left as it was.
 */
package com.wellaria.zenverex.route.convert;

import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.model.NaviRoute;
import com.wellaria.zenverex.map.common.model.RouteSegment;
import com.wellaria.zenverex.map.common.model.TMC;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.route.model.RouteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteReporter {
    /**
     * Shorthand that reports roadinfo_valid as 0.
     */
    public static void reportRouteSearch(int errorCode, RouteResult result, MapType mapType, HashMap<String, Object> attrs) {
        reportRouteSearchResult(errorCode, result, mapType, attrs, 0);
    }

    public static void reportRouteSearchResult(int errorCode, RouteResult result, MapType mapType, HashMap<String, Object> attrs, int roadInfoValid) {
        // The result event goes out before any check, so errors and empty results are still
        // counted; the early returns below only skip the traffic events.
        reportSearchResultEvent(mapType, errorCode, attrs, roadInfoValid);
        // 这里注意需要筛选有效的数据
        if (errorCode != 0 || result == null || CollectionUtil.isEmpty(result.getRoutes())) {
            LogManager.getInstance().log("RouteSearchReport", "onRouteSearchCompleted routeResult null return  errorCode==" + errorCode);
            return;
        }
        NaviRoute naviRoute = result.getRoutes().get(0);
        if (naviRoute == null) {
            LogManager.getInstance().log("RouteSearchReport", "onRouteSearchCompleted routeResult null return  errorCode==" + errorCode);
            return;
        }
        // Status value counted as unknown traffic: 5 for HLL routes and 0 otherwise. 0 is also
        // what RouteResultConverter.toTrafficStatus returns for null or unrecognised status
        // strings.
        int hllMapStatus = mapType == MapType.MAP_TYPE_HLL ? 5 : 0;
        List<LatLng> validLatLngs = new ArrayList<>();
        List<Integer> validStatus = new ArrayList<>();
        boolean roadInfoFail = true;
        // 分析路况是否有效
        boolean isPolylineAllUnknown = true;
        List<RouteSegment> routeSegments = result.getRoutes().get(0).getSegments();
        if(CollectionUtil.isEmpty(routeSegments)) {
            LogManager.getInstance().log("RouteSearchReport", "paintTrafficColorLine routeSegments is null.");
            return;
        }
        for (RouteSegment routeSegment : routeSegments) {
            if(routeSegment != null && !CollectionUtil.isEmpty(routeSegment.getTMCs())) {
                for(TMC  tmc : routeSegment.getTMCs()) {
                    if(tmc == null || CollectionUtil.isEmpty(tmc.getPolyline())) {
                        continue;
                    }
                    List<LatLng> latLngList = tmc.getPolyline();
                    // The very first point of the first usable polyline is added once. After that,
                    // every polyline skips its index 0, and each later point is paired with that
                    // polyline's status. Two TMCs with 3 and 2 points give 1 + 2 + 1 = 4 points
                    // and 3 statuses.
                    if(validLatLngs.size() == 0) {
                        validLatLngs.add(latLngList.get(0));
                    }
                    for (int j = 1; j < latLngList.size(); j++) {
                        LatLng latLng0 = latLngList.get(j);
                        validLatLngs.add(latLng0);
                        // Once one status differs from the unknown value, the flag stays false for
                        // the rest of the walk.
                        if(isPolylineAllUnknown) {
                            isPolylineAllUnknown = (tmc.getStatus() == hllMapStatus);
                        }
                        validStatus.add(tmc.getStatus());
                    }
                }
            }
        }
        // 规则就是 路段数量不一致的就是错误的
        roadInfoFail = !(ObjectUtil.isNotEmpty(validLatLngs) && ObjectUtil.isNotEmpty(validStatus) && validLatLngs.size() - 1 == validStatus.size());
        // Sent only for valid data, so a walk that added no status does not trigger it even though
        // isPolylineAllUnknown is still true.
        if(!roadInfoFail && isPolylineAllUnknown){
            // 全部是未知路况时候告警。
            reportUnknownTraffic(mapType, attrs);
        }
        // 路况数据是否是有效数据
        reportTrafficAnalysis(mapType,roadInfoFail ? -1 : 0, attrs);
    }
    public static void reportSearchResultEvent(MapType mapType, int errCode, HashMap<String, Object> attrs, int roadInfoValid) {
        Map<String, Object> params = new HashMap<>();
        if (attrs != null) {
            params.putAll(attrs);
        }
        params.put("route_type", toRouteTypeName(mapType));
        params.put("result_code", errCode);
        params.put("roadinfo_valid", roadInfoValid); // 路况数据是否是有效数据
        AnalyManager.getInstance().report("transport_map_route_search_result", params);
    }
    private static String toRouteTypeName(MapType mapType) {
        // mapType must not be null, because switching on a null enum throws NullPointerException;
        // map types without a case fall through to "unknow".
        switch (mapType) {
            case MAP_TYPE_HLL:
                return "zenverex";
            case MAP_TYPE_BD:
                return "baidu";
            case MAP_TYPE_GD:
                return "gaode";
            case MAP_TYPE_GG:
                return "google";
        }
        return "unknow";
    }
    public static void reportTrafficAnalysis(MapType mapType, int errCode, HashMap<String, Object> attrs) {
        Map<String, Object> params = new HashMap<>();
        if (attrs != null) {
            params.putAll(attrs);
        }
        params.put("route_type", toRouteTypeName(mapType));
        params.put("analysis_result", errCode);
        AnalyManager.getInstance().report("transport_map_route_traffic_analysis", params);

    }
    public static void reportUnknownTraffic(MapType mapType, HashMap<String, Object> attrs) {
        Map<String, Object> params = new HashMap<>();
        if (attrs != null) {
            params.putAll(attrs);
        }
        params.put("route_type", toRouteTypeName(mapType));
        AnalyManager.getInstance().report("transport_map_route_traffic_unknown", params);
    }
    public static void reportElectrobikePolyline(String orderId, int code) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("order_id", orderId);
        // Unlike the route events, result_code is sent here as a string.
        params.put("result_code", String.valueOf(code));
        AnalyManager.getInstance().report("electrobike_polyline_result", params);
    }
}
