package com.wellaria.zenverex.xlsctx.model;

/**
 * UNKNOWN comes first, so it has ordinal 0; later states follow the order lifecycle.
 */
public enum OrderState {
    // 未知
    UNKNOWN,
    // 预下单未支付
    SF_ORDER_STATUS_PRE_ONGOING_UNPAY,
    // 顺风预下单已支付
    SF_ORDER_STATUS_PRE_ONGOING,
    // 联调订单状态值 预下单
    SCTX_ORDER_STATUS_PRE_ONGOING,
    //  联调订单状态值  接驾中
    SCTX_ORDER_STATUS_PICKUPPASSENGER,
    // 联调订单状态值 候驾中
    SCTX_ORDER_STATUS_WAITPASSENGER,
    // 联调订单状态值 乘车中
    SCTX_ORDER_STATUS_PASSENGERONBOARD,
    // 联调订单状态值 待支付
    SCTX_ORDER_STATUS_UNPAY,
    // 联调订单状态值 完成
    SCTX_ORDER_STATUS_ORDERCOMPLETE
}
