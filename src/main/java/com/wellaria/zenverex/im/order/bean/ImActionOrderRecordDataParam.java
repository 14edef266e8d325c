package com.wellaria.zenverex.im.order.bean;

/**
 * Data of the order record action: the other party's IM id.
 */
public class ImActionOrderRecordDataParam {
    private String imId;

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }
}
