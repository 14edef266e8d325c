/*
 * Converts the app's order model into the KMP track library's order and drives a lazily created
 * KMPTrackMapOrderBusiness that draws that order on the map. Every public order event goes through
 * updateOrderInfo, which converts the order, lets initManager create or re-type the business
 * object, then pushes the order to it and to the car info window. The business callback sends car
 * movement back: it builds the info window from the first non-null car marker and forwards
 * distance, countdown and map state to the registered listener. Map padding lives in one shared
 * options object, set from px margins converted to dp at construction and on later resizes. Until
 * an order with a known state arrives, traceCore stays null and lifecycle calls do nothing.
 */
package com.wellaria.zenverex.xlsctx.kmp

import android.content.Context

import com.bellelor.map.kmp.common.core.delagate.map.KMPMapDelegate
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPRect
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.business.core.data.model.KMPDriverCarData
import com.bellelor.map.kmp.track.common.enums.KMPBusinessType
import com.bellelor.map.kmp.track.common.enums.KMPGoodsStatus
import com.bellelor.map.kmp.track.common.enums.KMPOrderType
import com.bellelor.map.kmp.track.common.interfaces.KMPBusinessCallback
import com.bellelor.map.kmp.track.common.model.KMPMapOrderBusinessOption
import com.bellelor.map.kmp.track.common.model.KMPOrder
import com.bellelor.map.kmp.track.common.model.KMPOrderPoiItem
import com.bellelor.map.kmp.track.common.model.KMPRelayOrderInfo
import com.bellelor.map.kmp.track.common.model.KMPSharedGoodsInfo
import com.bellelor.map.kmp.track.common.model.KMPSharedSeatOrderInfo
import com.bellelor.map.kmp.track.entry.KMPTrackMapOrderBusiness
import com.wellaria.zenverex.map.common.LogManager
import com.wellaria.zenverex.map.common.util.SizeUtil
import com.wellaria.zenverex.xlmap.base.init.XLDelegateContext
import com.wellaria.zenverex.xlsctx.interfaces.IUserEventListener
import com.wellaria.zenverex.xlsctx.kmp.model.OrderPoiItem
import com.wellaria.zenverex.xlsctx.kmp.model.SharedGoodsInfo
import com.wellaria.zenverex.xlsctx.kmp.model.XlOrderInfo
import com.wellaria.zenverex.xlsctx.kmp.model.XlOrderState
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions
import com.wellaria.zenverex.xlsctx.model.OrderType
import com.wellaria.zenverex.xlsctx.model.SharedGoodsOrderState
import com.wellaria.zenverex.xlsctx.view.MarginEnum

internal class KMPTrackCore(
    private val hllMap: KMPMapDelegate,
    private val context: Context,
    option: HllSctxMapViewOptions
) {
    /**
     * Created only in initManager once a non-null page type exists; every delegating call uses ?.
     * so it is a no-op before then.
     */
    private var traceCore: KMPTrackMapOrderBusiness? = null

    private val TAG = "KMPTrackCore"
    /**
     * One shared instance, mutated by init and both padding setters, and the same object handed to
     * the business constructor and to updateMapBusinessOption.
     */
    private var options = KMPMapOrderBusinessOption()
    /**
     * Built lazily inside onDriverCarMove from the first non-null car marker and reused
     * afterwards.
     */
    private var infoWindow: KMPInfoWindowView? = null
    /**
     * Last page type given to traceCore; initManager compares against it so updateOrderType runs
     * only on a real change.
     */
    private var kmpOrderPageType: Int? = null
    /**
     * Cached so a window created later still receives the coupon on its next car move.
     */
    private var coupon: String? = ""
    private var orderInfo: KMPOrder? = null
    private var userEventListener: IUserEventListener? = null

    /**
     * A null input still yields a full order with defaults: use-car time 0, both countdowns 180 (3
     * * 60), unpaid, status 0, wayPointIndex -1 and CARPOOL, since only ORDER_TYPE_ONLINE_RIDE
     * selects RIDE_HAILING. The result is also stored in this.orderInfo as a side effect.
     */
    private fun getOrder(orderInfo: XlOrderInfo?): KMPOrder {
        val kmpOrder = KMPOrder()
        kmpOrder.orderId = orderInfo?.orderId
        kmpOrder.fromPoiItem = getPoiItem(orderInfo?.fromPoiItem)
        kmpOrder.toPoiItem = getPoiItem(orderInfo?.toPoiItem)
        kmpOrder.passPoiItemList = getPoiItems(orderInfo?.wayPoints)
        kmpOrder.useCarTime = orderInfo?.useCarTime?.toInt() ?: 0
        kmpOrder.totalCountDownTime = orderInfo?.totalCountDownTime ?: 3 * 60
        kmpOrder.remainCountDownTime = orderInfo?.remainCountDownTime ?: 3 * 60
        kmpOrder.isPaid = orderInfo?.isPaid ?: false
        kmpOrder.orderStatus = getOrderStatus(orderInfo?.orderStatus)
        kmpOrder.driverId = orderInfo?.driverId
        kmpOrder.wayPointIndex = orderInfo?.wayPointIndex ?: -1
        kmpOrder.relayInfo = getRelayInfo(orderInfo)
        kmpOrder.sharingGoodsInfo = getSharedGoodsInfo(orderInfo?.sharingGoodsInfo)
        kmpOrder.sharingSeatInfo = getShareSeatInfo(orderInfo)
        kmpOrder.businessType =
            if (orderInfo?.orderType == OrderType.ORDER_TYPE_ONLINE_RIDE)
                KMPBusinessType.RIDE_HAILING
            else
                KMPBusinessType.CARPOOL
        kmpOrder.fulfillmentPlatform = orderInfo?.fulfillmentPlatform
        this.orderInfo = kmpOrder
        return kmpOrder
    }

    /**
     * Null for a null order or UNKNOWN status, which makes initManager skip both creation and
     * re-typing. Every other status maps to a type; unlisted ones fall to in-progress by order
     * type, e.g. PASSENGERONBOARD on an online ride gives RIDE_HAILING_IN_PROGRESS.
     */
    private fun getOrderPageType(orderInfo: XlOrderInfo?): Int? {
        if (orderInfo == null || orderInfo.orderStatus == XlOrderState.UNKNOWN) {
            return null
        }
        return if (orderInfo.orderStatus == XlOrderState.SF_ORDER_STATUS_PRE_ONGOING_UNPAY
            ||
            orderInfo.orderStatus == XlOrderState.SF_ORDER_STATUS_PRE_ONGOING
        ) {
            KMPOrderType.CARPOOL_PENDING
        } else if (orderInfo.orderStatus == XlOrderState.SCTX_ORDER_STATUS_ORDERCOMPLETE) {
            KMPOrderType.ORDER_COMPLETED
        } else if (orderInfo.orderStatus == XlOrderState.ORDER_WAITING) {
            KMPOrderType.RIDE_HAILING_PENDING
        } else if (orderInfo.orderStatus == XlOrderState.ORDER_CANCEL) {
            KMPOrderType.ORDER_CANCELLED
        } else {
            if (orderInfo.orderType != OrderType.ORDER_TYPE_ONLINE_RIDE) {
                KMPOrderType.CARPOOL_IN_PROGRESS
            } else {
                KMPOrderType.RIDE_HAILING_IN_PROGRESS
            }
        }
    }

    /**
     * Each check compares against a different constant, so at most one assignment fires and their
     * order does not matter; null, UNKNOWN and any unlisted state return 0. All three pre-ongoing
     * variants share code 2.
     */
    private fun getOrderStatus(orderStatus: XlOrderState?): Int {
        var statusBizValue = 0
        if (orderStatus == XlOrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER) {
            statusBizValue = 3
        }
        if (orderStatus == XlOrderState.SCTX_ORDER_STATUS_PASSENGERONBOARD) {
            statusBizValue = 5
        }
        if (orderStatus == XlOrderState.SCTX_ORDER_STATUS_WAITPASSENGER) {
            statusBizValue = 4
        }
        if (orderStatus == XlOrderState.SCTX_ORDER_STATUS_UNPAY) {
            statusBizValue = 6
        }
        if (orderStatus == XlOrderState.SCTX_ORDER_STATUS_ORDERCOMPLETE) {
            statusBizValue = 7
        }
        if (orderStatus == XlOrderState.ORDER_WAITING) {
            statusBizValue = 1
        }
        if (orderStatus == XlOrderState.SF_ORDER_STATUS_PRE_ONGOING || orderStatus == XlOrderState.SCTX_ORDER_STATUS_PRE_ONGOING || orderStatus == XlOrderState.SF_ORDER_STATUS_PRE_ONGOING_UNPAY) {
            statusBizValue = 2
        }
        if (orderStatus == XlOrderState.ORDER_CANCEL) {
            statusBizValue = 8
        }
        return statusBizValue
    }

    /**
     * A point without latLng converts to null, so callers drop points that have no position.
     */
    private fun getPoiItem(poiItem: OrderPoiItem?): KMPOrderPoiItem? {
        if (poiItem == null || poiItem.latLng == null) return null
        val kmpPoiItem = KMPOrderPoiItem()
        kmpPoiItem.address = poiItem.address
        kmpPoiItem.poiId = poiItem.poiId
        kmpPoiItem.title = poiItem.title
        kmpPoiItem.cityId = poiItem.cityId
        kmpPoiItem.latLng = KMPLatLng.create(poiItem.latLng!!.latitude, poiItem.latLng!!.longitude)
        kmpPoiItem.poiSource = poiItem.poiSource
        return kmpPoiItem
    }

    /**
     * Null for a null or empty list, but entries rejected by getPoiItem are skipped. So three
     * waypoints with the middle one lacking latLng give a two-element array, and all lacking
     * coordinates give an empty array rather than null.
     */
    private fun getPoiItems(items: List<OrderPoiItem?>?): Array<KMPOrderPoiItem>? {
        if (items.isNullOrEmpty()) return null
        val kmpPoiItems = mutableListOf<KMPOrderPoiItem>()
        for (poiItem in items) {
            val kmpPoiItem = getPoiItem(poiItem)
            kmpPoiItem?.let {
                kmpPoiItems.add(kmpPoiItem)
            }
        }
        return kmpPoiItems.toTypedArray()
    }

    /**
     * Relay info is produced only when the previous order's final address has coordinates accepted
     * by KMPLatLonUtils.isValid; otherwise the whole relay block is null.
     */
    private fun getRelayInfo(orderInfo: XlOrderInfo?): KMPRelayOrderInfo? {
        val finalAddressLat: Double? = orderInfo?.relayInfo?.lastOrderFinalAddress?.latLng?.latitude
        val finalAddressLng: Double? = orderInfo?.relayInfo?.lastOrderFinalAddress?.latLng?.longitude
        val isValid = orderInfo != null && KMPLatLonUtils.isValid(finalAddressLat, finalAddressLng)
        // The explicit null test lets Kotlin smart-cast orderInfo as non-null below.
        if (orderInfo == null || !isValid) return null
        val relayOrderInfo = KMPRelayOrderInfo()
        relayOrderInfo.isFinish = orderInfo.relayInfo?.isFinish ?: false
        relayOrderInfo.orderId = orderInfo.relayInfo?.orderId
        relayOrderInfo.lastOrderFinalAddress =
            getPoiItem(orderInfo.relayInfo?.lastOrderFinalAddress)
        return relayOrderInfo
    }

    /**
     * Omitted unless sharedOrderAllAddress has entries; carShareId becomes the library order id.
     */
    private fun getShareSeatInfo(orderInfo: XlOrderInfo?): KMPSharedSeatOrderInfo? {
        val shareSeatInfo = orderInfo?.sharingSeatInfo
        if (shareSeatInfo == null || shareSeatInfo.sharedOrderAllAddress.isNullOrEmpty()) return null
        val kmpSharedSeatOrderInfo = KMPSharedSeatOrderInfo()
        kmpSharedSeatOrderInfo.orderId = shareSeatInfo.carShareId
        kmpSharedSeatOrderInfo.orderStatus = getShareSeatStatus(shareSeatInfo.orderStatus)
        kmpSharedSeatOrderInfo.downgrade = shareSeatInfo.downgrade
        kmpSharedSeatOrderInfo.sharedOrderAllAddress =
            getPoiItems(shareSeatInfo.sharedOrderAllAddress)
        kmpSharedSeatOrderInfo.isMatchSuccess = shareSeatInfo.isMatchSuccess
        return kmpSharedSeatOrderInfo
    }

    /**
     * Source codes 1 to 5 shift down by one, e.g. 4 becomes 3; null and any other value give 0,
     * the same as 1.
     */
    private fun getShareSeatStatus(status: Int?): Int {
        return when (status) {
            1 -> 0
            2 -> 1
            4 -> 3
            5 -> 4
            3 -> 2
            else -> 0
        }
    }

    private fun getSharedGoodsInfo(info: SharedGoodsInfo?): KMPSharedGoodsInfo? {
        info ?: return null
        return KMPSharedGoodsInfo().apply {
            this.startAddress = getPoiItem(info.startAddress)
            this.endAddress = getPoiItem(info.endAddress)
            this.waypoints = getPoiItems(info.waypoints)
            this.orderStatus = getSharedGoodsStatus(info.orderStatus)
            this.orderId = info.orderId
            this.wayPointIndex = info.wayPointIndex
        }
    }

    /**
     * The when is exhaustive over the enum plus null, so a new SharedGoodsOrderState constant will
     * not compile until it is mapped here; null is treated as UNKNOWN_OR_UNLOADED.
     */
    private fun getSharedGoodsStatus(status: SharedGoodsOrderState?): KMPGoodsStatus {
        return when (status) {
            null, SharedGoodsOrderState.UNKNOWN_OR_UNLOADED -> KMPGoodsStatus.UNKNOWN_OR_UNLOADED

            SharedGoodsOrderState.GOING_TO_LOADING_POINT -> KMPGoodsStatus.GOING_TO_LOADING_POINT
            SharedGoodsOrderState.WAITING_TO_LOAD -> KMPGoodsStatus.WAITING_TO_LOAD

            SharedGoodsOrderState.GOING_TO_UNLOADING_POINT -> KMPGoodsStatus.GOING_TO_UNLOADING_POINT
            SharedGoodsOrderState.UNLOADING -> KMPGoodsStatus.UNLOADING
        }
    }

    private fun initManager(orderInfo: XlOrderInfo?) {
        val pageType = getOrderPageType(orderInfo)
        LogManager.getInstance().log(TAG, "initManager pageType =$pageType  kmpOrderPageType=$kmpOrderPageType")
        // With a null page type nothing is created, and the next update tries again.
        if (traceCore == null) {
            pageType?.apply {
                traceCore = KMPTrackMapOrderBusiness(hllMap, this, options)
                kmpOrderPageType = pageType
                // The callback captures this class's fields, so later setListener and
                // setCouponData calls take effect without re-registering.
                traceCore?.setBusinessCallback(object : KMPBusinessCallback {
                    override fun getAerialSecond(): Int {
                        // Divides aerialTime by 1000 to report seconds, e.g. 90500 gives 90.
                        val aerialSecond = XLDelegateContext.getXLBaseDelegate().aerialTime / 1000
                        return aerialSecond.toInt()
                    }

                    override fun optimizeEta(remainingDistance: Double, estimatedTime: Int): Int {
                        // Returns 0 when no listener is set or it yields null.
                        return userEventListener?.optimizeEta(remainingDistance.toFloat(), estimatedTime.toLong())?.toInt() ?: 0
                    }

                    override fun onDriverCarMove(result: KMPDriverCarData?, carMarker: KMPMarkerDelegate?) {
                        if (carMarker == null) {
                            LogManager.getInstance().log(TAG, " create KMPInfoWindowView exception carMarker is null")
                        }
                        if (infoWindow == null && carMarker != null) {
                            LogManager.getInstance().log(TAG, " create KMPInfoWindowView")
                            infoWindow = KMPInfoWindowView(carMarker, context)
                        }
                        if (infoWindow == null) {
                            LogManager.getInstance().log(TAG, " create KMPInfoWindowView exception infoWindow is null")
                        }
                        // Marker, car data and the cached coupon are pushed on every move, so a
                        // window created late still shows a coupon set earlier.
                        infoWindow?.updateMarker(carMarker)
                        infoWindow?.updateInfoWindow(result)
                        infoWindow?.updateCoupon(coupon)
                        // Route changes are reported only for a positive distance, so a
                        // zero-distance update does not overwrite the listener's last value.
                        if (result != null && result.distance > 0) {
                            userEventListener?.onRouteStatusChange(result.distance.toFloat(), result.duration.toLong())
                        }
                        // isFinish from the library signals the end of the wait-for-passenger
                        // countdown.
                        if (result?.isFinish == true) {
                            userEventListener?.onWaitPassengerCountDownFinish()
                        }
                    }

                    override fun mapStateChange(mapState: Int) {
                        userEventListener?.mapStateChange(mapState)
                    }

                })
            }
        } else if (kmpOrderPageType != pageType && pageType != null) {
            // Once created, the business object is reused: a changed non-null page type is applied
            // in place, e.g. an online ride going from ORDER_WAITING to PICKUPPASSENGER moves from
            // RIDE_HAILING_PENDING to RIDE_HAILING_IN_PROGRESS, while a null type keeps the
            // current one.
            traceCore?.updateOrderType(pageType)
            kmpOrderPageType = pageType
        }
    }

    /**
     * Runs after the property initializers above, so options already exists; with no
     * CONFIRM_ORDER_PAGE margin the library's default padding stays.
     */
    init {
        options.logicDensityWidth = 25
        val margin = option.getMargin(MarginEnum.CONFIRM_ORDER_PAGE)
        if (margin != null) {
            options.mapLogicDensityPadding = KMPRect.create(
                SizeUtil.pxToDpRounded(margin.left.toFloat()),
                SizeUtil.pxToDpRounded(margin.top.toFloat()),
                SizeUtil.pxToDpRounded(margin.right.toFloat()),
                SizeUtil.pxToDpRounded(margin.bottom.toFloat())
            )
        }
    }


    /**
     * Order matters: the order is converted first, initManager may then create traceCore so a
     * fresh instance gets the order at once, and the window status update is skipped until a car
     * move has created the window.
     */
    fun updateOrderInfo(orderInfo: XlOrderInfo?) {
        LogManager.getInstance().log(TAG, "updateOrderInfo=$orderInfo")
        this.orderInfo = getOrder(orderInfo)
        initManager(orderInfo)
        this.traceCore?.updateOrder(this.orderInfo)
        infoWindow?.updateInfoWindowOrderStatus(this.orderInfo?.orderStatus)
    }

    /**
     * This and the other event entry points below all reduce to a full updateOrderInfo with the
     * latest order.
     */
    fun doQueryTrace(order: XlOrderInfo?) {
        updateOrderInfo(order)
    }


    /**
     * Does nothing if no order ever created the business object.
     */
    fun destroy() {
        traceCore?.onDestroy()
    }

    fun addWaitingPickUpMarker(order: XlOrderInfo?) {
        updateOrderInfo(order)
    }

    fun onCancelOrder(order: XlOrderInfo?) {
        updateOrderInfo(order)
    }

    fun driverMainOrderComplete(order: XlOrderInfo?) {
        updateOrderInfo(order)
    }

    /**
     * Read lazily by the callback; null silences events and makes optimizeEta return 0.
     */
    fun setListener(userEventListener: IUserEventListener?) {
        this.userEventListener = userEventListener
    }

    fun onResume() {
        traceCore?.onResume()
    }

    fun onPause() {
        traceCore?.onPause()
    }

    fun changeDestination(info: XlOrderInfo?) {
        updateOrderInfo(info)
    }

    /**
     * 重置地图视野回到居中
     */
    fun onResetMapToCenter() {
        traceCore?.resetMapZoom()
    }

    fun setOrderStateAndCarSharingState(orderInfo: XlOrderInfo?) {
        updateOrderInfo(orderInfo)
    }

    /**
     * Applied now if the window exists; otherwise the next car move applies the cached value.
     */
    fun setCouponData(coupon: String?) {
        this.coupon = coupon
        infoWindow?.updateCoupon(coupon)
    }


    /**
     * 当前行程拼车界面，动态修改四边距
     */


    fun setDynamicRectForShare(top: Int, bottom: Int, left: Int, right: Int) {
        // Parameters arrive as top, bottom, left, right but KMPRect.create takes left, top, right,
        // bottom. If traceCore does not exist yet, the stored padding still applies at creation
        // because the same options object is passed to the constructor.
        LogManager.getInstance().log(TAG, "setDynamicRectForShare bottom= $bottom")
        val rect = KMPRect.create(
            SizeUtil.pxToDpRounded(left.toFloat()),
            SizeUtil.pxToDpRounded(top.toFloat()),
            SizeUtil.pxToDpRounded(right.toFloat()),
            SizeUtil.pxToDpRounded(bottom.toFloat())
        )
        options.mapLogicDensityPadding = rect
        traceCore?.updateMapBusinessOption(options)
    }
    /**
     * 动态修改四边距
     */
    fun setLatLngBoundsRect(top: Int, bottom: Int, left: Int, right: Int) {
        // Writes the same padding field as setDynamicRectForShare, so whichever of the two runs
        // last wins.
        LogManager.getInstance().log(TAG, "setLatLngBoundsRect bottom= $bottom")
        val rect = KMPRect.create(
            SizeUtil.pxToDpRounded(left.toFloat()),
            SizeUtil.pxToDpRounded(top.toFloat()),
            SizeUtil.pxToDpRounded(right.toFloat()),
            SizeUtil.pxToDpRounded(bottom.toFloat())
        )
        options.mapLogicDensityPadding = rect
        traceCore?.updateMapBusinessOption(options)
    }
}
