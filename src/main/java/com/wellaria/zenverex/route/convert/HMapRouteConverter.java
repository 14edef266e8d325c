/*
 * Converts an HMap driving route plan into a RouteResult with one NaviRoute per path and one
 * RouteSegment per step. Step polylines are parsed from "lng,lat" pairs and appended to a polyline
 * shared by the whole path. Every step after index 0 skips its first point as the shared joint.
 * Traffic (TMC) spans are cut from each step's own polyline by point counts, and road info is
 * copied recursively together with its child roads. An exception anywhere in conversion makes
 * convert return null.
 */
package com.wellaria.zenverex.route.convert;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.NaviRoute;
import com.wellaria.zenverex.map.common.model.RoadInfo;
import com.wellaria.zenverex.map.common.model.RouteSegment;
import com.wellaria.zenverex.map.common.model.TMC;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.route.delegate.model.HMapRoutePlanPath;
import com.wellaria.zenverex.route.delegate.model.HMapRoutePlanResult;
import com.wellaria.zenverex.route.delegate.model.HMapRoutePlanRoadInfo;
import com.wellaria.zenverex.route.delegate.model.HMapRoutePlanStep;
import com.wellaria.zenverex.route.delegate.model.HMapRoutePlanTMC;
import com.wellaria.zenverex.route.model.RouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * HMap 的路径规划的转换
 */
public class HMapRouteConverter {
    public static RouteResult convert(HMapRoutePlanResult data) {
        // 保护代码
        if (data == null || data.getPaths() == null) {
            // A null result or a null path list gives null, whereas an empty path list gives a
            // RouteResult with no routes.
            return null;
        }
        List<HMapRoutePlanPath> paths = data.getPaths();
        List<NaviRoute> naviRoutes = new ArrayList<>();

        // 进行try-catch
        try {
            // 转换
            for (int i = 0; i < paths.size(); i++) {
                // 一个route
                NaviRoute naviRoute = convertPath(paths.get(i));
                // A null path still adds an empty NaviRoute, keeping route indexes aligned with
                // path indexes.
                naviRoutes.add(naviRoute);
            }

            // 最终反回
            RouteResult routeResult = new RouteResult(naviRoutes);
            return routeResult;

        } catch (Exception e) {
            LogManager.getInstance().log("HmapConvertHll", "catch convert exception, return null, exception:" + e);
            return null;
        }
    }

    //==================================================================================================================
    // 私有方法
    //==================================================================================================================
    private static NaviRoute convertPath(HMapRoutePlanPath path) {
        NaviRoute newNaviRoute = new NaviRoute();

        {
            if (path == null) {
                return newNaviRoute;
            }

            // 复制一些简单的字段
            {
                newNaviRoute.setDistance(path.getDistance());
                newNaviRoute.setDuration(path.getDuration());
                newNaviRoute.setTolls(path.getTolls());
                newNaviRoute.setTollDistance(path.getTollDistance());
                newNaviRoute.setRestriction(path.getRestriction());
            }

            // 准备数据
            List<LatLng> polyline = new ArrayList<>();
            List<RouteSegment> routeSegments = new ArrayList<>();
            {
                List<HMapRoutePlanStep> tempSteps = path.getSteps();
                if (!CollectionUtil.isEmpty(tempSteps)) {
                    for (int i = 0; i < tempSteps.size(); i++) {
                        // Only index 0 counts as first. If step 0 is null or has no points, step 1
                        // still skips its first point.
                        routeSegments.add(convertStep(tempSteps.get(i), polyline, i == 0));
                    }
                }
            }

            // 设置数据
            newNaviRoute.setPolyline(polyline);
            newNaviRoute.segmentList(routeSegments);

            // 最终反回
            return newNaviRoute;
        }
    }

    private static RouteSegment convertStep(HMapRoutePlanStep step, List<LatLng> polyline, boolean isFirst) {
        RouteSegment routeSegment = new RouteSegment();

        {
            if (step == null) {
                return routeSegment;
            }

            {
                // 转换polyline
                List<LatLng> tempPolyline = parsePolyline(step.getPolyline());

                // tmcs
                {
                    if (ObjectUtil.isNotEmpty(tempPolyline)) {
                        // 扩充polyline
                        {
                            // 非首段跳过第一个点
                            if (isFirst) {
                                polyline.addAll(tempPolyline);
                            } else {
                                // The first point is not compared with the previous step's last
                                // point; it is simply omitted. The segment still keeps the full
                                // tempPolyline, including that point.
                                polyline.addAll(tempPolyline.subList(1, tempPolyline.size()));
                            }
                        }

                        // 转换tmcs
                        List<HMapRoutePlanTMC> tempTMCs = step.getTmcs();
                        // Spans are measured against the step's own polyline, not the shared one,
                        // so TMC indexes are local to the step.
                        List<TMC> tmcs = convertTmcs(tempPolyline, tempTMCs);
                        routeSegment.setTMCs(tmcs);
                    }
                }

                // roadInfos
                {
                    // RoadInfo coordinates are copied unchanged, and no offset into the shared
                    // polyline is applied.
                    List<HMapRoutePlanRoadInfo> tempRoadInfos = step.getRoadInfos();
                    List<RoadInfo> roadInfos = convertRoadInfos(tempRoadInfos);
                    routeSegment.setRoadInfos(roadInfos);
                }

                // 设置polyline和distance
                {
                    // 设置
                    routeSegment.setPolyline(tempPolyline);
                    routeSegment.setDistance(step.getDistance());
                }
            }

            // 最后
            return routeSegment;
        }
    }

    private static List<LatLng> parsePolyline(String polylineData) {
        List<LatLng> polylineList = new ArrayList<>();
        if (!TextUtils.isEmpty(polylineData)) {
            String[] points = polylineData.split(";");
            for (String point : points) {
                if (TextUtils.isEmpty(point)) {
                    continue;
                }

                String[] latLngs = point.split(",");
                if (latLngs.length > 1) {
                    try {
                        // Pairs arrive longitude first while LatLng takes latitude first, hence
                        // the swap. Pairs that fail to parse are dropped.
                        polylineList.add(new LatLng(Double.parseDouble(latLngs[1]), Double.parseDouble(latLngs[0])));
                    } catch (NumberFormatException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return polylineList;
    }

    public static List<TMC> convertTmcs(List<LatLng> polyline, List<HMapRoutePlanTMC> tmcs) {
        // When ObjectUtil reports the TMC list empty, null is returned and the segment gets no
        // TMCs.
        if (ObjectUtil.isEmpty(tmcs)) {
            return null;
        }

        List<TMC> result = new ArrayList<>();
        int start = 0;
        int end = 0;

        //准备数据
        {
            for (int i = 0; i < tmcs.size(); i++) {
                HMapRoutePlanTMC tempTmc = tmcs.get(i);
                // Entries that ObjectUtil reports empty are skipped without moving start.
                if (!ObjectUtil.isNotEmpty(tempTmc)) {
                    continue;
                }

                if (tempTmc.getCount() > 0) {
                    // A TMC with count n covers n + 1 points from start, and consecutive spans
                    // share one boundary point. Example: a 6-point polyline with counts 2 and 3
                    // gives spans 0 to 2 and 2 to 5. The final end is 6, which equals the size.
                    end = start + tempTmc.getCount() + 1;

                    // 越界的段跳过
                    if (start >= 0 && polyline.size() > start && polyline.size() >= end) {
                        TMC tmc = new TMC();
                        tmc.setDistance((int) tempTmc.getDistance());
                        tmc.setStatus(convertStatus(tempTmc.getStatus()));

                        // 设置polyline
                        tmc.setPolyline(polyline.subList(start, end));
                        result.add(tmc);
                        // The next span starts at this span's last point, the shared boundary.
                        start = end - 1;
                    }
                }
            }
        }

        // A result is returned only when the last computed end lands exactly on the polyline size.
        // Otherwise the method returns null, for example when every count is zero and end stays 0.
        if (end == polyline.size()) {
            return result;
        }

        return null;
    }

    public static List<RoadInfo> convertRoadInfos(List<HMapRoutePlanRoadInfo> routePlanRoadInfos) {
        if (ObjectUtil.isEmpty(routePlanRoadInfos)) {
            return null;
        }

        List<RoadInfo> result = new ArrayList<>();
        for (HMapRoutePlanRoadInfo routePlanRoadInfo : routePlanRoadInfos) {
            if (routePlanRoadInfo != null) {
                RoadInfo roadInfo = new RoadInfo();
                roadInfo.setCoorStart(routePlanRoadInfo.getCoorStart());
                roadInfo.setCoorEnd(routePlanRoadInfo.getCoorEnd());
                roadInfo.setName(routePlanRoadInfo.getName());
                roadInfo.setKind(routePlanRoadInfo.getKind());
                roadInfo.setRoadPriority(routePlanRoadInfo.getRoadPriority());
                // Recurses into the child road infos; an empty or null child list becomes null.
                roadInfo.setChildRoadInfos(convertRoadInfos(routePlanRoadInfo.getChildRoadInfos()));
                result.add(roadInfo);
            }
        }

        return result;
    }

    private static int convertStatus(int status) {
        switch (status) {
            case 0: {
                return 0;
            }
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
        }

        // Statuses 0 to 4 pass through unchanged, and every other value becomes 5.
        return 5;
    }

}
