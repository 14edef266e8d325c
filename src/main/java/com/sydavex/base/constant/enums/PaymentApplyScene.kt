/*
 * Scenes in which a payment is applied, each with a display description.
 */
package com.sydavex.base.constant.enums

/**
 * @description
 * 支付应用场景
 */
enum class PaymentApplyScene(val desc: String) {
    ADVANCE_PAYMENT("下单预付"),
    DELIVERED_PAYMENT("后置支付"),
    ORDER_PROCESSING_PAYMENT("订单流程中支付")
}
