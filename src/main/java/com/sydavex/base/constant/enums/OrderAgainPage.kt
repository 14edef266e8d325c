/*
 * Singleton objects naming the pages a repeat order can start from, each with a label.
 */
package com.sydavex.base.constant.enums

/**
 * @description 重新下单页面
 */
sealed class OrderAgainPage(val desc: String) {
    object OrderList: OrderAgainPage("订单列表")
    object OrderDetail: OrderAgainPage("订单详情")
    object CancelReason: OrderAgainPage("取消原因页")
    object HailAnswer: OrderAgainPage("等待应答页")
}
