/*
 * Mutable holder for one shared-delivery order: its start, end and waypoint addresses, order ID,
 * state, and the index of the waypoint being served.
 */
package com.wellaria.zenverex.xlsctx.kmp.model

import com.wellaria.zenverex.xlsctx.model.SharedGoodsOrderState

/**
 * @description : 一起送订单需要的额外数据,用来与其他一起送的订单轨迹做匹配，计算上传到服务端
 */
class SharedGoodsInfo {

    //一起送订单起终点
    var startAddress : OrderPoiItem? = null
    var endAddress : OrderPoiItem? = null
    //经停点
    var waypoints : MutableList<OrderPoiItem>? = null
    //订单编号
    var orderId: String? = null
    //车长订单状态
    var orderStatus: SharedGoodsOrderState = SharedGoodsOrderState.UNKNOWN_OR_UNLOADED
    //用户当前正在配送的经停点索引 -1表示没有经停点或者经停点都卸货完成
    var wayPointIndex: Int = -1

    /**
     * Addresses and waypoints print through their own toString, so each OrderPoiItem appears in
     * full.
     */
    override fun toString(): String {
        return "SharedGoodsInfo(startAddress=$startAddress, endAddress=$endAddress, waypoints=$waypoints, orderId=$orderId, orderStatus=$orderStatus, wayPointIndex=$wayPointIndex)"
    }


}
