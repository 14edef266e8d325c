/*
 * Serializable holder for the parameters of a route request: origin, destination, optional via
 * points, avoidance settings and a four-slot strategy flag array. Callers fill it through the
 * constructors and setters and pass it to HLLRouteSearch, which hands it on to the active
 * delegate. The defaults are ferry use on, traffic extension on, encryption off, jam avoidance on
 * and the other three strategy flags off.
 */
package com.wellaria.zenverex.route;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.NaviPoi;
import com.wellaria.zenverex.map.common.util.CollectionUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DriveRouteQuery implements Serializable {
    private String avoidRoad;
    private String exclude;
    private NaviPoi from;
    private NaviPoi to;
    private List<NaviPoi> wayPoints;
    private boolean useFerry = true;
    /**
     * [0] 是否需要躲避拥堵 {@code true}
     *
     * [1] 是否需要避让货车 {@code false}
     *
     * [2] 是否需要不走高速 {@code false}
     *
     * [3] 是否需要避让收费 {@code false}
     */
    private final boolean[] strategyFlags = {true, false, false, false};
    private boolean needEncrypt;
    private List<List<LatLng>> avoidPolygon;
    /**
     * Starts as an empty map, but setExtraReportData stores whatever it is given, including null.
     */
    private HashMap<String, Object> extraReportData = new HashMap<>();
    private String orderId;
    private boolean trafficExtensionEnable = true;

    public DriveRouteQuery(NaviPoi from, NaviPoi to) {
        this.from = from;
        this.to = to;
    }
    
    /**
     * The via-point list is kept as the caller's own reference, so later changes to that list show
     * through getWayPoints.
     */
    public DriveRouteQuery(NaviPoi from, NaviPoi to, List<NaviPoi> wayPoints) {
        this.from = from;
        this.to = to;
        this.wayPoints = wayPoints;
    }
    
    /**
     * 需要屏蔽的多边形集合
     */
    public List<List<LatLng>> getAvoidPolygon() {
        return avoidPolygon;
    }

    public void setAvoidPolygon(List<List<LatLng>> avoidPolygon) {
        this.avoidPolygon = avoidPolygon;
    }

    public String getAvoidRoad() {
        return this.avoidRoad;
    }

    public String getExclude() {
        return this.exclude;
    }

    public HashMap<String, Object> getExtraReportData() {
        return extraReportData;
    }

    public NaviPoi getFrom() {
        return this.from;
    }

    public String getOrderId() {
        return this.orderId;
    }
    /**
     * @return {@link #strategyFlags}
     */
    public boolean[] getStrategy() {
        // Returns the live array rather than a copy, so writing into it changes this query.
        // RouteStrategyConverter turns it into one code, and the earliest true slot wins.
        return strategyFlags;
    }
    
    public NaviPoi getTo() {
        return this.to;
    }
    
    public List<NaviPoi> getWayPoints() {
        return this.wayPoints;
    }
    
    public boolean haveWayPoints() {
        // The two-argument constructor leaves wayPoints null, and this then reports no via points.
        return !CollectionUtil.isEmpty(this.wayPoints);
    }
    
    public boolean isNeedEncrypt() {
        return this.needEncrypt;
    }

    public boolean isTrafficExtensionEnable() {
        return this.trafficExtensionEnable;
    }

    public boolean isUseFerry() {
        return this.useFerry;
    }

    public void setAvoidRoad(String avoidRoad) {
        this.avoidRoad = avoidRoad;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }
    
    public void setExtraReportData(HashMap<String, Object> extraReportData) {
        this.extraReportData = extraReportData;
    }
    
    public void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }
    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Writes all four slots in array order. For example, setStrategy(false, false, true, false)
     * leaves only the no-highway flag set, which RouteStrategyConverter maps to code 6.
     */
    public void setStrategy(boolean catchJam, boolean avoidHeavy, boolean noHighway, boolean noFee) {
        strategyFlags[0] = catchJam;
        strategyFlags[1] = avoidHeavy;
        strategyFlags[2] = noHighway;
        strategyFlags[3] = noFee;
    }
    
    public void setTrafficExtensionEnable(boolean trafficExtensionEnable) {
        this.trafficExtensionEnable = trafficExtensionEnable;
    }

    public void setUseFerry(boolean useFerry) {
        this.useFerry = useFerry;
    }

    public void setWayPoints(List<NaviPoi> wayPoints) {
        this.wayPoints = wayPoints;
    }
}
