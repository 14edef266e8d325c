package com.wellaria.zenverex.im.order.bean;

/**
 * Data of an order action: the order uuid.
 */
public class ImActionOrderDataParam {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
