/*
 * Names the order states, from unknown, waiting and cancelled through pre-ongoing, pickup,
 * waiting, onboard, unpaid and complete.
 */
package com.wellaria.zenverex.xlsctx.kmp.model;

public enum XlOrderState {
    UNKNOWN,
    ORDER_WAITING,
    ORDER_CANCEL,
    SF_ORDER_STATUS_PRE_ONGOING_UNPAY,
    SF_ORDER_STATUS_PRE_ONGOING,
    SCTX_ORDER_STATUS_PRE_ONGOING,
    SCTX_ORDER_STATUS_PICKUPPASSENGER,
    SCTX_ORDER_STATUS_WAITPASSENGER,
    SCTX_ORDER_STATUS_PASSENGERONBOARD,
    SCTX_ORDER_STATUS_UNPAY,
    SCTX_ORDER_STATUS_ORDERCOMPLETE
}
