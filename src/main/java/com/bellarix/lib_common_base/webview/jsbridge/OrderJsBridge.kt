/*
 * Handles three order actions sent by the web page. Cancel and replace-driver close the current
 * web view, then post a payload-free event on a LiveEventBus channel for native listeners.
 * openOrderDetail reads the order fields from the request; an order not in MATCHING status routes
 * straight to the order detail page using the request's own values. A matching order first looks
 * up cached base info, and that info decides between the ride share waiting page and the detail
 * page. The handler returns true for all three actions and false for anything else.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.app.Activity
import android.content.Intent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.therouter.TheRouter
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.util.OrderFromManager
import com.bellarix.lib_common_base.module.route.OrderWaitingNavigator
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import org.json.JSONObject

/**
 * 订单相关JsBridge
 */
class OrderJsBridge(private val webViewOwner : WebViewOwner) : JsBridgeHandler {

    companion object {
        private const val ACTION_OPEN_ORDER_DETAIL = "openOrderDetail"

        //取消成功
        private const val ACTION_ORDER_CANCEL = "cancelOrderCallback"

        //换司机成功回调
        private const val REPLACE_DRIVER_ORDER = "replaceDriverOrderCallback"

        /**
         * Route key for both pages; it is true when waitingPickUpPageStyleType is null or empty.
         */
        private const val KEY_IS_DOWNGRADE_ORIGIN = "downgrade"

        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> {
            // One handler type is registered for all three action names.
            return createFactory(
                listOf(
                    ACTION_ORDER_CANCEL,
                    REPLACE_DRIVER_ORDER,
                    ACTION_OPEN_ORDER_DETAIL,
                ),
                ::OrderJsBridge
            )
        }
    }

    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        when (action) {
            ACTION_ORDER_CANCEL -> {
                // The web view is closed first, then the event is posted; only null is sent, so
                // subscribers get a signal and no data.
                webViewOwner.closeCurrentWebView()
                LiveEventBus.get<Any?>("h5_order_cancel").post(null)
                return true
            }
            REPLACE_DRIVER_ORDER ->{
                webViewOwner.closeCurrentWebView()
                LiveEventBus.get<Any?>("h5_replace_driver").post(null)
                return true
            }
            ACTION_OPEN_ORDER_DETAIL -> {
                val orderUuid = data.optString("orderUuid")
                val orderStatusStr = data.optString("orderStatus")
                // A missing or non-numeric status gives null, which never equals MATCHING.value,
                // so it takes the direct route with IN_STATE_PAGE set to -1.
                val orderStatus = orderStatusStr.toIntOrNull()
                // optInt returns 0 when orderFrom is missing; that 0 is what parseType receives.
                val orderFrom = data.optInt("orderFrom")
                val epId = data.optString("epId")
                val waitingPickUpPageStyleType = data.optString("waitingPickUpPageStyleType")
                // E.g. orderStatus "5" parses to 5; unless 5 is the MATCHING value, no cache
                // lookup is made.
                if (orderStatus != OrderStatus.MATCHING.value) {
                    // 非匹配中状态，直接跳转订单详情
                    XlRouterProxy.newInstance("sydavex://order/orderDetail")
                        .put("orderUuid", orderUuid)
                        .put("needFeeDetail", 1)
                        .put("page_from", 1)
                        //带上订单状态
                        .put("IN_STATE_PAGE",orderStatus?: -1)
                        .put("isEpOrder", OrderFrom.isEPOrder(OrderFrom.parseType(orderFrom)))
                        .put("epId", epId)
                        .put(KEY_IS_DOWNGRADE_ORIGIN, waitingPickUpPageStyleType.isNullOrEmpty())
                        .navigation(webViewOwner.context)
                } else {
                    //获取订单基础信息
                    OrderFromManager.getOrderBaseInfoByCache(orderUuid) {
                        // it is the cached base info and may be null; then every field passed
                        // below is null and the navigator decides from that.
                        if (OrderWaitingNavigator.shouldNavigateToRideShareWaiting(
                                orderStatus,
                                it?.isMultiCategory,
                                it?.waitingPickUpPageStyleType,
                                OrderFrom.isRideShareOrder(OrderFrom.parseType(it?.orderFrom))
                            )
                        ) {
                            // The downgrade flag is true when the cached style type is null or
                            // empty.
                            OrderWaitingNavigator.navigateToRideShareWaiting(
                                orderUuid,
                                RideShareWaitingPageFrom.WEBVIEW_PAGE.ordinal,
                                it?.requestBasicNo,
                                it?.waitingPickUpPageStyleType.isNullOrEmpty(),
                                context = webViewOwner.context
                            )
                        } else {
                            // In this path epId and requestBasicNo come from the cached info, not
                            // the request, with "" when absent.
                            TheRouter.build("sydavex://order/orderDetail")
                                .withSerializable("orderUuid", orderUuid)
                                .withInt("needFeeDetail", 1)
                                .withBoolean(
                                    "isEpOrder",
                                    OrderFrom.isEPOrder(OrderFrom.parseType(it?.orderFrom))
                                )
                                .withString("epId", it?.epId?: "")
                                .withString("requestBasicNo", it?.requestBasicNo ?: "")
                                .withBoolean(
                                    KEY_IS_DOWNGRADE_ORIGIN,
                                    it?.waitingPickUpPageStyleType.isNullOrEmpty()
                                )
                                .apply {
                                    // Starting an activity from a non-Activity context requires
                                    // FLAG_ACTIVITY_NEW_TASK; this route adds it only in that
                                    // case.
                                    if (webViewOwner.context !is Activity) {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                }
                                .navigation(webViewOwner.context)
                        }
                    }
                }

                // Returns true at once; in the matching branch, navigation happens whenever the
                // cache callback runs.
                return true
            }
        }

        // Actions not listed above are reported as not handled.
        return false
    }
}
