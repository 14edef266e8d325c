/*
 * Mutable holder linking an order ID to the previous order's final address and that order's
 * completion flag, with toString printing all three.
 */
package com.wellaria.zenverex.xlsctx.kmp.model

/**
 * @description : 接力订单需要的信息，包括上一个订单的终点
 */
class RelayOrderInfo {

    //上一个订单的终点
    var lastOrderFinalAddress : OrderPoiItem? = null
    //本订单编号
    var orderId: String? = null
    //上一个订单是否已完成卸货状态
    var isFinish : Boolean = false

    override fun toString(): String {
        return "RelayOrderInfo(lastOrderFinalAddress=$lastOrderFinalAddress, orderId=$orderId, isFinish=$isFinish)"
    }


}
