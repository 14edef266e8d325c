/*
 * Converts an HMap electric-bike route plan into a RouteResult: each path becomes a NaviRoute and
 * each step becomes a RouteSegment. Step polylines are parsed from "lng,lat;lng,lat" text and
 * appended to one polyline shared by all steps of a path. A step's first point is dropped when it
 * equals the last point already added. Each segment gets one RoadInfo that spans the segment's
 * index range in the shared polyline and carries the step's road name. Any exception during
 * conversion makes convert return null.
 */
package com.wellaria.zenverex.route.convert;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.NaviRoute;
import com.wellaria.zenverex.map.common.model.RoadInfo;
import com.wellaria.zenverex.map.common.model.RouteSegment;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.route.delegate.model.HMapRoutePlanPath;
import com.wellaria.zenverex.route.delegate.model.HMapRoutePlanResult;
import com.wellaria.zenverex.route.delegate.model.HMapRoutePlanStep;
import com.wellaria.zenverex.route.model.RouteResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HMap 电动车路径规划的转换
 */
public class HMapElectrobikeRouteConverter {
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
                // A null path still adds an empty NaviRoute, so route indexes keep matching path
                // indexes.
                naviRoutes.add(naviRoute);
            }

            // 最终反回
            RouteResult routeResult = new RouteResult(naviRoutes);
            return routeResult;

        } catch (Exception e) {
            LogManager.getInstance().log("HmapElectrobikeConvertHll", "catch convert exception, return null, exception:" + e);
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
                        // 已拼接polyline的最后一个点
                        LatLng previousPoint = null;
                        if (!CollectionUtil.isEmpty(polyline)) {
                            // previousPoint is the last point added by earlier steps. It is null
                            // for the first step and while no step has added points yet, and
                            // convertStep uses it to detect a shared joint.
                            previousPoint = polyline.get(polyline.size() - 1);
                        }
                        routeSegments.add(convertStep(tempSteps.get(i), polyline, previousPoint));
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

    /**
     * 尝试转换，如果成功，尝试扩充polyline
     */
    private static RouteSegment convertStep(HMapRoutePlanStep step, List<LatLng> polyline, LatLng previousPoint) {
        RouteSegment routeSegment = new RouteSegment();

        // 保护
        if (step == null || polyline == null) {
            return routeSegment;
        }

        // 转换polyline
        List<LatLng> tempPolyline = parsePolyline(step.getPolyline());
        // previousSize is the index in the shared polyline where this step's points begin.
        int previousSize = polyline.size();

        // roadInfos
        {
            if (ObjectUtil.isNotEmpty(tempPolyline)) {
                // 定义
                int count = 0;
                boolean needDelete = false;

                // 首个点与上一段末尾重复时去掉，其余追加到polyline
                Iterator<LatLng> iterator = tempPolyline.iterator();
                while (iterator.hasNext()) {
                    LatLng point = iterator.next();
                    // Only the step's first point can be dropped, and only when it equals the
                    // previous point. It is also removed from tempPolyline, so the segment's own
                    // polyline lacks it too.
                    if (count == 0 && previousPoint != null && previousPoint.equals(point)) {
                        iterator.remove();
                        needDelete = true;
                    } else {
                        polyline.add(point);
                    }
                    count++;
                }

                int start = previousSize;
                if(needDelete){
                    // When the joint was dropped, the range starts one index earlier, at the
                    // shared point. Example: earlier steps left 5 points (indexes 0 to 4), and
                    // this step has 3 points whose first equals point 4. Two points are appended,
                    // so start is 4 and end is 6.
                    start --;
                }

                int totalCount = polyline.size();
                if (totalCount > 0) {
                    // end is the last index of the shared polyline, which is this step's last
                    // appended point.
                    int end = totalCount - 1;
                    List<RoadInfo> roadInfos = buildRoadInfos(start, end, step.getRoadName());
                    routeSegment.setRoadInfos(roadInfos);
                }

                // 设置polyline和distance
                routeSegment.setPolyline(tempPolyline);
                // The polyline and distance are set only when parsing produced points; otherwise
                // the segment is returned blank.
                routeSegment.setDistance(step.getDistance());
            }
        }

        // 最后
        return routeSegment;
    }

    public static List<LatLng> parsePolyline(String polylineData) {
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
                        // Each pair arrives longitude first while LatLng takes latitude first, so
                        // the fields are swapped. Pairs that fail to parse are skipped, and fields
                        // beyond the second are ignored.
                        polylineList.add(new LatLng(Double.parseDouble(latLngs[1]), Double.parseDouble(latLngs[0])));
                    } catch (NumberFormatException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return polylineList;
    }

    public static List<RoadInfo> buildRoadInfos(int start, int end, String name) {

        List<RoadInfo> roadInfos = new ArrayList<>();

        // An empty list comes back when start is not below end. Example: 5 points exist and the
        // step adds a single new point, so start and end are both 5. The same happens when a
        // step's only point was the dropped joint, giving start and end of 4.
        if (start >= 0 && end >= 0 && start < end) {
            RoadInfo roadInfo = new RoadInfo();
            roadInfo.setName(name);
            roadInfo.setCoorStart(start);
            roadInfo.setCoorEnd(end);
            roadInfos.add(roadInfo);
        }

        return roadInfos;
    }

}
