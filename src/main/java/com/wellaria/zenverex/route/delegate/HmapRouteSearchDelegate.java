/*
 * Computes driving and electrobike routes by calling an HTTP routing service instead of an
 * on-device SDK. Each calculate method first returns if no listener is registered. It then builds
 * a query-parameter map from the DriveRouteQuery, picks the endpoint from the environment string,
 * and issues an asynchronous GET whose response is parsed as HMapRoutePlanResult. The callback
 * turns the response into a status and a RouteResult and passes both to a copy of the listener
 * list. For driving, the callback also checks each segment's road-info indices against its
 * polyline, clears road infos that fail, and reports the outcome together with a validation flag.
 */
package com.wellaria.zenverex.route.delegate;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.model.NaviPoi;
import com.wellaria.zenverex.map.common.model.NaviRoute;
import com.wellaria.zenverex.map.common.model.RoadInfo;
import com.wellaria.zenverex.map.common.model.RouteSegment;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.route.DriveRouteQuery;
import com.wellaria.zenverex.route.HLLRouteSearch;
import com.wellaria.zenverex.route.convert.HMapElectrobikeRouteConverter;
import com.wellaria.zenverex.route.convert.HMapRouteConverter;
import com.wellaria.zenverex.route.convert.RouteReporter;
import com.wellaria.zenverex.route.convert.RouteSearchDelegate;
import com.wellaria.zenverex.route.convert.RouteStrategyConverter;
import com.wellaria.zenverex.route.delegate.model.HMapRoutePlanResult;
import com.wellaria.zenverex.route.model.RouteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HmapRouteSearchDelegate implements RouteSearchDelegate {

    /**
     * Shared by both request types. A listener registered here receives driving and electrobike
     * results through the same callback.
     */
    private ArrayList<HLLRouteSearch.OnRouteSearchListener> listeners = new ArrayList<>();

    public HmapRouteSearchDelegate() {
        LogManager.getInstance().log("HmapRouteSearchDelegate", "init");
    }

    @Override
    public void calculateDriveRoute2(final DriveRouteQuery driveRouteQuery) {
        LogManager.getInstance().log("HmapRouteSearchDelegate", "calculateDriveRoute()");
        // A route is never requested unless someone will receive it. A null query is not rejected
        // here, and buildDriveParams then sends an empty parameter map.
        if (CollectionUtil.isEmpty(listeners)) {
            LogManager.getInstance().log("HmapRouteSearchDelegate", "empty listener, return");
            return;
        }
        ServiceApi api = new ServiceApi.Builder().setAppSource(BaseDelegateManager.getInstance().getAppSource()).setUrl(getDriveUrl()).addExtraParams(buildDriveParams(driveRouteQuery)).build();
        api.get(new ServiceCallback() {
            @Override
            public void onServiceCallback(int responseId, int code, JsonResult jsonResult, Object result) {
                RouteResult routeResult = null;
                int status;
                // The flag stays 0 on network errors and on empty conversions. It becomes 1 only
                // when every segment passes validateRoutes.
                int validateStatus = 0;
                if (code == 0) {
                    LogManager.getInstance().log("HmapRouteSearchDelegate", "Cal Route Success");
                    status = 0;
                    HMapRoutePlanResult planResult = (HMapRoutePlanResult) result;
                    routeResult = HMapRouteConverter.convert(planResult);
                    // A successful call whose body converts to nothing is treated as failure
                    // status 4, not success.
                    if (routeResult == null) {
                        status = 4;
                        LogManager.getInstance().log("HmapRouteSearchDelegate", "route result null");
                    } else {
                        // validateRoutes also alters routeResult by clearing road infos, so
                        // listeners receive the already-pruned data.
                        validateStatus = validateRoutes(routeResult) ? 1 : 0;
                    }
                } else {
                    LogManager.getInstance().log("HmapRouteSearchDelegate", "Cal Route Error");
                    // Service codes 4 and 2 both map to status 3, and every other non-zero code
                    // maps to 1.
                    status = (code == 4 || code == 2) ? 3 : 1;
                }

                // A copy of the list is used so a listener can unregister itself during the
                // callback.
                for (HLLRouteSearch.OnRouteSearchListener listener : new ArrayList<>(listeners)) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onRouteSearchCompleted(status, routeResult);
                }

                RouteReporter.reportRouteSearchResult(status, routeResult, MapType.MAP_TYPE_HLL, driveRouteQuery == null ? null : driveRouteQuery.getExtraReportData(), validateStatus);
            }
        }, HMapRoutePlanResult.class);
    }

    @Override
    public void calculateElectrobikeRoute2(final DriveRouteQuery driveRouteQuery) {
        LogManager.getInstance().log("HmapRouteSearchDelegate", "calculateElectrobikeRoute()");
        // Unlike driving, a null query is rejected here, because the order id is read from it
        // before the request is sent.
        if (CollectionUtil.isEmpty(listeners) || driveRouteQuery == null) {
            LogManager.getInstance().log("HmapRouteSearchDelegate", "empty listener || driverQuery is null, return");
            return;
        }
        // The electrobike polyline is reported with 0 when the request starts and with -1 when the
        // response converts to nothing. Electrobike results do not go through
        // reportRouteSearchResult.
        RouteReporter.reportElectrobikePolyline(driveRouteQuery.getOrderId(), 0);
        ServiceApi api = new ServiceApi.Builder().setAppSource(BaseDelegateManager.getInstance().getAppSource()).setUrl(getElectrobikeUrl()).addExtraParams(buildElectrobikeParams(driveRouteQuery))
                .setToken(BaseDelegateManager.getInstance().getToken()).build();
        api.get(new ServiceCallback() {
            @Override
            public void onServiceCallback(int responseId, int code, JsonResult jsonResult, Object result) {
                RouteResult routeResult = null;
                int status;
                if (code == 0) {
                    LogManager.getInstance().log("HmapRouteSearchDelegate", "Cal Electrobike Route Success");
                    status = 0;
                    HMapRoutePlanResult planResult = (HMapRoutePlanResult) result;
                    // Electrobike results skip road-info validation, so their road infos reach
                    // listeners unchanged.
                    routeResult = HMapElectrobikeRouteConverter.convert(planResult);
                    if (routeResult == null) {
                        status = 4;
                        LogManager.getInstance().log("HmapRouteSearchDelegate", "route Electrobike result null");
                        RouteReporter.reportElectrobikePolyline(driveRouteQuery.getOrderId(), -1);
                    }
                } else {
                    LogManager.getInstance().log("HmapRouteSearchDelegate", "Cal Electrobike Route Error");
                    status = (code == 4 || code == 2) ? 3 : 1;
                }

                for (HLLRouteSearch.OnRouteSearchListener listener : new ArrayList<>(listeners)) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onRouteSearchCompleted(status, routeResult);
                }
            }
        }, HMapRoutePlanResult.class);

    }

    @Override
    public void addRouteSearchListener(HLLRouteSearch.OnRouteSearchListener onRouteSearchListener) {
        // Null and duplicate registrations are ignored, so each listener hears each result at most
        // once.
        if (onRouteSearchListener == null || listeners.contains(onRouteSearchListener)) {
            return;
        }
        listeners.add(onRouteSearchListener);
    }

    @Override
    public void removeRouteSearchListener(HLLRouteSearch.OnRouteSearchListener onRouteSearchListener) {
        if (onRouteSearchListener == null) {
            return;
        }
        listeners.remove(onRouteSearchListener);
    }

    @Override
    public CoordinateType getCoordinateType() {
        return CoordinateType.GCJ02;
    }

    /**
     * Returns an empty map for a null query, so the request then carries no route parameters.
     */
    private Map<String, String> buildDriveParams(DriveRouteQuery driveQuery) {
        Map<String, String> params = new HashMap<>();
        if (driveQuery == null) {
            return params;
        }
        params.put("key", "YOUR_ROUTE_API_KEY");
        params.put("appId", "YOUR_APP_ID");
        params.put("origin", formatPoint(driveQuery.getFrom()));
        params.put("destination", formatPoint(driveQuery.getTo()));
        // Waypoints are joined with ";" and get no trailing separator. For example, two waypoints
        // give "lng1,lat1;lng2,lat2".
        if (driveQuery.haveWayPoints() && driveQuery.getWayPoints() != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < driveQuery.getWayPoints().size(); i++) {
                NaviPoi wayPoint = driveQuery.getWayPoints().get(i);
                if (i == driveQuery.getWayPoints().size() - 1) {
                    sb.append(formatPoint(wayPoint));
                } else {
                    sb.append(formatPoint(wayPoint)).append(";");
                }
            }
            params.put("waypoints", sb.toString());
        }
        params.put("strategy", String.valueOf(RouteStrategyConverter.toStrategyCode(driveQuery.getStrategy())));
        // The flag is inverted: enabling traffic extension sends "0".
        params.put("notraffics", driveQuery.isTrafficExtensionEnable() ? "0" : "1");
        // The remote switch defaults to true, so road infos are requested ("0") unless the switch
        // turns them off.
        params.put("noRoadInfos", ControlManager.getInstance().getValue("map_sdk_transport_roadname", Boolean.class, true) ? "0" : "1");
        params.put("fbProtoVersion", "1");
        params.put("driver_id", BaseDelegateManager.getInstance().getDriverId());
        params.put("orderId", driveQuery.getOrderId());
        // City ids are sent only when they are non-empty, so the service sees the key as absent,
        // not blank.
        if (driveQuery.getFrom() != null && !TextUtils.isEmpty(driveQuery.getFrom().getCityId())) {
            params.put("startCityId", driveQuery.getFrom().getCityId());
        }
        if (driveQuery.getTo() != null && !TextUtils.isEmpty(driveQuery.getTo().getCityId())) {
            params.put("endCityId", driveQuery.getTo().getCityId());
        }
        return params;
    }

    private Map<String, String> buildElectrobikeParams(DriveRouteQuery driveQuery) {
        Map<String, String> params = new HashMap<>();
        if (driveQuery == null) {
            return params;
        }
        params.put("businessType", "transportMap");
        params.put("origin", formatPoint(driveQuery.getFrom()));
        params.put("destination", formatPoint(driveQuery.getTo()));
        params.put("orderId", driveQuery.getOrderId());
        return params;
    }

    // Formats the first coordinate of the poi as "lng,lat"
    private String formatPoint(NaviPoi naviPoi) {
        if (naviPoi == null) {
            return "";
        }
        List<LatLng> coordinates = naviPoi.getCoordinate();
        if (CollectionUtil.isEmpty(coordinates)) {
            return "";
        }
        LatLng latLng = coordinates.get(0);
        if (latLng == null) {
            return "";
        }
        return roundCoordinate(latLng.getLongitude()) + "," + roundCoordinate(latLng.getLatitude());
    }

    /**
     * Rounds to six decimal places. Locale.US is used so the decimal separator is always "." and
     * parseDouble can read the text back. For example, 121.12345678 is formatted as "121.123457".
     * If parsing fails, the unrounded value is returned.
     */
    private double roundCoordinate(double value) {
        String str = String.format(Locale.US, "%.6f", value);
        double newValue = value;
        try {
            newValue = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return newValue;
    }

    /**
     * An empty environment falls back to production. "stg" is checked before "pre", so an
     * environment string containing both selects staging, and any other value selects production.
     */
    private String getDriveUrl() {
        String env = BaseDelegateManager.getInstance().getEnv();
        if (TextUtils.isEmpty(env)) {
            return "https://map-api.example/lbs-driving/v2/driving";
        }
        if (env.contains("stg")) {
            return "https://map-api-stg.example/lbs-driving/v2/driving";
        }
        if (env.contains("pre")) {
            return "https://map-api-pre.example/lbs-driving/v2/driving";
        }
        return "https://map-api.example/lbs-driving/v2/driving";
    }

    private String getElectrobikeUrl() {
        String env = BaseDelegateManager.getInstance().getEnv();
        if (TextUtils.isEmpty(env)) {
            return "https://map-api.example/lbs-driving/v1/electrobike";
        }
        if (env.contains("stg")) {
            return "https://map-api-stg.example/lbs-driving/v1/electrobike";
        }
        if (env.contains("pre")) {
            return "https://map-api-pre.example/lbs-driving/v1/electrobike";
        }
        return "https://map-api.example/lbs-driving/v1/electrobike";
    }

    // Clears the road infos of a route's segments once one of them fails the check
    private boolean validateRoutes(RouteResult routeResult) {
        if (routeResult == null) {
            return false;
        }
        List<NaviRoute> routes = routeResult.getRoutes();
        if (ObjectUtil.isEmpty(routes)) {
            return false;
        }
        boolean isInvalid = false;
        for (NaviRoute route : routes) {
            if (route == null) {
                continue;
            }
            List<RouteSegment> segments = route.getSegments();
            if (ObjectUtil.isEmpty(segments)) {
                continue;
            }
            boolean routeInvalid = false;
            for (RouteSegment segment : segments) {
                if (segment == null) {
                    continue;
                }
                List<RoadInfo> roadInfos = segment.getRoadInfos();
                List<LatLng> positions = segment.getPolyline();
                if (!isRoadInfoValid(positions, roadInfos)) {
                    routeInvalid = true;
                    isInvalid = true;
                    // The first bad segment settles the route, and the second loop then clears
                    // road infos on every segment of that route, including ones that passed.
                    break;
                }
            }
            if (routeInvalid) {
                for (RouteSegment segment : segments) {
                    if (segment != null) {
                        segment.setRoadInfos(null);
                    }
                }
            }
        }
        return !isInvalid;
    }

    // Road infos must index into the polyline and have strictly increasing end indices
    private boolean isRoadInfoValid(List<LatLng> positions, List<RoadInfo> roadLinks) {
        if (ObjectUtil.isEmpty(roadLinks)) {
            return false;
        }
        if (ObjectUtil.isEmpty(positions)) {
            return false;
        }
        int count = positions.size();
        for (int i = 0; i < roadLinks.size(); i++) {
            RoadInfo link = roadLinks.get(i);
            if (link == null) {
                return false;
            }
            if (link.getCoorStart() < 0 || link.getCoorStart() >= count
                    || link.getCoorEnd() < 0 || link.getCoorEnd() >= count) {
                return false;
            }
            // The last link has no successor, so only its bounds are checked.
            if (i + 1 >= roadLinks.size()) {
                break;
            }
            RoadInfo nextLink = roadLinks.get(i + 1);
            if (nextLink == null) {
                return false;
            }
            if (link.getCoorEnd() >= nextLink.getCoorEnd()) {
                return false;
            }
        }
        return true;
    }
}
