// Stand-in for AMap search SDK RouteSearch: keeps the listener; the online route service is not
// reachable here, so each drive route request ends with a null result and the no-connection code.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchService;

import java.util.List;

public class RouteSearch {
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) throws AMapException {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        SearchService.post(() -> {
            if (l != null) l.onDriveRouteSearched(null, SearchService.CODE_NO_CONNECTION);
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        private String startPoiID;
        private String destinationPoiID;

        public void setStartPoiID(String startPoiID) {
            this.startPoiID = startPoiID;
        }

        public void setDestinationPoiID(String destinationPoiID) {
            this.destinationPoiID = destinationPoiID;
        }
        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;
        private boolean useFerry = true;
        private String exclude;
        private String extensions;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public void setUseFerry(boolean useFerry) {
            this.useFerry = useFerry;
        }

        public void setExclude(String exclude) {
            this.exclude = exclude;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }
    }
}
