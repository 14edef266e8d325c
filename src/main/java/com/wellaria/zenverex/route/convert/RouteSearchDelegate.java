/*
 * Operations that a map-specific route search backend provides. HLLRouteSearch forwards listener
 * registration, drive and electric-bike route requests, and coordinate-type queries to one of
 * these.
 */
package com.wellaria.zenverex.route.convert;

import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.route.DriveRouteQuery;
import com.wellaria.zenverex.route.HLLRouteSearch;

/**
 * 代理类的接口
 */
public interface RouteSearchDelegate {
    void addRouteSearchListener(HLLRouteSearch.OnRouteSearchListener listener);
    void calculateDriveRoute2(DriveRouteQuery query);
    void calculateElectrobikeRoute2(DriveRouteQuery query);
    CoordinateType getCoordinateType();
    void removeRouteSearchListener(HLLRouteSearch.OnRouteSearchListener listener);
}
