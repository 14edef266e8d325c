/*
 * The pair of route end points that RouteLineService serialises to JSON with the keys start_point
 * and end_point, and sends in the encoded args parameter.
 */
package com.wellaria.zenverex.xlmap.common.model;

import com.google.gson.annotations.SerializedName;

public class StartEndLatLon {

    @SerializedName("start_point")
    private  LatLon startPoint;
    @SerializedName("end_point")
    private  LatLon endPoint;

    public LatLon getEndPoint() {
        return endPoint;
    }

    public LatLon getStartPoint() {
        return startPoint;
    }

    public void setEndPoint(LatLon endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartPoint(LatLon startPoint) {
        this.startPoint = startPoint;
    }
}
