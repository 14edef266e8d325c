/*
 * Adapts the AMap route SDK to the RouteSearchDelegate interface, and only driving routes are
 * supported. The constructor sets the SDK privacy flags and creates one RouteSearch with the inner
 * amapSearchListener as its callback. calculateDriveRoute2 converts the query and starts an
 * asynchronous search. The SDK later calls onDriveRouteSearched, which converts the status and
 * result, passes them to a copy of the registered listeners, and reports them. The last submitted
 * query is kept so that the report can carry its extra data.
 */
package com.wellaria.zenverex.route.delegate;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.route.DriveRouteQuery;
import com.wellaria.zenverex.route.HLLRouteSearch;
import com.wellaria.zenverex.route.convert.RouteQueryConverter;
import com.wellaria.zenverex.route.convert.RouteReporter;
import com.wellaria.zenverex.route.convert.RouteResultConverter;
import com.wellaria.zenverex.route.convert.RouteSearchDelegate;
import com.wellaria.zenverex.route.model.RouteResult;

import java.util.ArrayList;

public class AmapRouteSearchDelegate implements RouteSearchDelegate {

    private RouteSearch routeSearch;
    private ArrayList<HLLRouteSearch.OnRouteSearchListener> listeners = new ArrayList<>();
    /**
     * Only the most recent query is kept. If searches overlap, each report uses the extra data of
     * whichever query was submitted last.
     */
    private DriveRouteQuery lastDriveQuery;

    public AmapRouteSearchDelegate(Context context) {
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
        // If the constructor throws, routeSearch stays null for the life of this object, and every
        // later drive request is dropped with no callback to listeners.
        try {
            routeSearch = new RouteSearch(context);
        } catch (AMapException e) {
            LogManager.getInstance().log("AmapRouteSearchDelegate", "AMapRouteSearchDelegate RouteSearch create exception");
            e.printStackTrace();
        }
        if (routeSearch != null) {
            // amapSearchListener is already non-null here, even though it is declared further
            // down, because field initializers run before the constructor body.
            routeSearch.setRouteSearchListener(amapSearchListener);
        }
    }

    @Override
    public void calculateDriveRoute2(DriveRouteQuery driveRouteQuery) {
        // The query is stored even when routeSearch is null.
        lastDriveQuery = driveRouteQuery;
        if (routeSearch != null) {
            routeSearch.calculateDriveRouteAsyn(RouteQueryConverter.toSdkDriveRouteQuery(driveRouteQuery));
        }
    }

    @Override
    public void calculateElectrobikeRoute2(DriveRouteQuery driveRouteQuery) {
        // Electrobike routes are not calculated by this delegate
    }

    @Override
    public void addRouteSearchListener(HLLRouteSearch.OnRouteSearchListener onRouteSearchListener) {
        // Null and duplicate registrations are ignored, so each listener is notified at most once
        // per result.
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

    private RouteSearch.OnRouteSearchListener amapSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            // With no listeners registered, the result is neither converted nor reported.
            if (CollectionUtil.isEmpty(listeners)) {
                return;
            }
            int status = RouteResultConverter.toRoadClass(i);
            RouteResult result = RouteResultConverter.toRouteResult(driveRouteResult);

            // Iterating over a copy lets a listener add or remove listeners inside its callback
            // without a ConcurrentModificationException.
            for (HLLRouteSearch.OnRouteSearchListener listener : new ArrayList<>(listeners)) {
                if (listener == null) {
                    continue;
                }
                listener.onRouteSearchCompleted(status, result);
            }
            // The report goes out after every listener has returned, and it goes out whatever the
            // status is.
            RouteReporter.reportRouteSearch(status, result, MapType.MAP_TYPE_GD, lastDriveQuery == null ? null : lastDriveQuery.getExtraReportData());
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    };
}
