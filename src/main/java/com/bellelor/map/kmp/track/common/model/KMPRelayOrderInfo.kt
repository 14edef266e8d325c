/*
 * Relay details kept in KMPOrder.relayInfo: the previous order's final address, an order id and a
 * completion flag.
 */
package com.bellelor.map.kmp.track.common.model

/**
 * 转单信息
 */
class KMPRelayOrderInfo {
    /**
     * 上一订单的最终目的地
     */
    var lastOrderFinalAddress: KMPOrderPoiItem? = null

    /**
     * 订单Id
     */
    var orderId: String? = null

    /**
     * 转单是否已完成
     */
    var isFinish: Boolean = false

    override fun toString(): String {
        return "KMPRelayOrderInfo(lastOrderFinalAddress=$lastOrderFinalAddress, orderId=$orderId, isFinish=$isFinish)"
    }


}
