/*
 * Kinds of order: online ride, delivery, and two shared-ride kinds.
 */
package com.wellaria.zenverex.xlsctx.model;

public enum OrderType {
    ORDER_TYPE_ONLINE_RIDE,
    ORDER_TYPE_DELIVERY,
    //[顺风单]
    ORDER_TYPE_SF,
    //[顺风单]
    ORDER_TYPE_SF_SHARE
}
