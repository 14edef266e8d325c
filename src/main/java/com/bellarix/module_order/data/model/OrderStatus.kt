/*
 * Named order statuses with integer codes; the code is a bare constructor parameter, not a
 * readable property.
 */
package com.bellarix.module_order.data.model

enum class OrderStatus(value: Int) {
    OTHER(-1),
    ORDER_CREATED_TOBE_PAID(6),//待支付订单
    SEND_BILL(13)

}
