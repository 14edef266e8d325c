/*
 * Turns a web page's "handleReschedule" call into a new order. It loads the order detail for the
 * given orderId, rebuilds the order's start point and destinations as Stop values, and opens the
 * ride-share or the normal order confirm page with them. The host's intercept lambda runs first on
 * every call, and the result lambda later receives null or an error text. getStops orders the
 * destinations, isLatLonValid filters out bad coordinates, and onlineLog reports each failure to
 * the Sensors logger.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.ConfirmPageOrderFrom
import com.sydavex.base.constant.enums.OrderAgainType
import com.sydavex.base.util.OrderFromManager
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isRideShareOrderModel
import com.bellarix.lib_common_base.model.toStop
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

class RescheduleJSBridge(private val intercept: () -> Unit, private val result: (String?) -> Unit) :
    JsBridgeHandler {

    companion object {
        private const val ACTION_HANDLE_RESCHEDULE = "handleReschedule"

        @JvmStatic
        fun factory(intercept: () -> Unit, result: (String?) -> Unit): JsBridgeHandlerFactory<WebViewOwner> =
            createFactory(listOf(ACTION_HANDLE_RESCHEDULE)) {
                RescheduleJSBridge(intercept, result)
            }
    }

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        when (action) {
            ACTION_HANDLE_RESCHEDULE -> {
                // intercept runs before orderId is checked, so it also fires for calls that end in
                // an error.
                intercept.invoke()
                val orderId = data.optString("orderId")
                if (orderId.isNotBlank()) {
                    // The answer arrives asynchronously. `result` gets null (navigated, or no
                    // detail returned) or an error text.
                    OrderFromManager.getOrderDetail(orderId) { orderInfoModelResponse, orderIdLocal ->
                        orderInfoModelResponse?.let { orderInfo ->
                            val (startStop, passingStops) = getStops(orderInfo)
                            // Needs a start and at least one destination. getStops returns an
                            // empty list whenever the end is missing, so a missing end also lands
                            // in the else branch.
                            if (startStop != null && passingStops.isNotEmpty()) {
                                // A single stop with a null or zero coordinate rejects the whole
                                // order.
                                if (isLatLonValid(startStop) && passingStops.all { isLatLonValid(it) }) {
                                    if (orderInfo.isRideShareOrderModel()) {
                                        toRideShareOrderConfirm(startStop, passingStops)
                                    } else {
                                        toOrderConfirm(startStop, passingStops)
                                    }
                                    result(null)
                                } else {
                                    onlineLog("updateOrderInfo: 起终点地址信息有误")
                                    result("信息有误，请重试")
                                }
                            } else {
                                onlineLog("updateOrderInfo: 起终点不能为空")
                                result("信息有误，请重试")
                            }
                        } ?: run {
                            // A null detail is reported like success, but nothing is opened.
                            result(null)
                        }
                    }
                } else {
                    result("订单号不能为空")
                }
                return true
            }
        }
        return false
    }

    private fun toRideShareOrderConfirm(
        startStop: Stop,
        passingStops: List<Stop>,
    ) {
        // Returns without navigating when there is no destination.
        if (passingStops.isEmpty()) {
            return
        }
        // Stops are passed as JSON strings; both confirm pages get the same four extras and differ
        // only in route.
        val fromPoi = GsonUtil.toJson(startStop)
        val destPois = GsonUtil.toJson(passingStops)
        XlRouterProxy.newInstance("sydavex://order/rideShareOrderConfirm")
            .put("fromPoi", fromPoi)
            .put("destPoi", destPois)
            .put("from_source", OrderAgainType.CancelPage.desc)
            .put("page_from", ConfirmPageOrderFrom.CANCEL_AGAIN.value)
            .navigation()
    }

    private fun toOrderConfirm(
        startStop: Stop,
        passingStops: List<Stop>,
    ) {
        if (passingStops.isEmpty()) {
            return
        }
        val fromPoi = GsonUtil.toJson(startStop)
        val destPois = GsonUtil.toJson(passingStops)
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", fromPoi)
            .put("destPoi", destPois)
            .put("from_source", OrderAgainType.CancelPage.desc)
            .put("page_from", ConfirmPageOrderFrom.CANCEL_AGAIN.value)
            .navigation()
    }

    /**
     * The first addrInfo entry is the start and the last entry is the end; the destinations are
     * the passing stops followed by the end. Example: addrInfo [A, B] with passing [P] gives (A,
     * [P, B]). A single entry A gives (A, passing stops then A). An empty addrInfo gives (null,
     * []).
     */
    private fun getStops(orderInfoModel: OrderInfoModel): Pair<Stop?, List<Stop>> {
        val startStop = orderInfoModel.addrInfo.firstOrNull()?.toStop()
        val endStop = orderInfoModel.addrInfo.lastOrNull()?.toStop()
        val passingStops = orderInfoModel.passingAddrInfo?.map { it.toStop() } ?: emptyList()
        onlineLog("getStops: startStop= $startStop, endStop = $endStop, passingStops = $passingStops")
        val dest = mutableListOf<Stop>()
        if (endStop == null) {
            return Pair(startStop, dest)
        }
        dest.addAll(passingStops)
        dest.add(endStop)
        return Pair(startStop, dest)
    }

    private fun onlineLog(msg: String) {
        XLSensors.logger().getLogger().e("RescheduleJSBridge", msg)
    }

    /**
     * Rejects a stop with no GCJ coordinate, or with latitude or longitude exactly 0.0, e.g. (0.0,
     * 121.5).
     */
    private fun isLatLonValid(stop: Stop): Boolean {
        val latLon = stop.latLonGcj ?: return false
        return latLon.longitude != 0.0 && latLon.latitude != 0.0
    }
}
