// Stand-in for AMap sctx SDK UserInfo: one passenger of a shared ride, with its own start and end.
package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

public class UserInfo {
    private final String orderId;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final int startIndex;
    private final int endIndex;

    public UserInfo(String orderId, LatLng startPoint, LatLng endPoint, int startIndex, int endIndex) {
        this.orderId = orderId;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public String getOrderId() {
        return orderId;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }
}
