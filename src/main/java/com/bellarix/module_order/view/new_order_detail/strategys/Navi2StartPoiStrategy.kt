/*
 * Decides whether the order detail screen shows a navigate-to-pickup button and a hint bubble, and
 * keeps that decision up to date. Order updates arrive through handleOrder and location fixes
 * through updateCurrentLocation; both store the value and re-run showBubbleAndButton, so whichever
 * arrives last decides the view. The companion stores state in XlNewKv that lasts between screens:
 * the order whose bubble was dismissed, whether the first-time bubble phase is over, and the order
 * marked as a station pickup. The listeners set up in onCreate write that state and open the
 * map-choice dialog, whose selection is reported through thirdNaviClick.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.ellenia.wp.aerial.Aerial
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.config.navi2StartPoint
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.visible
import com.sydavex.base.navi.RoutePlanHelper
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseLongOrZero
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.orderIdList
import com.bellarix.lib_common_base.model.orderUuids
import com.bellarix.module_order.dialog.NaviToStartDialog
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.sensors.core.XLSensors
import com.bellarix.widget.bubble.IBubbleCallback

/**
 * Holds one order id whose bubble the user dismissed; each dismissal overwrites the previous id.
 */
private const val KEY_NAVI_2_START_BUBBLE_STATUS = "xl.key_navi_2_start_bubble"
/**
 * Stays true until the button or the bubble's suffix icon is clicked, which ends the first-time
 * bubble phase for all orders.
 */
private const val KEY_NAVI_2_START_BUBBLE_FIRST = "xl.key_navi_2_start_bubble_first"
/**
 * Order that received the first-time bubble, so the bubble keeps showing for that same order on
 * later refreshes.
 */
private const val KEY_NAVI_2_START_FIRST_ORDER = "xl.key_navi_2_start_first_order"

/**
 * Order id saved by saveStationInfo; showBubbleAndButton hides everything when the current order's
 * uuids contain it.
 */
private const val KEY_STATION_INFO = "xl.key_station_info"

/**
 * Shows a button (and a hint bubble) for navigating to the pickup point with a third-party map app.
 */
internal class Navi2StartPoiStrategy(val delegate: IOrderDetailDelegate) :
    INewOrderDetailStrategy(), OrderObserver {

    /**
     * Evaluated once on first access, so later changes to the installed map apps are not seen by
     * this instance.
     */
    private val noMapExist by lazy {
        RoutePlanHelper.noMapExist(delegate.activity())
    }

    /**
     * One dialog instance is reused; showBubbleAndButton dismisses it when the button stops
     * qualifying.
     */
    private val navi2StartDialog by lazy { NaviToStartDialog() }

    /**
     * Null until the first location fix; distance2Start then returns 0, which fails the distance
     * check and hides the button.
     */
    private var location: AMapLocation? = null
    private var orderInfo: OrderInfoModel? = null
    override fun handleOtherStatus(model: OrderInfoModel) {
        super<OrderObserver>.handleOtherStatus(model)
    }

    override fun targetStatus(): List<Int> = listOf(10000)

    override val phase: MainPhase get(): MainPhase = MainPhase.INIT

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Clicking the button records the order as dismissed and ends the first-bubble phase
        // before opening the dialog, so the bubble does not reappear for this order.
        delegate.binding().ivNavi2Start.setOnClickListener {
            delegate.binding().navi2StartBubble.gone()
            orderInfo?.let {
                saveBubbleOrder(it.resolveOrderOnlyId())
                markFirstBubbleShown()
            }
            navi2StartDialog.show(delegate) {
                thirdNaviClick(it)
            }
        }
        // The bubble's suffix icon dismisses the bubble the same way as the button, but without
        // opening the dialog.
        delegate.binding().navi2StartBubble.setCallback(object : IBubbleCallback {
            override fun onSuffixIconClick(view: View) {
                super.onSuffixIconClick(view)
                orderInfo?.let {
                    saveBubbleOrder(it.resolveOrderOnlyId())
                    markFirstBubbleShown()
                }
                delegate.binding().navi2StartBubble.gone()
            }

        })
    }

    override fun handleOrder(orderInfo: OrderInfoModel) {
        this.orderInfo = orderInfo
        showBubbleAndButton()
    }

    fun updateCurrentLocation(location: AMapLocation) {
        this.location = location
        showBubbleAndButton()
    }

    /**
     * Checks run in order: hide everything on any failed precondition, otherwise show the button,
     * then choose the bubble by dismissal, first-bubble phase, and finally the time since payment.
     */
    private fun showBubbleAndButton() {
        if (noMapExist || !checkOrderStatus() || isStation() || !isDistanceGt100m()) {
            delegate.binding().navi2StartBubble.gone()
            delegate.binding().ivNavi2Start.gone()
            navi2StartDialog.dismiss()
            return
        }
        delegate.binding().ivNavi2Start.visible()
        // Any of the order's uuids matching the stored dismissed id suppresses the bubble.
        if (isBubbleShowEver(orderInfo.orderUuids())) {
            delegate.binding().navi2StartBubble.gone()
            return
        }
        if (shouldShowFirstBubble(orderInfo.orderUuids())) {
            // Remembering this order lets shouldShowFirstBubble keep returning true for it until
            // the phase is marked over.
            saveFirstOrder(orderInfo?.resolveOrderOnlyId() ?: "")
            delegate.binding().navi2StartBubble.visible()
            return
        }
        // Example: pay time 1,000,000 ms, distance 500 m and buffer 3 give 1,000,000 + (500 + 180)
        // × 1000 = 1,680,000; before that time the bubble stays hidden.
        if (Aerial.currentTime() < userETA()) {
            delegate.binding().navi2StartBubble.gone()
            return
        }
        delegate.binding().navi2StartBubble.visible()
    }

    /**
     * Only the most recently dismissed order is stored, so dismissing another order makes an
     * earlier one eligible again.
     */
    private fun isBubbleShowEver(orderUuids: List<String>): Boolean {
        val bubbleOrderUuid = getBubbleOrder()
        return orderUuids.contains(bubbleOrderUuid)
    }


    private fun isStation(): Boolean {
        val stationInfo = getStationInfo()
        return orderInfo.orderUuids().contains(stationInfo)
    }

    /**
     * Compares against the configured distance, or 100 when that is null; the elvis operator binds
     * before >=.
     */
    private fun isDistanceGt100m(): Boolean {
        val distance2Start = distance2Start()
        offline("isDistanceGt100m, distance2Start = $distance2Start")
        return distance2Start >= navi2StartPoint().distance ?: 100L
    }

    /**
     * Straight-line metres from the order's first address to the latest location; returns 0 if
     * either is missing.
     */
    private fun distance2Start(): Float {
        val from = orderInfo?.addrInfo?.get(0) ?: return 0f
        val currentLocation = location ?: return 0f
        return AMapUtils.calculateLineDistance(
            LatLng(
                from.latLon.lat,
                from.latLon.lon,
            ),
            LatLng(
                currentLocation.latitude,
                currentLocation.longitude,
            ),
        )
    }

    // Pay (or create) time plus the distance in metres as seconds and the buffer in minutes, in milliseconds
    private fun userETA(): Long {
        // Falls back to create time when pay time is null or empty.
        val payTime = orderInfo?.payTime?.takeIf { it.isNotEmpty() } ?: orderInfo?.createTime ?: ""
        val payTimeL = payTime.parseLongOrZero()
        val bufferTime = navi2StartPoint().bufferTime ?: 3
        offline("userETA , payTime = $payTimeL,bufferTime = $bufferTime")
        // Distance in metres is counted as seconds, as if travelling at 1 m/s, then the buffer in
        // minutes is added, and the sum is converted to milliseconds.
        return payTimeL + ((distance2Start().toInt() + bufferTime * 60) * 1000L)
    }

    /**
     * A null status is not in the list, so the button stays hidden until a qualifying order
     * arrives.
     */
    private fun checkOrderStatus(): Boolean {
        offline("checkOrderStatus , orderStatus = ${orderInfo?.orderStatus}")
        return listOf(
            OrderStatus.MATCHING.value,
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value,
            OrderStatus.LOADING.value
        ).contains(orderInfo?.orderStatus)
    }

    /**
     * Reports the chosen map app together with the user, the current distance, the order ids and
     * the status.
     */
    private fun thirdNaviClick(map: RoutePlanHelper.Map) {
        CommonSensor.Builder()
            .putParams("user_id", XLAccountManager.instance().loadUserInfo()?.userId.toString())
            .putParams("user_startpoi_distance", distance2Start())
            .putParams("order_id_list", orderInfo.orderIdList())
            .putParams("order_status", orderInfo?.orderStatus.toString())
            .putParams("nav_map_name", map.value.toString())
            .build("third_navi_click")
            .track()
    }

    companion object {

        /**
         * Returns true only while the first-bubble flag is still set and either no order is stored
         * yet or the stored order belongs to this order's uuids.
         */
        fun shouldShowFirstBubble(orderUuids: List<String>): Boolean {
            val orderUuidFirst = getFirstOrder()
            val showEver = XlNewKv.getEnv(KEY_NAVI_2_START_BUBBLE_FIRST, true) ?: true
            return if (showEver) {
                when {
                    orderUuidFirst.isEmpty() -> true
                    orderUuids.contains(orderUuidFirst) -> true
                    else -> false
                }
            } else {
                false
            }
        }

        fun markFirstBubbleShown() {
            XlNewKv.putEnv(KEY_NAVI_2_START_BUBBLE_FIRST, false)
        }

        fun saveFirstOrder(orderUuid: String) {
            XlNewKv.putEnv(KEY_NAVI_2_START_FIRST_ORDER, orderUuid)
        }

        private fun getFirstOrder(): String {
            return XlNewKv.getEnv(KEY_NAVI_2_START_FIRST_ORDER, "") ?: ""
        }

        fun saveBubbleOrder(orderUuid: String) {
            XlNewKv.putEnv(KEY_NAVI_2_START_BUBBLE_STATUS, orderUuid)
        }

        fun getBubbleOrder(): String {
            return XlNewKv.getEnv(KEY_NAVI_2_START_BUBBLE_STATUS, "") ?: ""
        }

        /**
         * Stores the order as a station pickup when the stop's first sub-fence is a JSON object
         * with a non-blank "name" and "id"; otherwise clears the stored value.
         */
        fun saveStationInfo(orderUuid: String, stop: Stop?) {
            // Logged before validation, so the raw sub-fence is recorded even when the stop is
            // rejected.
            XLSensors.logger().offline().e(
                "Navi2StartPoiStrategy",
                "saveStationInfo , orderUuid = $orderUuid, subFence = ${stop?.subFence}"
            )
            // A rejected or null stop writes an empty value, replacing any station order saved
            // earlier.
            val success = stop != null && isValidStation(stop)
            if (success) {
                XlNewKv.putEnv(KEY_STATION_INFO, orderUuid)
            } else {
                XlNewKv.putEnv(KEY_STATION_INFO, "")
            }
        }

        fun getStationInfo(): String {
            return XlNewKv.getEnv(KEY_STATION_INFO, "") ?: ""
        }

        /**
         * Missing "name" or "id" fields default to an empty string and fail the blank check.
         */
        private fun isValidStation(stop: Stop): Boolean {
            val subFence = stop.subFence ?: return false
            val subFence0 = subFence.firstOrNull() ?: return false
            if (subFence0.isEmpty()) {
                return false
            }
            val json = GsonUtil.parseJsonObject(subFence0) ?: return false
            val name = json.get("name")?.asString ?: ""
            val id = json.get("id")?.asString ?: ""
            return name.isNotBlank() && id.isNotBlank()
        }
    }

    override fun handle(vararg data: Any?) {

    }
}
