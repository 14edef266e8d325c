package com.wellaria.zenverex.im.bean.remotebean.request;

/**
 * The ext part of OrderDetailRequest: the enterprise id of the enterprise side.
 */
public class OrderDetailExtRequest {
    public String epId;
}
