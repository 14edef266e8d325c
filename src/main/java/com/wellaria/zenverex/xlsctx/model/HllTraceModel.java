/*
 * Describes a trace request for one order: order id, start and end times, and start, end and
 * way-point places. The five-argument constructor fills everything except the way points, which
 * only setWayPoint sets. The empty constructor leaves the id and places null and the times 0. POI
 * setters return this for chaining, while the id and time setters return nothing, so a chain
 * cannot continue after one of them.
 */
package com.wellaria.zenverex.xlsctx.model;

import com.wellaria.zenverex.mb.entity.PoiItem;

import java.util.List;

public class HllTraceModel {
    private String orderId;
    private long startTime;
    private long endTime;

    private PoiItem mStartPoi;
    private PoiItem mEndPoi;
    private List<PoiItem> mWayPoint;

    public PoiItem getStartPoi() {
        return mStartPoi;
    }

    public HllTraceModel setStartPoi(PoiItem startPoi) {
        this.mStartPoi = startPoi;
        return this;
    }

    public PoiItem getEndPoi() {
        return mEndPoi;
    }

    public HllTraceModel setEndPoi(PoiItem mEndPoi) {
        this.mEndPoi = mEndPoi;
        return this;
    }

    public List<PoiItem> getWayPoint() {
        return mWayPoint;
    }

    public HllTraceModel setWayPoint(List<PoiItem> mWayPoint) {
        this.mWayPoint = mWayPoint;
        return this;
    }

    public HllTraceModel() {
    }

    public HllTraceModel(String orderId, long startTime, long endTime, PoiItem startPoi, PoiItem endPoi) {
        this.orderId = orderId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.mStartPoi = startPoi;
        this.mEndPoi = endPoi;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
