/*
 * Extends the in-progress order map for carpool business models. Route waypoints and the route
 * destination come from the order status and businessModel. They feed the base class's pass-list
 * and destination hooks and are also added to the zoom points. Only status 3 or 5 yields a route;
 * any other status gives null. For the shared-seat model, each update also draws carpool markers
 * from the shared-seat address list, or clears them when that list is empty.
 */
package com.bellelor.map.kmp.track.business.page

import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.track.common.enums.KMPBusinessModel
import com.bellelor.map.kmp.track.common.model.KMPOrder
import com.bellelor.map.kmp.track.common.model.KMPOrderPoiItem
import com.bellelor.map.kmp.track.common.utils.KMPOrderUtils

/**
 * 拼车进行中订单
 *
 * @param dmkMap
 */
internal class KMPCarpoolInProgressOrder(dmkMap: KMPMapDelegate?) : KMPInProgressOrder(dmkMap) {
    override fun updateOrder(order: KMPOrder?) {
        super.updateOrder(order)
        // businessModel comes from the base class; the other models leave the carpool markers as
        // they are.
        when (this.businessModel) {
            KMPBusinessModel.CARPOOL_SHARED_SEAT -> {
                showSharingSeatMarker(order)
            }
            else -> {}
        }
    }

    /**
     * Returns a new mutable list, or null when getRouteWaypoints gives null.
     */
    override fun getPassList(): MutableList<KMPLatLng>? {
        return getRouteWaypoints(currentOrder)?.toMutableList()
    }

    override fun getDestination(): KMPLatLng? {
        return getRouteDestination(currentOrder)
    }

    /**
     * 拼车订单中的某些订单状态下尝试获取途经点的逻辑：
     *
     * 先判断订单的实际状态，只有取货（3）、送货（5）才支持有途经点
     * 获取拼好好的途经点
     * 获取拼座的途经点
     *
     * @param order
     * @return 途经点数组
     */
    private fun getRouteWaypoints(order: KMPOrder?): Array<KMPLatLng>? {
        if (null == order) {
            return null
        }
        // For any other status, getPassList returns null and getZoomPoints adds nothing beyond the
        // base points.
        if (3 != order.orderStatus && 5 != order.orderStatus) {// 非取货、送货状态不需要途经点
            return null
        }
        return when (this.businessModel) {
            // This model has at most one waypoint, the next destination, and the array is empty
            // when there is none.
            KMPBusinessModel.CARPOOL_EXCLUSIVE-> {
                // 拼好好的轨迹：取货、送货都需要获取下一个途经点信息，最多一个
                val wayPoints = mutableListOf<KMPLatLng>()
                val nextDestination = KMPOrderUtils.ongoingSharingGoodsNextDestination(currentOrder)
                if (nextDestination != null) {
                    wayPoints.add(nextDestination)
                }
                wayPoints.toTypedArray()
            }
            KMPBusinessModel.CARPOOL_SHARED_SEAT -> {
                // 拼座的进行中途径点
                getSharedSeatWaypoints(order)
            }
            KMPBusinessModel.CARPOOL_MULTI_WAYPOINT -> {
                val wayPoints = mutableListOf<KMPLatLng>()
                // 多站点，取货、送货都需要获取下一个途经点信息
                val nextDestination = KMPOrderUtils.ongoingSharingGoodsNextDestination(currentOrder)
                if (nextDestination != null) {
                    wayPoints.add(nextDestination)
                }
                // 只有送货状态下，才需要获取余下需要途经的点的列表
                if (order.orderStatus == 5) {
                    val unPassedWayPoint = KMPOrderUtils.getUnPassedWaypoint(currentOrder)
                    if (unPassedWayPoint != null) {
                        wayPoints.addAll(unPassedWayPoint)
                    }
                }
                wayPoints.toTypedArray()
            }
            else -> {
                // Any other model gets null, not an empty array.
                null
            }
        }
    }

    /**
     * 获取目的地
     *
     * @param order
     * @return 目的地坐标
     */
    private fun getRouteDestination(order: KMPOrder?): KMPLatLng? {
        if (null == order) {
            return null
        }
        // Status 3 targets the from POI and status 5 the to POI; a missing POI or latLng also
        // gives null.
        return when (order.orderStatus) {
            3 -> {
                order.fromPoiItem?.latLng
            }
            5 -> {
                order.toPoiItem?.latLng
            }
            else -> return null
        }
    }

    /**
     * 获取拼座订单的途经点信息：下一个目的地加上summary字段中的途经点
     *
     * @param order
     * @return
     */
    private fun getSharedSeatWaypoints(order: KMPOrder?): Array<KMPLatLng> {
        val wayPoints = mutableListOf<KMPLatLng>()
        // 获取下一次目的地
        val nextDestination = KMPOrderUtils.ongoingSharingGoodsNextDestination(currentOrder)

        if (nextDestination != null) {
            wayPoints.add(nextDestination)
        }

        // 获取拼座POI item的列表信息
        val sharedSeatPoiList = getSharedSeatPoiItems(order)
        // The result is the next destination followed by the shared-seat POIs that have
        // coordinates; POIs without latLng are dropped.
        if (sharedSeatPoiList.isEmpty()) {
            return  wayPoints.toTypedArray()
        }

        val realPassPoint = mutableListOf<KMPLatLng>()
        for (poiItem in sharedSeatPoiList) {
            val latLng = poiItem.latLng
            if (latLng != null) {
                realPassPoint.add(latLng)
            }
        }

        if (realPassPoint.isEmpty()) {
            return wayPoints.toTypedArray()
        }

        wayPoints.addAll(realPassPoint)

        return  wayPoints.toTypedArray()
    }

    /**
     * 获取summary信息中拼座的途经点信息
     *
     * @param order
     * @return 不会为null，可能为空的列表信息
     */
    private fun getSharedSeatPoiItems(order: KMPOrder?): List<KMPOrderPoiItem> {
        // Only downgrade == 1 or an explicit isMatchSuccess false blocks the list; a null
        // isMatchSuccess passes this check.
        if (order == null || order.sharingSeatInfo == null || order.sharingSeatInfo?.downgrade == 1 || order.sharingSeatInfo?.isMatchSuccess == false) { // 如果没有拼座信息、降级了或者未匹配成功，就没有任何summary信息可展示
            return emptyList()
        }

        val data = order.sharingSeatInfo?.sharedOrderAllAddress
        val orderType = order.sharingSeatInfo?.orderStatus

        // At least three addresses are required, because indexes up to 2 are read below.
        if (null == data || data.size < 3) {
            return emptyList()
        }

        val poiListWithSummary = mutableListOf<KMPOrderPoiItem>()

        // Selection rules. With status 3 and shared status 2, take data[0]. With status 5 and
        // shared status 2, take data[1], plus data[2] when there are exactly four entries. With
        // status 5 and shared status 4, take only data[2], and only when there are four entries.
        // For example, four entries with 5/2 give [data[1], data[2]], and three entries with 5/4
        // give an empty list.
        when (order.orderStatus) {
            3 -> {
                if (orderType == 2) { // 除了在途状态，其他都无需途经点
                    poiListWithSummary.add(data[0])
                }
            }
            5 -> {
                if (orderType == 2) { // 在途获取所有summary的点
                    poiListWithSummary.add(data[1])
                    if (data.size == 4) { // 如果有四个点，再取中间两个的第二个点
                        poiListWithSummary.add(data[2])
                    }
                }
                if (orderType == 4 && data.size == 4) { // 如果有四个点，只取中间两个的第二个点
                    poiListWithSummary.add(data[2])
                }
            }
        }

        return poiListWithSummary
    }

    private fun showSharingSeatMarker(order: KMPOrder?) {
        val poiList = getSharedSeatPoiItems(order)

        // An empty list clears the carpool markers, so markers from an earlier update do not
        // remain.
        if (poiList.isNotEmpty()) {
            addCarpoolMarker(poiList.toMutableList())
        } else {
            cleanCarpoolMarkers()
        }

    }

    /**
     * 获取缩放点
     *
     * @return 缩放点数组
     */
    override fun getZoomPoints(): Array<KMPLatLng> {
        // The base zoom points come first, and any route waypoints are added after them.
        val zoomPoints = super.getZoomPoints().toMutableList()
        getRouteWaypoints(currentOrder)?.let {
            zoomPoints.addAll(it)
        }
        return zoomPoints.toTypedArray()
    }
}
