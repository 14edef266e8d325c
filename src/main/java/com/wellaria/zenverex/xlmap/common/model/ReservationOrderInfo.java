package com.wellaria.zenverex.xlmap.common.model;

import android.graphics.Rect;

import com.wellaria.zenverex.mb.entity.PoiItem;

import java.io.Serializable;

/**
 * Carries a reservation's pick-up point, destination, time and map padding. Setters return this
 * for chaining.
 */
public class ReservationOrderInfo implements Serializable {

    private Rect mPadding;
    private PoiItem reservationStart;//预约订单 司机接驾地
    private PoiItem reservationEnd;//预约订单信息
    /**
     * Kept as the string passed in; it is not parsed here.
     */
    private String orderDateTime;

    public String getOrderDateTime() {
        return orderDateTime;
    }

    public Rect getPadding() {
        return mPadding;
    }

    public PoiItem getReservationEnd() {
        return reservationEnd;
    }

    public PoiItem getReservationStart() {
        return reservationStart;
    }

    public ReservationOrderInfo setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
        return this;
    }

    public ReservationOrderInfo setPadding(Rect padding) {
        this.mPadding = padding;
        return this;
    }

    public ReservationOrderInfo setReservationEnd(PoiItem  reservationEnd) {
        this.reservationEnd = reservationEnd;
        return this;
    }

    public ReservationOrderInfo setReservationStart(PoiItem  reservationStart) {
        this.reservationStart = reservationStart;
        return this;
    }

    @Override
    public String toString() {
        // Start and end are labelled as driver fields in this text.
        return "ReservationOrderInfo{" +
                "mPadding=" + mPadding +
                ", driverReservationStart=" + reservationStart +
                ", driverReservationEnd=" + reservationEnd +
                ", orderDateTime='" + orderDateTime + '\'' +
                '}';
    }
}
