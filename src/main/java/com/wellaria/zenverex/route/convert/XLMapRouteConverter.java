/*
 * Converts an XL map route line into a RouteResult holding exactly one NaviRoute, carrying the
 * line's points, distance in meters and duration. Unlike the HMap converters, it builds no
 * segments, traffic spans or road info. Null input or a null point list yields null, as does any
 * exception during conversion.
 */
package com.wellaria.zenverex.route.convert;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.NaviRoute;
import com.wellaria.zenverex.route.delegate.model.XLLatLon;
import com.wellaria.zenverex.route.delegate.model.XLMapRouteLine;
import com.wellaria.zenverex.route.model.RouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * XL地图 的路径规划的转换
 */
public class XLMapRouteConverter {
    public static RouteResult convert(XLMapRouteLine lineResult) {
        // 保护代码
        if (lineResult == null || lineResult.getPolyline() == null) {
            return null;
        }

        List<XLLatLon> xlLatLonList = lineResult.getPolyline();

        List<LatLng> polyline = new ArrayList<>();
        List<NaviRoute> naviRoutes = new ArrayList<>();

        // 进行try-catch
        try {
            for (int j = 0; j < xlLatLonList.size(); j++) {
                XLLatLon tempLatLon = xlLatLonList.get(j);
                if (tempLatLon != null) {
                    // Null entries are skipped. XLLatLon already exposes latitude and longitude
                    // separately, so no text parsing or field swapping is needed.
                    polyline.add(new LatLng(tempLatLon.getLat(), tempLatLon.getLon()));
                }
            }


            NaviRoute naviRoute = new NaviRoute();
            naviRoute.setPolyline(polyline);
            // The route's distance comes from the line's meters value.
            naviRoute.setDistance(lineResult.getMeters());
            naviRoute.setDuration(lineResult.getDuration());
            naviRoutes.add(naviRoute);


            RouteResult routeResult = new RouteResult(naviRoutes);
            return routeResult;
        } catch (Exception e) {
            LogManager.getInstance().log("XLMapConvertHll", "catch convert exception, return null, exception:" + e);
            return null;
        }
    }

}
