/*
 * Drives the order-detail screen once an order has ended. handleOrder sends the ended statuses to
 * orderFinished, which hides the bottom container and renders the finish card. onCreate wires the
 * finish card's callbacks and observes view-model results for post-payment, rating, rating
 * feedback, discount, completion ads and enterprise payment. Many of these results request an
 * order refresh with refreshOrder(false). Two flags carry state from a result into the next
 * handleOrder or orderFinished call. The top layout can be shown from three places (the discount
 * observer, the ads observer and handleOrder), each with its own guards.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.ConfirmPageOrderFrom
import com.sydavex.base.constant.enums.ExpandUserActivityPosition
import com.sydavex.base.constant.enums.OrderAgainType
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.AppStoreScoreManager
import com.sydavex.base.util.WxShareUtils
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.dialogs.widget.GradientButton
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.RatingFeedbackModel
import com.bellarix.lib_common_base.model.orderUuidList
import com.bellarix.lib_common_base.model.isCarpoolOrder
import com.bellarix.lib_common_base.model.isRideShareOrderModel
import com.bellarix.lib_common_base.model.toTrackOrderInfoList
import com.bellarix.lib_common_base.model.toPassingStop
import com.bellarix.lib_common_base.model.toStop
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.trackCarpoolingCancelClick
import com.bellarix.module_order.view.new_order_detail.trackPayRequestStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Everything it touches (binding, view model, activity) comes from delegate, so delegate must be
 * able to supply all three from onCreate onward.
 */
class OrderEndStrategy constructor(val delegate: IOrderDetailDelegate): INewOrderDetailStrategy(), OrderObserver {

    /**
     * Set only when a rating succeeds; the next handleOrder call resets it and calls checkEvaluate
     * once, so the check runs after the refreshed order is rendered.
     */
    private var showEvaluateResult = false

    /**
     * Set when a feedback request fails, so the refresh that follows does not ask for feedback
     * again; orderFinished clears it on every call, so it suppresses exactly one attempt. Example:
     * feedback fails, flag becomes true, refresh renders without a request, flag returns to false.
     */
    private var skipRatingFeedback = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The root binding and view model are bound before any callback below can fire.
        delegate.binding().flOrderFinish.bindRootViewBind(delegate.binding())
        delegate.binding().flOrderFinish.bindVM(delegate.vm())
        // Keeps the screen's status text in step with whatever title the finish card computes.
        delegate.binding().flOrderFinish.syncTitle = { title ->
            delegate.binding().tvOrderStatusText.text = title
        }
        // Rebooks from the ended order. Destinations are the passing stops in order, then the last
        // address; that last entry may be null, which is why the list holds Stop?.
        delegate.binding().flOrderFinish.reservationBtnListener = {
            val orderInfo = delegate.vm().orderInfoValue
            val stops = mutableListOf<Stop?>()

            orderInfo?.passingAddrInfo?.let {
                // Each passing stop is converted on its own and appended before the final stop.
                it.forEach { stops.add(it.toPassingStop()) }
            }
            stops.add(orderInfo?.addrInfo?.lastOrNull()?.toStop())
            if (orderInfo != null && !orderInfo.isRideShareOrderModel()) {
                // Taken only for a non-null order that is not ride-share; it gets the full stop
                // list.
                XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
                    .put("fromPoi", GsonUtil.toJson(orderInfo.addrInfo.firstOrNull()?.toStop()))
                    .put("destPoi", GsonUtil.toJson(stops))
                    .put("page_from", getGeneralPageFrom(orderInfo))
                    .put("from_source", OrderAgainType.Recall.desc)
                    .navigation()
            } else {
                // Also taken when orderInfo is null, so every value here is built from nulls in
                // that case; only the final address is sent as destination, not the passing stops.
                XlRouterProxy.newInstance("sydavex://order/rideShareOrderConfirm")
                    .put("fromPoi", GsonUtil.toJson(orderInfo?.addrInfo?.firstOrNull()?.toStop()))
                    .put("destPoi", GsonUtil.toJson(listOf(orderInfo?.addrInfo?.lastOrNull()?.toStop())))
                    .put("page_from", getRideSharePageFrom(orderInfo))
                    .put("from_source", OrderAgainType.Recall.desc)
                    .navigation()
            }

            trackCarpoolingCancelClick(
                orderInfo.toTrackOrderInfoList(),
                delegate.binding().flOrderFinish.subTitleText,
                "重新预约",
                orderInfo?.lineOfBusiness,
                orderInfo?.productTypeTextList
            )

            offline("顺风车-点击重新预约按钮")
            delegate.activity().finish()
        }
        // Sharing runs on the IO dispatcher in the activity's lifecycleScope, so it is cancelled
        // when the activity is destroyed.
        delegate.binding().flOrderFinish.inviteFriend = { data ->
            delegate.activity().lifecycleScope.launch(Dispatchers.IO) {
                WxShareUtils.shareMiniProgram(delegate.activity(), data)
            }
        }
        // Uses the same sharing path as inviteFriend, only fed by a different card callback.
        delegate.binding().flOrderFinish.tripSavingShare = { data ->
            delegate.activity().lifecycleScope.launch(Dispatchers.IO) {
                WxShareUtils.shareMiniProgram(delegate.activity(), data)
            }
        }
        // Failed results are ignored; the finish card only ever receives successful data.
        delegate.vm().expandPushUserModel.observe(owner) { rs ->
            if (rs.isSuccess()) {
                delegate.binding().flOrderFinish.bindExpandPushUser(rs.data)
            }
        }
        // One stream carries several request results, told apart by comparing rs.type with
        // OrderRequestStatus ordinals, so the producer must use the same enum's ordinals.
        delegate.vm().source.observe(owner) { rs ->
            if (rs.type == OrderRequestStatus.ORDER_POST_PAY_SUCC.ordinal) {
                // 发起后置支付token请求成功
                val prePayResultModel = rs.data as OrderPrePayResultModel
                // The success report sends an empty message; the failure branch below sends the
                // server text instead.
                XLPayMonitor.reportPayUrlReport(
                    "user.order.post.payment",
                    payCode = rs.ret,
                    payMsg = "",
                    payScene = XLPayMonitor.XLPayScene.ExtraCharge
                )
                offline("后置支付token请求成功，发起后置支付")
                // Payment runs with the ExtraCharge scene for every order id of the current order,
                // using the token from the pre-pay result.
                HllPayManager.pay(
                    context = delegate.activity(),
                    payScene = HllPayScene.ExtraCharge,
                    isHalfScreenCashier = prePayResultModel.isHalfScreenCashier(),
                    orderIds = delegate.vm().orderInfoValue.orderUuidList(),
                    payToken = prePayResultModel.payToken,
                    livedataKey = "hll_post_pay_result",
                    callback = object : HllPayResultCallback {

                        // Adds nothing beyond the interface default: no log, refresh or report.
                        override fun unknown(code: Int) {
                            super.unknown(code)
                        }

                        // Only success refreshes the order and reports the paid amount from
                        // realPayFee.
                        override fun success() {
                            offline("后置支付成功")
                            delegate.activity().refreshOrder(false)
                            DataCollectionSensorWrapper.reportPay(delegate.vm().realPayFee, delegate.vm().orderUuid.value, null)
                        }

                        // A cancel reports the cancellation and logs it but does not refresh the
                        // order.
                        override fun cancel(code: Int) {
                            DataCollectionSensorWrapper.reportCancelPay(delegate.vm().realPayFee, delegate.vm().orderUuid.value)
                            offline("后置支付失败")
                        }
                    })
                // Status 1 marks a successful token request; the failure branch sends 0 with the
                // return code as text.
                trackPayRequestStatus(
                    1, orderInfo = delegate.vm().orderInfoValue
                )
            } else if (rs.type == OrderRequestStatus.ORDER_POST_PAY_FAIL.ordinal) {
                // 发起后置支付token请求失败
                offline("后置支付token请求失败")
                trackPayRequestStatus(
                    0,
                    rs.ret.toString(),
                    orderInfo = delegate.vm().orderInfoValue
                )
                // payMsg is data when it is a String, otherwise empty.
                XLPayMonitor.reportPayUrlReport(
                    "user.order.post.payment",
                    payCode = rs.ret,
                    payMsg = rs.data as? String ?: "",
                    payScene = XLPayMonitor.XLPayScene.ExtraCharge
                )
            } else if (rs.type == OrderRequestStatus.ORDER_RATING_SUCC.ordinal) {
                showSuccessMessage(
                    context = delegate.activity(),
                    msg = ResUtil.getString(com.bellarix.module_order.R.string.i18n_order_evaluate_success)
                )
                offline("评价成功")
                // Consumed by the next handleOrder call, not here.
                showEvaluateResult = true
                delegate.activity().refreshOrder(false)
                // After a successful rating, the 5-star count uses the order id the finish card
                // remembered the rating under. The feedback request is skipped when the UUID is null.
                AppStoreScoreManager.update5StarPraiseCount(delegate.vm().orderInfoValue?.orderId)
                // Passing true requests the push-user data after a good rating; results arrive
                // through expandPushUserModel.
                delegate.vm().expandPushUser(true, position = ExpandUserActivityPosition.GOOD_EVALUATION)
                delegate.vm().orderUuid.value?.let { delegate.vm().orderRatingFeedback(it) }
            } else if (rs.type == OrderRequestStatus.ORDER_RATING_FAIL.ordinal) {
                // A rating failure only logs and refreshes; no message is shown.
                offline("评价失败")
                delegate.activity().refreshOrder(false)
            } else if (rs.type == OrderRequestStatus.ORDER_RATING_FEEDBACK_SUCC.ordinal) {
                // A data value of another type is passed on as null rather than throwing.
                delegate.binding().flOrderFinish.refreshTitleRatingUi(rs.data as? RatingFeedbackModel)
            } else if (rs.type == OrderRequestStatus.ORDER_RATING_FEEDBACK_FAIL.ordinal) {
                offline("评价失败")
                // Must be set before refreshOrder so the resulting orderFinished call skips the
                // feedback request.
                skipRatingFeedback = true
                delegate.activity().refreshOrder(false)
            }
        }

        delegate.vm().discountAmountModel.observe(owner) {
            // Needs a successful result on a non-enterprise, non-carpool order; null data returns
            // without showing, and the ads value passed may still be null.
            if (it?.isSuccess() == true && !delegate.vm().isEpOrder && !isCarpoolOrder(delegate.vm().orderInfoValue)) {
                // 优惠券活动不是企业订单请求之后展示
                delegate.binding().flOrderFinish.showTopLayout(it.data ?: return@observe, delegate.vm().orderCompleteAdsModel.value)
            }
        }

        delegate.vm().orderCompleteAdsModel.observe(owner) { adsList ->
            DevLog.logD("BottomCardStrategy", "orderCompleteAdsModel 收到数据: adsCount=${adsList?.adsList?.size ?: 0}")
            // With no ads there is nothing extra to show.
            if (adsList?.adsList.isNullOrEmpty()) return@observe
            val orderInfo = delegate.vm().orderInfoValue
            // Ads are shown only for COMPLETED orders, whatever status the ads arrived under.
            if (orderInfo?.orderStatus != OrderStatus.COMPLETED.value) {
                return@observe
            }
            // Needs discount data too; if the discount request has not produced data yet, this
            // returns and the discount observer shows the layout later.
            delegate.binding().flOrderFinish.showTopLayout(
                delegate.vm().discountAmountModel.value?.data ?: return@observe,
                delegate.vm().orderCompleteAdsModel.value
            )
        }
        // The payment loader is hidden for every emission, including null.
        delegate.vm().epOrderPayModel.observe(owner) {
            delegate.vm().showPayLoading.value = false
            if (it != null) {
                // With ret 0, code 4 shows the credit dialog and code 0 shows success and
                // refreshes; any other code does nothing. A non-zero ret always shows the failure
                // warning.
                if (it.ret == 0) {
                    if (it.data?.code == 4) {
                        showLackOfCreditDialog()
                    } else if (it.data?.code == 0) {
                        showSuccessMessage(delegate.activity(), "支付成功")
                        delegate.activity().refreshOrder(false)
                    }
                } else {
                    showWarnMessage(delegate.activity(), "支付失败")
                }
            }
        }
    }

    /**
     * Timed-out orders are rebooked as a timeout retry; every other status counts as a cancelled
     * car.
     */
    private fun getGeneralPageFrom(orderInfoModel: OrderInfoModel): Int {
        return if (orderInfoModel.orderStatus == OrderStatus.ORDER_TIMEOUT.value) ConfirmPageOrderFrom.GENERALCONFIRM_TIMEOUT_AFRESH.value
        else ConfirmPageOrderFrom.GENERALCONFIRM_CANCEL_CAR.value
    }

    /**
     * A null order or an unlisted status falls back to the user-cancel source, the same as
     * USER_CANCELLED.
     */
    private fun getRideSharePageFrom(orderInfoModel: OrderInfoModel?): Int {
        return when (orderInfoModel?.orderStatus) {
            OrderStatus.ORDER_TIMEOUT.value -> ConfirmPageOrderFrom.RIDESHARECONFIRM_CANCEL_TIMEOUT.value
            OrderStatus.SERVICE_CANCELED.value -> ConfirmPageOrderFrom.RIDESHARECONFIRM_CANCEL_WORKER.value
            OrderStatus.USER_CANCELLED.value -> ConfirmPageOrderFrom.RIDESHARECONFIRM_CANCEL_USER.value
            OrderStatus.DRIVER_REJECTED.value -> ConfirmPageOrderFrom.RIDESHARECONFIRM_CANCEL_CARER.value
            else -> ConfirmPageOrderFrom.RIDESHARECONFIRM_CANCEL_USER.value
        }
    }

    /**
     * Fixed at INIT regardless of order state.
     */
    override val phase: MainPhase get() = MainPhase.INIT

    /**
     * Statuses outside the branches below skip rendering, but the push-user request, evaluate
     * check and ads step still run.
     */
    override fun handleOrder(orderInfo: OrderInfoModel) {
        DevLog.log("Strategy", "${this::class.java.name} ： 订单结束")
        when (orderInfo.orderStatus) {
            OrderStatus.UNPAID_CANCELED.value,

            OrderStatus.ORDER_TIMEOUT.value,

            OrderStatus.DRIVER_REJECTED.value,

            OrderStatus.SERVICE_CANCELED.value,

            OrderStatus.USER_CANCELLED.value,

            OrderStatus.SEND_BILL.value,

            OrderStatus.DRIVER_COMPLETED.value -> {
                orderFinished(orderInfo)
            }

            // Only COMPLETED starts the discount calculation, whose result arrives through the
            // discountAmountModel observer.
            OrderStatus.COMPLETED.value -> {
                orderFinished(orderInfo)
                delegate.vm().calculationDiscountAmount(orderInfo)
            }
        }
        // Runs for every status, with false, unlike the rating-success call that passes true.
        delegate.vm().expandPushUser(false, orderInfo.orderStatus, ExpandUserActivityPosition.GOOD_EVALUATION)
        // One-shot: the flag is reset before the check, so later refreshes do not repeat it.
        if (showEvaluateResult) {
            showEvaluateResult = false
            delegate.binding().flOrderFinish.checkEvaluate()
        }
        // Repeats the ads observer's guards so the layout appears even when ads and discount
        // arrived before this order update.
        val adsList = delegate.vm().orderCompleteAdsModel.value
        if (adsList?.adsList.isNullOrEmpty()) return
        val orderInfoV = delegate.vm().orderInfoValue
        if (orderInfoV?.orderStatus != OrderStatus.COMPLETED.value) {
            return
        }
        delegate.binding().flOrderFinish.showTopLayout(
            delegate.vm().discountAmountModel.value?.data ?: return,
            delegate.vm().orderCompleteAdsModel.value
        )
    }


    /**
     * The qualified super picks the OrderObserver implementation.
     */
    override fun handleOtherStatus(model: OrderInfoModel) {
        super<OrderObserver>.handleOtherStatus(model)
    }

    /**
     * handleOrder also has a branch for DRIVER_COMPLETED, which is not listed here.
     */
    override fun targetStatus(): List<Int> {
        return listOf(
            OrderStatus.UNPAID_CANCELED.value,

            OrderStatus.ORDER_TIMEOUT.value,

            OrderStatus.DRIVER_REJECTED.value,

            OrderStatus.SERVICE_CANCELED.value,

            OrderStatus.USER_CANCELLED.value,

            OrderStatus.SEND_BILL.value,

            OrderStatus.COMPLETED.value
        )
    }

    /**
     * Shared rendering for every ended status; COMPLETED adds the discount step in its caller.
     */
    private fun orderFinished(orderInfo: OrderInfoModel) {
        // The in-trip bottom container is hidden so only the finish card shows.
        delegate.binding().bottomContainer.visibility = View.GONE
        delegate.binding().flOrderFinish.renderData(orderInfo)

        // 订单结束后应该清除底部问卷展示标识
        delegate.vm().clearBottomQuestionnaireDialogIsShow(orderInfo.resolveOrderOnlyId())
        // The rating is read from the view model's current order, not from the parameter. Feedback
        // is requested only for a rating above 0, and not on the refresh after a failed feedback request.
        val rating = delegate.vm().orderInfoValue?.ratingComment?.rating
        // Example: a rating of 5 with the flag false sends a request; a rating of 0 or null, or
        // the flag set, sends none.
        if (rating != null && rating > 0 && !skipRatingFeedback) {
            // The request uses the parameter's uuid even though the rating is read from the view
            // model.
            delegate.vm().orderRatingFeedback(orderInfo.orderUuid)
        }
        // Cleared after every call, whether or not the request was skipped.
        skipRatingFeedback = false
    }
    /**
     * Does nothing for any data passed in.
     */
    override fun handle(vararg data: Any?) {
    }

    /**
     * Shown for enterprise payment code 4; its only button closes it.
     */
    private fun showLackOfCreditDialog() {
        SydaVexAlertDialogBuilder(delegate.activity())
            .setTitle("温馨提示")
            .setMessage("企业账户可用额度不足，请联系企业管理员")
            .setCancelable(true)
            .setXSwitch(true)
            .setPositiveButton("我知道了") { dialog, _ -> dialog?.dismiss() }
            .show()
            .apply {
                // Styling runs on the dialog returned by show(); the safe call skips it when no
                // positive button is returned.
                this.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                    setBackgroundResource(com.bellarix.module_order.R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                    setTextColor(Color.WHITE)
                    // Only a GradientButton also gets its colour set, on top of the background and
                    // white text.
                    if (this is GradientButton) {
                        setColor(ResUtil.getColor(com.bellarix.module_order.R.color.c_FFFFFFFF))
                    }
                }
            }
    }
}
