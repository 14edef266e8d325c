/*
 * Converts an AMap DriveRouteResult into the app's RouteResult model. It turns each path into a
 * NaviRoute, each step into a RouteSegment, and each step's traffic entries, cities and districts
 * into app model objects. Every list converter returns null for a null or empty input and skips
 * null elements, so a missing list in the SDK result stays null in the app model rather than
 * becoming empty. Chinese direction and traffic-status strings become numeric angles and status
 * codes along the way. toRoadClass is a separate public mapping from numeric road-type ranges to
 * class numbers and is not called by the conversion.
 */
package com.wellaria.zenverex.route.convert;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.District;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearchCity;
import com.amap.api.services.route.TMC;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.NaviRoute;
import com.wellaria.zenverex.map.common.model.RouteSegment;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.StringUtil;
import com.wellaria.zenverex.route.model.RouteResult;

import java.util.ArrayList;
import java.util.List;

public class RouteResultConverter {
    /**
     * 将驾车线路结果转换为导航路径结果
     *
     * @param result 驾车线路结果类
     * @return 导航路径 or 空
     */
    public static RouteResult toRouteResult(DriveRouteResult result) {
        // A non-null result whose path list is null or empty still yields a RouteResult, holding a
        // null route list.
        if (result == null) {
            return null;
        }
        return new RouteResult(toNaviRoutes(result.getPaths()));
    }

    /**
     * Null paths are skipped, so route indices can shift relative to the SDK path list.
     */
    private static List<NaviRoute> toNaviRoutes(List<DrivePath> paths) {
        if (CollectionUtil.isEmpty(paths)) {
            return null;
        }
        List<NaviRoute> naviRoutes = new ArrayList<>();
        for (DrivePath path : paths) {
            if (path == null) {
                continue;
            }
            naviRoutes.add(toNaviRoute(path));
        }
        return naviRoutes;
    }

    private static NaviRoute toNaviRoute(DrivePath drivePath) {
        if (drivePath == null) {
            return null;
        }
        // Path-level totals are copied directly. The polyline and steps go through the list
        // converters, so either may be null on the route.
        NaviRoute naviRoute = new NaviRoute();
        naviRoute.setDuration(drivePath.getDuration());
        naviRoute.setDistance(drivePath.getDistance());
        naviRoute.setTollDistance(drivePath.getTollDistance());
        naviRoute.setTolls(drivePath.getTolls());
        naviRoute.setTotalTrafficLights(drivePath.getTotalTrafficlights());
        naviRoute.setPolyline(toLatLngList(drivePath.getPolyline()));
        naviRoute.setRestriction(drivePath.getRestriction());
        naviRoute.segmentList(toRouteSegments(drivePath.getSteps()));
        return naviRoute;
    }

    /**
     * 经纬度坐标点
     *
     * @return 经纬度坐标点
     */
    public static List<LatLng> toLatLngList(List<LatLonPoint> latLonPoints) {
        // Null points are dropped rather than kept as null, so the output can be shorter than the
        // input; null or empty input gives null.
        if (CollectionUtil.isEmpty(latLonPoints)) {
            return null;
        }
        List<LatLng> latLngList = new ArrayList<>();
        for (LatLonPoint latLonPoint : latLonPoints) {
            if (latLonPoint == null) {
                continue;
            }
            latLngList.add(toLatLng(latLonPoint));
        }
        return latLngList;
    }

    /**
     * Null input gives null, so list callers filter nulls first, as toLatLngList does.
     */
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        if (latLonPoint == null) {
            return null;
        }
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Null steps are skipped, so there can be fewer segments than SDK steps.
     */
    private static List<RouteSegment> toRouteSegments(List<DriveStep> steps) {
        if (CollectionUtil.isEmpty(steps)) {
            return null;
        }
        List<RouteSegment> routeSegments = new ArrayList<>();
        for (DriveStep step : steps) {
            if (step == null) {
                continue;
            }
            routeSegments.add(toRouteSegment(step));
        }
        return routeSegments;
    }

    /**
     * 某一段路的详细信息（路段）
     *
     * @param drivePath 某条道路
     * @return 道路路段信息
     */
    private static RouteSegment toRouteSegment(DriveStep drivePath) {
        if (drivePath == null) {
            return null;
        }
        // Each step becomes one segment, and its TMC list is what RouteReporter later walks to
        // check traffic data.
        RouteSegment routeSegment = new RouteSegment();
        routeSegment.setAction(drivePath.getAction());
        routeSegment.setAssistantAction(drivePath.getAssistantAction());
        routeSegment.setDistance(drivePath.getDistance());
        routeSegment.setTollDistance(drivePath.getTollDistance());
        // The cast to long drops any fractional part of the step duration.
        routeSegment.setDuration((long) drivePath.getDuration());
        routeSegment.setInstruction(drivePath.getInstruction());
        routeSegment.setOrientation(toOrientation(drivePath.getOrientation()));
        routeSegment.setPolyline(toLatLngList(drivePath.getPolyline()));
        routeSegment.setRoad(drivePath.getRoad());
        routeSegment.setTMCs(toTmcList(drivePath.getTMCs()));
        routeSegment.setTollRoad(drivePath.getTollRoad());
        routeSegment.setTolls(drivePath.getTolls());
        routeSegment.setRouteCityList(toRouteSearchCities(drivePath.getRouteSearchCityList()));
        return routeSegment;
    }

    /**
     * 路段方向
     *
     * @param orientation 方向字符串
     * @return 方向角度
     */
    private static int toOrientation(String orientation) {
        // Returns degrees clockwise from north: 东 gives 90, 东南 135 and 西北 315. North (北), any
        // other text and an empty or null string all give 0.
        if (StringUtil.isEmpty((CharSequence) orientation)) {
            return 0;
        }
        switch (orientation) {
            case "东北":
                return 45;
            case "东":
                return 90;
            case "东南":
                return 135;
            case "南":
                return 180;
            case "西南":
                return 225;
            case "西":
                return 270;
            case "西北":
                return 315;
            default:
                return 0;
        }
    }

    /**
     * Builds app-model TMC objects; they share the simple name of the SDK TMC, so they are written
     * fully qualified.
     */
    private static List<com.wellaria.zenverex.map.common.model.TMC> toTmcList(List<TMC> tmcList) {
        if (CollectionUtil.isEmpty(tmcList)) {
            return null;
        }
        List<com.wellaria.zenverex.map.common.model.TMC> tmcs = new ArrayList<>();
        for (TMC tmc : tmcList) {
            if (tmc == null) {
                continue;
            }
            com.wellaria.zenverex.map.common.model.TMC t = new com.wellaria.zenverex.map.common.model.TMC();
            t.setDistance(tmc.getDistance());
            t.setStatus(toTrafficStatus(tmc.getStatus()));
            // A TMC whose polyline is null or empty keeps a null polyline, which RouteReporter
            // skips when checking traffic.
            t.setPolyline(toLatLngList(tmc.getPolyline()));
            tmcs.add(t);
        }
        return tmcs;
    }

    /**
     * 交通状态
     */
    private static int toTrafficStatus(String status){
        if (status == null) {
            return 0;
        }
        // Maps 畅通 (clear) to 1, 缓行 (slow) to 2, 拥堵 (congested) to 3 and 严重拥堵 (severely congested)
        // to 4; null and any other text give 0.
        switch (status) {
            case "畅通":
                return 1;
            case "缓行":
                return 2;
            case "拥堵":
                return 3;
            case "严重拥堵":
                return 4;
        }
        return 0;
    }

    /**
     * 路段的所属城区信息
     *
     * @param routeSearchCityList 所属城市列表
     * @return 城区信息
     */
    private static List<com.wellaria.zenverex.map.common.model.RouteSearchCity> toRouteSearchCities(List<RouteSearchCity> routeSearchCityList) {
        if (CollectionUtil.isEmpty(routeSearchCityList)) {
            return null;
        }
        List<com.wellaria.zenverex.map.common.model.RouteSearchCity> routeSearchCities = new ArrayList<>();
        for (RouteSearchCity searchCity : routeSearchCityList) {
            if (searchCity == null) {
                continue;
            }
            com.wellaria.zenverex.map.common.model.RouteSearchCity c = new com.wellaria.zenverex.map.common.model.RouteSearchCity();
            // Only the city ad code, the name and the converted districts are carried over.
            c.setCityAdCode(searchCity.getSearchCityAdCode());
            c.setCityName(searchCity.getSearchCityName());
            c.setDistricts(toDistricts(searchCity.getDistricts()));
            routeSearchCities.add(c);
        }
        return routeSearchCities;
    }

    private static List<com.wellaria.zenverex.map.common.model.District> toDistricts(List<District> list) {
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        List<com.wellaria.zenverex.map.common.model.District> districts = new ArrayList<>();
        for (District d : list) {
            if (d == null) {
                continue;
            }
            com.wellaria.zenverex.map.common.model.District district = new com.wellaria.zenverex.map.common.model.District();
            // Each district keeps only its ad code and name.
            district.setDistrictAdCode(d.getDistrictAdcode());
            district.setDistrictName(d.getDistrictName());
            districts.add(district);
        }
        return districts;
    }

    /**
     * 按数值区间将道路类型码映射为分类编号
     *
     * @param value 道路类型
     * @return 分类编号
     */
    public static int toRoadClass(int value) {
        // The checks run in order and the ranges do not overlap. For example, 1500 and 1800 give
        // 2, 1801 gives 3, 1802 gives 1 and 3003 gives 5, while values such as 1050 or 3004 fall
        // through to 6.
        if (value == 1000) {
            return 0;
        }
        if (value >= 1802 && value <= 1806) {
            return 1;
        }
        if (value >= 1100 && value <= 1800) {
            return 2;
        }
        if (value == 1801) {
            return 3;
        }
        if (value >= 3000 && value <= 3002) {
            return 4;
        }
        if (value == 3003) {
            return 5;
        }
        return 6;
    }
}
