/*
 * A Gson model of the route response that RouteLineService delivers: cost, duration, meters, type,
 * and the polyline as a list of LatLon points. The numbers are boxed Integers, so a key missing
 * from the JSON makes its getter return null rather than 0.
 */
package com.wellaria.zenverex.xlmap.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteLine {
    @SerializedName("cost")
    private Integer cost;
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("meters")
    private Integer meters;
    @SerializedName("polyline")
    private List<LatLon> polyline;
    @SerializedName("type")
    private Integer type;

    public Integer getCost() {
        return cost;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getMeters() {
        return meters;
    }

    public List<LatLon> getPolyline() {
        return polyline;
    }

    public Integer getType() {
        return type;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setMeters(Integer meters) {
        this.meters = meters;
    }

    public void setPolyline(List<LatLon> polyline) {
        this.polyline = polyline;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
