/*
 * Payment timing options for an order, each with a display description.
 */
package com.sydavex.base.constant.enums

/**
 * @description
 * 支付方式
 */
enum class OrderPayMode(val desc: String) {
    ADVANCE_PAYMENT("预付"), DELIVERED_PAYMENT("到付"), ADVANCE_FULFILLMENT_PAYMENT("履约前支付")
}
