/*
 * After an order is placed, routes the user to the next page and then closes the confirm activity.
 * A shared order paid within the last five seconds opens order detail in matching state with the
 * jump-waiting-page flag set. Any other shared order, and every non-shared order, opens the
 * ride-share waiting page. All route parameters come from the activity's view model, plus the fee
 * captured at construction.
 */
package com.bellarix.module_order.view.order_confirm

import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.XlConst
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.util.GsonUtil
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy

internal class NewOrderConfirmJumpWaitingRideShareAction(
    private val activity: NewOrderConfirmActivity,
    private val realPayFee: Int?
) : (Boolean, OrderInfoModel?) -> Unit {

    override fun invoke(isShareOrder: Boolean, orderInfoModel: OrderInfoModel?) {
        if (isShareOrder) {
            // Uses payTime when it is present and non-empty, otherwise createTime, otherwise an
            // empty string, which parseLongOrZero then parses.
            val payTime = orderInfoModel?.payTime?.takeIf { it.isNotEmpty() }
                ?: orderInfoModel?.createTime ?: ""
            // The gap is divided by XlConst.WaitAnimation.double1000; with both times in
            // milliseconds, a pay time 3200 ms ago gives 3.2.
            val seconds = (Aerial.currentTime() - payTime.parseLongOrZero()) / XlConst.WaitAnimation.double1000
            // 支付时间在5秒内则进入订单详情页
            if (!(seconds < 0.0) && !(seconds > 5.0)) {
                // endAddr is sent as a JSON array of destination names; startAddr is built by a
                // string template, so it becomes the text "null" when there is no start stop.
                XlRouterProxy.newInstance("sydavex://order/orderDetail")
                    .put("orderUuid", activity.mVM.getOrderIdWithDowngrade())
                    .put("needFeeDetail", 1)
                    .put("downgrade", activity.mVM.isDowngrade())
                    .put("requestBasicNo", activity.mVM.requestBasicNo)
                    .put("page_from", 10002)
                    .put("isMultiCategory", false)
                    .put("orderStatus", OrderStatus.MATCHING.value)
                    .put("startAddr", "${activity.mVM.fromStop.value?.name}")
                    .put(
                        "endAddr",
                        GsonUtil.toJson(activity.mVM.destStops.value?.map { it.name })
                    )
                    .put("realPayFee", realPayFee)
                    .put("currTime", Aerial.currentTime())
                    .put("jumpWaitingPage", true)
                    .navigation()
            } else {
                // Same route and parameters as the non-shared branch below.
                XlRouterProxy.newInstance("sydavex://order/rideShareWaiting")
                    .put("order_uuid", activity.mVM.getOrderIdWithDowngrade())
                    .put("request_basic_no", activity.mVM.requestBasicNo)
                    .put("page_from", RideShareWaitingPageFrom.ORDER_CONFIRM.ordinal)
                    .put("downgrade", activity.mVM.isDowngrade())
                    .navigation()
            }
        } else {
            XlRouterProxy.newInstance("sydavex://order/rideShareWaiting")
                .put("order_uuid", activity.mVM.getOrderIdWithDowngrade())
                .put("request_basic_no", activity.mVM.requestBasicNo)
                .put("page_from", RideShareWaitingPageFrom.ORDER_CONFIRM.ordinal)
                .put("downgrade", activity.mVM.isDowngrade())
                .navigation()
        }
        // Runs on both branches; finish is posted two seconds later on the root view, so the
        // confirm activity stays open briefly after navigation starts.
        activity.mBinding.root.postDelayed({
            activity.finish()
        }, 2000L)
    }

}
