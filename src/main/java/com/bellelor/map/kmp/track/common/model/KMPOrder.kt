/*
 * Holds one order's route points, status, and relay or sharing details, and compares itself with a
 * newer order to tell whether the start, waypoints or destination changed. Every comparison reads
 * KMPOrderPoiItem.latLng, which returns null for invalid coordinates, so invalid points behave as
 * absent. wholeAddress flattens the valid points into one array ordered from start to end.
 */
package com.bellelor.map.kmp.track.common.model

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.track.common.enums.KMPBusinessType

/**
 * 地图模块订单数据类
 */
class KMPOrder {
    /**
     * 订单Id
     */
    var orderId: String? = null

    /**
     * 起点
     */
    var fromPoiItem: KMPOrderPoiItem? = null

    /**
     * 途径点数组
     */
    var passPoiItemList: Array<KMPOrderPoiItem>? = null

    /**
     * 最终目的地
     */
    var toPoiItem: KMPOrderPoiItem? = null

    /**
     * 是否已支付
     */
    var isPaid: Boolean = false

    /**
     * 订单状态
     */
    var orderStatus: Int = 0

    /**
     * 司机 id
     */
    var driverId: String? = null

    /**
     * 途径点 index
     */
    var wayPointIndex: Int = -1

    /**
     * 用车时间
     */
    var useCarTime: Int = 0

    //<editor-fold defaultstate="collapsed" desc="转单及共享业务属性">
    /**
     * 转单信息
     */
    var relayInfo: KMPRelayOrderInfo? = null

    /**
     * 共享货物信息
     */
    var sharingGoodsInfo: KMPSharedGoodsInfo? = null

    /**
     * 共享座位信息
     */
    var sharingSeatInfo: KMPSharedSeatOrderInfo? = null
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="倒计时信息">
    /**
     * 倒计时总时间
     */
    var totalCountDownTime: Int = 180

    /**
     * 倒计时剩余时间
     */
    var remainCountDownTime: Int = 180
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="扩展属性">
    /**
     * 业务场景类型
     */
    var businessType: KMPBusinessType = KMPBusinessType.RIDE_HAILING

    /**
     * 履约平台
     */
    var fulfillmentPlatform: String? = null
    //</editor-fold>

    override fun toString(): String {
        // Kotlin's nullable contentToString prints the array elements, or "null" when the array is
        // null.
        return "KMPOrder(orderId=$orderId, fromPoiItem=$fromPoiItem, passPoiItemList=${passPoiItemList.contentToString()}, toPoiItem=$toPoiItem, isPaid=$isPaid, orderStatus=$orderStatus, driverId=$driverId, wayPointIndex=$wayPointIndex, useCarTime=$useCarTime, totalCountDownTime=$totalCountDownTime, remainCountDownTime=$remainCountDownTime, relayInfo=$relayInfo, sharingGoodsInfo=$sharingGoodsInfo, sharingSeatInfo=$sharingSeatInfo, businessType=$businessType, fulfillmentPlatform=$fulfillmentPlatform)"
    }


    /**
     * 传入对象,判断对象出发位置是否切换
     *
     * @param orderInfo 订单信息
     * @return 是否始发位置改变
     */
    fun isFromLocationChange(orderInfo: KMPOrder?): Boolean {
        // Reports a change when this order has no valid start, or when the other order's start is
        // missing or differs; both starts null gives true, equal valid starts give false.
        return fromPoiItem?.latLng == null || !(orderInfo?.fromPoiItem?.latLng != null && orderInfo.fromPoiItem?.latLng == fromPoiItem?.latLng)
    }

    /**
     * 传入对象判断对象目的地址是否改变
     *
     * @param orderInfo 订单信息
     * @return 是否目的地改变
     */
    fun isToLocationChange(orderInfo: KMPOrder?): Boolean {
        // Reports a change unless this destination is valid and equal to the other's; a null
        // argument or a missing destination on either side counts as changed.
        return !(toPoiItem?.latLng != null && toPoiItem?.latLng == orderInfo?.toPoiItem?.latLng)
    }

    /**
     * 传入对象判断对象途经点是否切换
     *
     * @param orderInfo 订单信息
     * @return 是否途经点改变
     */
    fun isPassLocationChange(orderInfo: KMPOrder?): Boolean {
        // A null argument yields a null wayPointIndex, which never equals this Int, so null input
        // reports a change before the lists are read.
        if (orderInfo?.wayPointIndex != wayPointIndex) {
            return true
        }
        // Missing lists count as size 0, so a null list and an empty array compare equal, while 2
        // against 3 waypoints is a change.
        if ((passPoiItemList?.size ?: 0) != (orderInfo?.passPoiItemList?.size ?: 0)) {
            return true
        }
        // 仅当本地途经点坐标有效且与传入坐标不同时视为改变
        return orderInfo?.passPoiItemList?.withIndex()?.any { (index, noneNullPOIItem) ->
            val fromPoiItemData = passPoiItemList?.getOrNull(index)
            // For each index, if the local point is null and the incoming one is valid, the result
            // is false; if the local point is valid and the incoming one is null, the result is
            // true.
            fromPoiItemData?.latLng?.let { it != noneNullPOIItem.latLng } == true
        } ?: false
    }

    /**
     * 获取订单中的所有位置点集合
     *
     * @return 起点+途径点数组+终点坐标
     */
    val wholeAddress: Array<KMPLatLng>
        get() {
            // Rebuilt on every read, so each access returns a new array reflecting the current
            // fields.
            val addresses: MutableList<KMPLatLng> = ArrayList()
            fromPoiItem?.latLng?.let {
                addresses.add(it)
            }
            // Points with null latLng are skipped; with a valid start, two waypoints of which one
            // is invalid, and a valid end, the array holds 3 entries, so positions do not line up
            // with waypoint indexes.
            passPoiItemList?.forEach { item ->
                item.latLng?.let {
                    addresses.add(it)
                }
            }
            toPoiItem?.latLng?.let {
                addresses.add(it)
            }
            return addresses.toTypedArray()
        }
}
