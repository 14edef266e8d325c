/*
 * Routes API results from order placement to one of four lazily created trackers, one per kind of
 * order, and reports outcomes to a performance metric and a sensor event. track either sends a
 * result to every tracker when no order origin is given, or picks a single tracker by origin and
 * sub type. clear, onLoginSuccess and onLogoutSuccess forward to the same tracker instances.
 * track, clear, onLoginSuccess and onLogoutSuccess first check perfectOrderTrackEnable and only
 * write a log line when it is off; monitorReport and sensorTrack do not check it.
 */
package com.sydavex.base.perfectorder

import com.ellenia.wp.argus.android.Argus
import com.sydavex.base.config.perfectOrderTrackEnable
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.perfectorder.tracker.EPOrderPerfectOrderTracker
import com.sydavex.base.perfectorder.tracker.ElderOrderPerfectOrderTracker
import com.sydavex.base.perfectorder.tracker.GeneralOrderPerfectOrderTracker
import com.sydavex.base.perfectorder.tracker.RideShareOrderPerfectOrderTracker
import com.sydavex.base.sensor.CommonSensor
import com.bellarix.sensors.core.XLSensors

object PerfectOrderTracker {

    /**
     * Event name that sensorTrack passes when it builds the sensor event.
     */
    const val XL_PERFECT_ORDER_PLACE_RESULT = "xl_perfect_order_place_result"

    /**
     * Each tracker is created on first use, and every later call reaches that same instance.
     */
    private val generalOrderTracker by lazy {
        GeneralOrderPerfectOrderTracker()
    }

    private val epOrderTracker by lazy {
        EPOrderPerfectOrderTracker()
    }

    private val rideShareOrderTracker by lazy {
        RideShareOrderPerfectOrderTracker()
    }

    private val elderOrderTracker by lazy {
        ElderOrderPerfectOrderTracker()
    }

    fun track(
        orderFrom: OrderFrom? = null,
        orderSubType: OrderSubType? = null,
        apiName: String,
        errorCode: Int,
        errorMessage: String
    ) {
        if (!perfectOrderTrackEnable()) {
            logPerfectOrder("$javaClass: perfectOrderPlaceEnable = false")
            return
        }
        logPerfectOrder(
            "$javaClass: track: orderFrom = $orderFrom, orderSubType = $orderSubType, " +
                    "apiName = $apiName, errorCode = $errorCode, errorMessage = $errorMessage"
        )
        // A null origin means the result cannot be tied to one order kind, so it goes to every
        // tracker; otherwise only the selected tracker gets it, always with the last argument
        // true.
        if (orderFrom == null) {
            trackAll(apiName, errorCode, errorMessage)
        } else {
            tracker(orderFrom, orderSubType)?.track(apiName, errorCode, errorMessage, true)
        }
    }

    fun clear(orderFrom: OrderFrom? = null, orderSubType: OrderSubType? = null) {
        if (!perfectOrderTrackEnable()) {
            logPerfectOrder("$javaClass: perfectOrderPlaceEnable = false")
            return
        }
        // Unlike track, a null origin is not sent to every tracker here; it goes through tracker()
        // like any other value.
        tracker(orderFrom, orderSubType)?.clearMemoryData()
    }

    private fun trackAll(apiName: String, errorCode: Int, errorMessage: String) {
        // Only the general tracker always gets true as the last argument. The other three get true
        // only for the city open list call, so any other unrouted result reaches them with false.
        val isCityOpenApi = apiName == "city.open.list.all.v3"
        generalOrderTracker.track(apiName, errorCode, errorMessage, true)
        epOrderTracker.track(apiName, errorCode, errorMessage, isCityOpenApi)
        rideShareOrderTracker.track(apiName, errorCode, errorMessage, isCityOpenApi)
        elderOrderTracker.track(apiName, errorCode, errorMessage, isCityOpenApi)
    }

    private fun tracker(
        orderFrom: OrderFrom?,
        orderSubType: OrderSubType?
    ): IPerfectOrderTracker? = when {
        // Branch order matters: the general origin with an old-man accessible sub type is checked
        // before the origin-only checks. Anything not matched, including a null origin, falls to
        // the general tracker, so this never actually returns null.
        OrderFrom.isGeneralOrder(orderFrom) &&
                OrderSubType.isOldManAccessibleOrder(orderSubType) -> {
            elderOrderTracker
        }
        OrderFrom.isEPOrder(orderFrom) -> {
            epOrderTracker
        }
        OrderFrom.isRideShareOrder(orderFrom) -> {
            rideShareOrderTracker
        }
        else -> {
            generalOrderTracker
        }
    }

    /**
     * Every tracker is notified, which also creates any tracker not yet used.
     */
    fun onLoginSuccess() {
        if (!perfectOrderTrackEnable()) {
            logPerfectOrder("$javaClass: perfectOrderPlaceEnable = false")
            return
        }
        generalOrderTracker.onLoginSuccess()
        epOrderTracker.onLoginSuccess()
        rideShareOrderTracker.onLoginSuccess()
        elderOrderTracker.onLoginSuccess()
    }

    fun onLogoutSuccess() {
        if (!perfectOrderTrackEnable()) {
            logPerfectOrder("$javaClass: perfectOrderPlaceEnable = false")
            return
        }
        generalOrderTracker.onLogoutSuccess()
        epOrderTracker.onLogoutSuccess()
        rideShareOrderTracker.onLogoutSuccess()
        elderOrderTracker.onLogoutSuccess()
    }

    fun monitorReport(
        orderFrom: OrderFrom,
        orderSubType: OrderSubType?,
        event: PerfectOrderMonitorEvent,
        orderPlaceIsPerfect: PerfectOrderIsPerfect? = null,
        orderPlaceDesc: PerfectOrderPlaceDesc? = null,
        errorMessage: String? = null
    ) {
        // Only non-null optional values become tags. The origin's type goes in as a string and the
        // sub type as its enum name.
        val map = mutableMapOf<String, String>()
        orderPlaceIsPerfect?.let { map["order_place_is_perfect"] = it.desc }
        orderPlaceDesc?.let { map["order_place_desc"] = it.desc }
        errorMessage?.let { map["error_message"] = it }
        map["order_type"] = orderFrom.type.toString()
        orderSubType?.let { map["order_sub_type"] = it.name }
        // The value is always 1.0, so each call counts one occurrence of the event's desc.
        Argus.logger().performance().reportMetric(event.desc, 1.0f, map)
    }

    fun sensorTrack(
        orderFrom: OrderFrom,
        orderSubType: OrderSubType?,
        orderPlaceIsPerfect: PerfectOrderIsPerfect,
        orderPlaceDesc: PerfectOrderPlaceDesc,
        errorMsgList: List<PerfectOrderTrackInfo>
    ) {
        val sensor = CommonSensor.Builder()
        sensor.putParams("order_place_is_perfect", orderPlaceIsPerfect.desc)
        sensor.putParams("order_place_desc", orderPlaceDesc.desc)
        // Every entry is flattened to text with format() before it is sent.
        sensor.putParams("error_msg_list", errorMsgList.map { it.format() })
        sensor.putParams("order_type", orderFrom.type.toString())
        orderSubType?.let {
            sensor.putParams("order_sub_type", orderSubType.name)
        }
        sensor.build(XL_PERFECT_ORDER_PLACE_RESULT)
            .track()
    }
}

/**
 * Only an error code of exactly zero is a success; any other value, including a negative one, is a
 * failure.
 */
fun PerfectOrderTrackInfo.isSuccess() = errorCode == 0

/**
 * For apiName "a", errorCode 500 and errorMessage "x", the result is "a-(500)-x".
 */
fun PerfectOrderTrackInfo.format() = "${apiName}-($errorCode)-${errorMessage}"

fun logPerfectOrder(msg: String) {
    // Every message is written under the tag "PerfectOrderTracker" through the offline logger.
    XLSensors.logger().Offline().i("PerfectOrderTracker", msg)
}
