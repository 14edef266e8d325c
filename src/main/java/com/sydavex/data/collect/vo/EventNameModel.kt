/*
 * Serializable data class pairing a tracking event name with a description and optional order,
 * user, driver, price and fid values.
 */
package com.sydavex.data.collect.vo

import java.io.Serializable

/**
 * 埋点事件全称对应的描述
 */
data class EventNameModel(
        var eventName: String,//埋点事件
        var description: String,//描述
        var orderId: String? = null,//订单id
        var userId: String? = null,//用户id
        var driverId: String? = null,//司机id
        var price: Int? = null,//价格
        var userFid: String? = null//用户fid
) : Serializable {

    /**
     * Replaces the data-class string, and userFid is left out.
     */
    override fun toString(): String {
        return "{eventName = $eventName;description = $description;orderId = $orderId; driverId = $driverId;userId = $userId; price = $price}"
    }
}
