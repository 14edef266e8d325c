package com.wellaria.zenverex.im.bean;

/**
 * Order id pair (uuid and display id) a group chat is made for.
 */
public class SimpleOrderInfo {
    private String orderUuid;
    private String orderDisplayId;

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public String getOrderDisplayId() {
        return orderDisplayId;
    }

    public void setOrderDisplayId(String orderDisplayId) {
        this.orderDisplayId = orderDisplayId;
    }
}
