/*
 * Mutable general order model that gathers addresses, state, driver and vehicle data, a countdown,
 * and optional relay, shared-goods and shared-seat details. Each field starts null or at a default
 * (state UNKNOWN, wayPointIndex -1, both countdowns 180) until a caller fills it.
 */
package com.wellaria.zenverex.xlsctx.kmp.model

import com.wellaria.zenverex.xlsctx.model.HllVehicleInfo
import com.wellaria.zenverex.xlsctx.model.OrderType

/**
 * @description : 通用订单Model
 */
class XlOrderInfo {

    var fromPoiItem: OrderPoiItem? = null
    var toPoiItem: OrderPoiItem? = null
    var isPaid = false
    var orderStatus: XlOrderState = XlOrderState.UNKNOWN
    var driverFid: String? = null
    var wayPointIndex: Int = -1 //用户当前正在配送的经停点索引 -1表示没有经停点或者经停点都卸货完成
    var relayInfo: RelayOrderInfo? = null
    var sharingGoodsInfo: SharedGoodsInfo? = null
    var sharingSeatInfo: SharedSeatOrderInfo? = null
    var orderType: OrderType? = null
    var useCarTime: Long = 0
    var orderId: String? = null
    var vehicleInfo: HllVehicleInfo? = null
    //倒计时总时常
    var totalCountDownTime: Int = 180
    //剩余倒计时
    var remainCountDownTime: Int = 180
    var driverId: String? = null
    /**
     * Kept apart from sharingGoodsInfo.waypoints, and nothing here keeps the two lists in step.
     */
    var wayPoints: List<OrderPoiItem>? = null
    //搬运服务运力平台
    var fulfillmentPlatform: String? = null

    override fun toString(): String {
        // Nested models print through their own toString, so one call logs the whole order tree.
        return "XlOrderInfo(fromPoiItem=$fromPoiItem, toPoiItem=$toPoiItem, isPaid=$isPaid, orderStatus=$orderStatus, driverFid=$driverFid, wayPointIndex=$wayPointIndex, relayInfo=$relayInfo, sharingGoodsInfo=$sharingGoodsInfo, sharingSeatInfo=$sharingSeatInfo, orderType=$orderType, useCarTime=$useCarTime, orderId=$orderId, vehicleInfo=$vehicleInfo, totalCountDownTime=$totalCountDownTime, remainCountDownTime=$remainCountDownTime, driverId=$driverId, wayPoints=$wayPoints,fulfillmentPlatform=$fulfillmentPlatform)"
    }


}
