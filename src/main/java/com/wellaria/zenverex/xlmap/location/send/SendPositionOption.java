/*
 * Input for the send-position page's init: a starting coordinate and an order id, both null until
 * set.
 */
package com.wellaria.zenverex.xlmap.location.send;

import com.wellaria.zenverex.xlmap.common.model.LatLon;

public class SendPositionOption {

    private LatLon gcjLatLon;
    private String orderId;

    public LatLon getGcjLatLon() {
        return gcjLatLon;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setGcjLatLon(LatLon gcjLatLon) {
        this.gcjLatLon = gcjLatLon;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
