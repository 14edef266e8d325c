// Stand-in for AMap sctx SDK OrderProperty: the order the route manager follows (type 0 single, 1 shared).
package com.amap.sctx;

public class OrderProperty {
    private final int orderType;
    private final String orderId;
    private final UserInfo userInfo;
    private CarInfo carInfo;

    public OrderProperty(int orderType, String orderId) {
        this(orderType, orderId, null);
    }

    public OrderProperty(int orderType, String orderId, UserInfo userInfo) {
        this.orderType = orderType;
        this.orderId = orderId;
        this.userInfo = userInfo;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }
}
