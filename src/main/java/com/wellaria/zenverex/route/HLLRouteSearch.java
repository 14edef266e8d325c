/*
 * Front end for route search that forwards each call to a backend delegate chosen by map type at
 * construction. Every method copies the delegate into a local and does nothing when it is null,
 * and getCoordinateType falls back to GCJ02 in that case. The calculate methods return nothing,
 * and results are described by the listener interface, which carries a code and a RouteResult.
 */
package com.wellaria.zenverex.route;

import android.content.Context;

import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.route.convert.RouteSearchDelegate;
import com.wellaria.zenverex.route.convert.RouteSearchDelegateFactory;
import com.wellaria.zenverex.route.model.RouteResult;

public class HLLRouteSearch {
    public interface OnRouteSearchListener {
        void onRouteSearchCompleted(int code, RouteResult result);
    }
    
    private RouteSearchDelegate delegate;
    
    public HLLRouteSearch(MapType type, Context context) {
        super();
        // The factory returns the XL delegate only for MAP_TYPE_XL. Every other type, including
        // null, gets the Amap delegate.
        this.delegate = RouteSearchDelegateFactory.create(type, context);
    }
    
    public void addRouteSearchListener(OnRouteSearchListener listener) {
        RouteSearchDelegate current = this.delegate;
        if(current != null) {
            current.addRouteSearchListener(listener);
        }
    }
    
    public void calculateDriveRoute(DriveRouteQuery query) {
        RouteSearchDelegate current = this.delegate;
        if(current != null) {
            current.calculateDriveRoute2(query);
        }
    }
    
    public void calculateElectrobikeRoute(DriveRouteQuery query) {
        RouteSearchDelegate current = this.delegate;
        if(current != null) {
            current.calculateElectrobikeRoute2(query);
        }
    }
    
    public CoordinateType getCoordinateType() {
        RouteSearchDelegate current = this.delegate;
        return current == null ? CoordinateType.GCJ02 : current.getCoordinateType();
    }
    
    public void removeRouteSearchListener(OnRouteSearchListener listener) {
        RouteSearchDelegate current = this.delegate;
        if(current != null) {
            current.removeRouteSearchListener(listener);
        }
    }
}
