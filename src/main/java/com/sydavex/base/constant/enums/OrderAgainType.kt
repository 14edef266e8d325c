/*
 * Singleton objects naming the kinds of repeat order, each carrying a display label.
 */
package com.sydavex.base.constant.enums

/**
 * @description 重新下单类型
 */
sealed class OrderAgainType(val desc: String) {
    object ReturnTrip: OrderAgainType("呼叫返程")
    object OneMore: OrderAgainType("再来一单")
    object Recall: OrderAgainType("重新叫车")
    object CancelPage: OrderAgainType("取消原因页")
}
