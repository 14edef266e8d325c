/*
 * Mutable holder for one shared-goods order: its real start and end points, waypoints, order id
 * and status. The status starts as UNKNOWN_OR_UNLOADED and wayPointIndex starts at -1 until a
 * caller sets them.
 */
package com.bellelor.map.kmp.track.common.model

import com.bellelor.map.kmp.track.common.enums.KMPGoodsStatus

class KMPSharedGoodsInfo {
    /**
     * 真实起点
     */
    var startAddress: KMPOrderPoiItem? = null

    /**
     * 真实终点
     */
    var endAddress: KMPOrderPoiItem? = null

    /**
     * 途经点数组
     */
    var waypoints: Array<KMPOrderPoiItem>? = null

    /**
     * 订单ID
     */
    var orderId: String? = null

    /**
     * 订单状态
     */
    var orderStatus: KMPGoodsStatus = KMPGoodsStatus.UNKNOWN_OR_UNLOADED

    /**
     * 途经点是否下货
     * -1：默认
     */
    var wayPointIndex: Int = -1

    override fun toString(): String {
        // contentToString prints each waypoint instead of the array's identity, and a null array
        // prints as null.
        return "KMPSharedGoodsInfo(startAddress=$startAddress, endAddress=$endAddress, waypoints=${waypoints?.contentToString()}, orderId=$orderId, orderStatus=$orderStatus, wayPointIndex=$wayPointIndex)"
    }


}
