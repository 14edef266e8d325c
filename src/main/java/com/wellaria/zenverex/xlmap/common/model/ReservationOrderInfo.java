/*
 * A serializable holder for a reservation order's start and end POIs, its date-time text and a map
 * padding Rect. android.graphics.Rect is not Serializable, so the padding is kept transient and
 * written by hand as four ints after the default fields, then rebuilt when the object is read.
 */
package com.wellaria.zenverex.xlmap.common.model;

import android.graphics.Rect;

import com.wellaria.zenverex.mb.entity.PoiItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ReservationOrderInfo implements Serializable {

    private transient Rect mPadding;
    private PoiItem reservationStart;//预约订单 司机接驾地
    private PoiItem reservationEnd;//预约订单信息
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

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The padding is written after the default fields as left, top, right, bottom, or as null,
        // and readObject must read it back in this same order.
        out.writeObject(mPadding == null ? null
                : new int[]{mPadding.left, mPadding.top, mPadding.right, mPadding.bottom});
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int[] p = (int[]) in.readObject();
        // A null array restores a null padding. Otherwise the four ints map back in order, so {0,
        // 40, 0, 120} becomes Rect(0, 40, 0, 120).
        mPadding = p == null ? null : new Rect(p[0], p[1], p[2], p[3]);
    }

    @Override
    public String toString() {
        return "ReservationOrderInfo{" +
                "mPadding=" + mPadding +
                ", driverReservationStart=" + reservationStart +
                ", driverReservationEnd=" + reservationEnd +
                ", orderDateTime='" + orderDateTime + '\'' +
                '}';
    }
}
