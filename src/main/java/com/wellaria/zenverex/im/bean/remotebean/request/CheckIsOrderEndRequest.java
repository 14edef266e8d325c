package com.wellaria.zenverex.im.bean.remotebean.request;

/**
 * Request body for asking whether an order has ended.
 */
public class CheckIsOrderEndRequest {
    private String userId;
    private String bizType;
    private String orderId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
