/*
 * Carries the start, end and way-point places of an order for cancellation handling. Start and end
 * can come from the two-argument constructor or from the setters, which return this so calls can
 * be chained. Way points are set only by setWayPoint, and the empty constructor leaves all three
 * null.
 */
package com.wellaria.zenverex.xlsctx.model;

import com.wellaria.zenverex.mb.entity.PoiItem;

import java.util.List;

public class HllCancelModel {
    private PoiItem mStartPoi;
    private PoiItem mEndPoi;
    private List<PoiItem> mWayPoint;

    public PoiItem getEndPoi() {
        return mEndPoi;
    }

    public PoiItem getStartPoi() {
        return mStartPoi;
    }

    public List<PoiItem> getWayPoint() {
        return mWayPoint;
    }

    public HllCancelModel setEndPoi(PoiItem endPoi) {
        mEndPoi = endPoi;
        return this;
    }

    public HllCancelModel setStartPoi(PoiItem startPoi) {
        mStartPoi = startPoi;
        return this;
    }

    public HllCancelModel setWayPoint(List<PoiItem> wayPoint) {
        mWayPoint = wayPoint;
        return this;
    }

    public HllCancelModel(PoiItem startPoi, PoiItem endPoi) {
        mStartPoi = startPoi;
        mEndPoi = endPoi;
    }

    public HllCancelModel() {

    }
}
