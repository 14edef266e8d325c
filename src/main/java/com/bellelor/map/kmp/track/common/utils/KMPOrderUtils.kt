/*
 * Stateless helpers that read a KMPOrder's numeric orderStatus, business type and POI items to
 * decide what a map should show: whether the order passes validation, whether to show the user
 * location or a route line, which coordinates get markers, and where an ongoing shared-goods leg
 * heads next. Every function accepts a null order and answers with a neutral value such as error
 * text, false, null, 0 or an empty array. getUnPassedWaypointPoiItems is the shared base:
 * getUnPassedWaypoint filters its result down to valid coordinates, and getOrderMarkerArray uses
 * it for status 5. Nothing is kept between calls.
 */
package com.bellelor.map.kmp.track.common.utils

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.common.enums.KMPBusinessType
import com.bellelor.map.kmp.track.common.enums.KMPGoodsStatus
import com.bellelor.map.kmp.track.common.model.KMPOrder
import com.bellelor.map.kmp.track.common.model.KMPOrderPoiItem

class KMPOrderUtils {

    companion object {

        /**
         * 校验订单是否有效
         */
        fun checkOrder(order: KMPOrder?): String {
            // Checks run in this order and the message of the first failure is returned, so an
            // empty string is the only result that means the order is usable; accepted orderStatus
            // values are 0 to 8 inclusive.
            order ?: return "exception order is null"
            if (order.orderId.isNullOrEmpty()) {
                return "exception order.orderId is null"
            }
            if (order.driverId.isNullOrEmpty()) {
                return "exception order.driverId is null"
            }
            if (order.orderStatus < 0 || order.orderStatus >= 9) {
                return "exception order orderStatus is invalid"
            }
            if (!KMPLatLonUtils.isValidLatLon(order.fromPoiItem?.latLng)) {
                return "exception order fromPoiItem is invalid"
            }
            if (!KMPLatLonUtils.isValidLatLon(order.toPoiItem?.latLng)) {
                return "exception order toPoiItem is invalid"
            }

            return ""
        }

        /**
         * 这个函数返回一个bool值，用来表示是否需要显示用户位置
         */
        fun needShowUserLocation(order: KMPOrder?): Boolean {
            // With a null order both comparisons are false, so the result is false; otherwise
            // statuses 3 and 4 qualify for every business type.
            var needShowLocation = (order?.orderStatus == 3) || (order?.orderStatus == 4)
            // A CARPOOL match proves order is non-null, which is why the next line can read
            // orderStatus without a safe call; carpool orders also qualify at status 2.
            if (order?.businessType == KMPBusinessType.CARPOOL) {
                needShowLocation = needShowLocation || (order.orderStatus == 2)
            }
            return needShowLocation
        }

        /**
         * 这个函数返回一个bool值，是否需要绘制路线
         */
        fun showPolyline(order: KMPOrder?): Boolean {
            order ?: return false
            when (order.orderStatus) {
                // Any status not listed here draws a route, which covers 3, 5 and 8 but also
                // out-of-range values such as -1 or 9.
                0, 1, 2, 4, 6, 7 -> return false
                else -> {
                    return true
                }
            }
        }


        /**
         * 获取未经过的途经点列表
         */
        fun getUnPassedWaypointPoiItems(order: KMPOrder?): Array<KMPOrderPoiItem>? {
            if (order == null) return null
            val passPoiItemList = order.passPoiItemList
            if (passPoiItemList.isNullOrEmpty()) return null

            val wayPointIndex = order.wayPointIndex

            // wayPointIndex marks the first item not yet passed; for example, with 4 items and
            // index 1 the slice holds items 1, 2 and 3.
            if (wayPointIndex < 0) return null

            // An index equal to the size means every waypoint is passed, and this returns null
            // rather than an empty array.
            if (wayPointIndex >= passPoiItemList.size) return null

            return passPoiItemList.sliceArray(wayPointIndex..<passPoiItemList.size)
        }

        /**
         * 获取未经过的途经点中有效的坐标
         */
        fun getUnPassedWaypoint(order: KMPOrder?): Array<KMPLatLng>? {
            val unPassedWaypointPoiItems = getUnPassedWaypointPoiItems(order)
            if (unPassedWaypointPoiItems.isNullOrEmpty()) return null
            val list = arrayListOf<KMPLatLng>()
            for (item in unPassedWaypointPoiItems) {
                val latLng = item.latLng
                // Items with a missing or invalid coordinate are dropped, so the result can be an
                // empty array even though the source list was not empty.
                if (latLng != null && KMPLatLonUtils.isValidLatLon(latLng))
                    list.add(latLng)
            }
            return list.toTypedArray()
        }


        /**
         * 订单状态码
         */
        fun getOrderStatusCode(order: KMPOrder?): Int {
            // Status 2 splits on isPaid into 2 or 3, and statuses 3 to 8 each map to status plus
            // one (4 to 9); a null order, status 0 and any other value give 0.
            if (order == null) return 0
            if (order.orderStatus == 1) {
                return 1
            }
            if (order.orderStatus == 2 && !order.isPaid) {
                return 2 // 用户还没结算费用
            }
            if (order.orderStatus == 2 && order.isPaid) {
                return 3 // 用户已经结算费用
            }
            if (order.orderStatus == 3) {
                return 4
            }
            if (order.orderStatus == 4) {
                return 5
            }
            if (order.orderStatus == 5) {
                return 6
            }
            if (order.orderStatus == 6) {
                return 7
            }
            if (order.orderStatus == 7) {
                return 8
            }
            if (order.orderStatus == 8) {
                return 9
            }
            return 0
        }

        /**
         * 订单需要绘制的 marker
         */
        fun getOrderMarkerArray(order: KMPOrder?): Array<KMPLatLng> {
            if (order == null) return emptyArray()

            val list = arrayListOf<KMPLatLng>()
            // Unlisted statuses such as 0, negatives or 9 and above give an empty array; missing
            // coordinates are skipped, but unlike getUnPassedWaypoint no validity check is made.
            when (order.orderStatus) {
                1 -> {
                    order.fromPoiItem?.latLng?.let { list.add(it) }
                }

                2 -> {
                    order.fromPoiItem?.latLng?.let { list.add(it) }
                    order.toPoiItem?.latLng?.let { list.add(it) }
                }

                3 -> {
                    order.fromPoiItem?.latLng?.let { list.add(it) }
                }

                4 -> {
                    order.fromPoiItem?.latLng?.let { list.add(it) }
                }

                5 -> {
                    // Status 5 marks only the waypoints from wayPointIndex on, while 7 and 8 below
                    // mark the whole passPoiItemList regardless of the index.
                    getUnPassedWaypointPoiItems(order)?.forEach { item ->
                        item.latLng?.let { list.add(it) }
                    }
                    order.toPoiItem?.latLng?.let { list.add(it) }
                }

                6 -> {
                    order.toPoiItem?.latLng?.let { list.add(it) }
                }

                7,
                8 -> {
                    order.fromPoiItem?.latLng?.let { list.add(it) }
                    order.passPoiItemList?.forEach { item ->
                        item.latLng?.let { list.add(it) }
                    }
                    order.toPoiItem?.latLng?.let { list.add(it) }
                }
            }

            return list.toTypedArray()
        }

        /**
         * 当前是否正在拉货
         */
        fun ongoingSharingGoods(order: KMPOrder?): Boolean {
            order ?: return false
            val sharingGoodsInfo = order.sharingGoodsInfo ?: return false
            // Shared-goods info that carries this same orderId does not count as a separate
            // ongoing goods job.
            if (order.orderId == sharingGoodsInfo.orderId) return false
            return order.businessType == KMPBusinessType.CARPOOL && (sharingGoodsInfo.orderStatus
                    == KMPGoodsStatus.GOING_TO_LOADING_POINT || sharingGoodsInfo.orderStatus
                    == KMPGoodsStatus.GOING_TO_UNLOADING_POINT)
        }

        /**
         * Returns the loading point while heading to load; while heading to unload, returns the
         * waypoint at wayPointIndex, or endAddress when that index is negative; an index at or
         * past the waypoint count leaves the result null. Returns null whenever
         * ongoingSharingGoods is false.
         */
        fun ongoingSharingGoodsNextDestination(order: KMPOrder?): KMPLatLng? {
            if (!ongoingSharingGoods(order)) return null
            val sharingGoodsInfo = order?.sharingGoodsInfo
            var latLng: KMPLatLng? = null
            if (sharingGoodsInfo != null && sharingGoodsInfo.orderStatus == KMPGoodsStatus.GOING_TO_LOADING_POINT) {
                latLng = sharingGoodsInfo.startAddress?.latLng
            }
            if (sharingGoodsInfo != null && sharingGoodsInfo.orderStatus == KMPGoodsStatus.GOING_TO_UNLOADING_POINT) {
                if (sharingGoodsInfo.wayPointIndex < 0) {
                    latLng = sharingGoodsInfo.endAddress?.latLng
                } else {
                    val waypoints = sharingGoodsInfo.waypoints
                    if (waypoints != null && sharingGoodsInfo.wayPointIndex < waypoints.size) {
                        latLng = waypoints.getOrNull(sharingGoodsInfo.wayPointIndex)?.latLng
                    }
                }

            }
            // A null or invalid coordinate from any branch ends as null.
            return if (KMPLatLonUtils.isValidLatLon(latLng)) latLng else null
        }

    }


}
