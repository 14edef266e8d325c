/*
 * Enum that tells the two kinds of order source apart.
 */
package com.wellaria.zenverex.xlsctx.utils;

public enum SctxSourceType {
    /**
     * 配送订单
     */
    ORDER_TYPE_DELIVERY,

    /**
     * 订单mqtt
     */
    ORDER_TYPE_MQTT
}
