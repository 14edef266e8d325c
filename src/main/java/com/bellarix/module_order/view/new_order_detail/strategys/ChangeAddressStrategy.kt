/*
 * Runs the change-destination flow on the order detail screen. A tap on the progress layout, or a
 * retry from a rejection popup, runs status checks in handleModifyAddr and requests an eligibility
 * check. A positive changeTime result opens a notice popup that launches a POI search with request
 * code 101. onActivityResult parses the chosen Stop, requests a price calculation and opens the
 * bill dialog, whose confirm callback submits the change through destChange. The submit result
 * either starts payment, shows a tip, or sets looperChangeDestResult and turns on order-detail
 * polling in OrderServiceStrategy; the driver's answer then arrives through the status-query
 * LiveData or an MQTT message, and showChangeDestResultDialog clears both flags.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.amap.api.maps.model.LatLng
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.firstNonEmpty
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.traceToastExpose
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.isTrue
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.dialogs.widget.GradientButton
import com.bellarix.lib_common_base.model.ChangeDestStatusQueryResult
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isEpOrderFlag
import com.bellarix.lib_common_base.model.isEpOrderInfo
import com.bellarix.lib_common_base.model.payChannelList
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.OrderModifyAddrBillDialog
import com.bellarix.module_order.listener.IAddrBillDialogEventCallback
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.trackChangeDestination
import com.bellarix.module_order.view.new_order_detail.trackOrderModifyClick
import com.bellarix.module_order.view.new_order_detail.trackOrderModifyPopupExpo
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.popwindow.RecyclerViewSortPopUpBuilder
import com.bellarix.popwindow.adapter.SortItemModel
import com.bellarix.sensors.core.XLSensors
import com.sydavex.base.R as BaseR
import com.bellarix.popwindow.widget.GradientButton as PopupGradientButton

/**
 * Looks up its sibling strategies (MapStrategy, OrderServiceStrategy) through the activity's
 * strategyManager. As an OrderObserver it gets order updates in handleOrder. All its LiveData
 * observers are registered in onCreate against the given lifecycle owner.
 */
class ChangeAddressStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(), OrderObserver {

    /**
     * True while a submitted change is waiting for the driver's answer. It is set after a submit
     * that needs no payment, after an enterprise prepayment succeeds, or when an order update
     * carries editOrderStatus 1. In the shown code it is cleared only in
     * showChangeDestResultDialog. While it is true, handleOrder sends a status query on every
     * update and MQTT results open a dialog instead of just refreshing the order.
     */
    internal var looperChangeDestResult = false

    /**
     * Runs on the main looper for two delays: re-enabling isShowDialog 300 ms after a changeTime
     * result, and finishing an enterprise prepayment 1000 ms after success. onDestroy removes
     * every pending callback, so neither runs after the screen is destroyed.
     */
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * Destination picked in the POI search, parsed in onActivityResult. It supplies the city id
     * for the price-error trace and the end point written in onReceiveDriverModifyDestination. It
     * stays null until a search returns a stop, and those paths then fall back to "" or do
     * nothing.
     */
    private var newDest: Stop? = null

    /**
     * Built once in onCreate and reused for every attempt. The price observer renders into it, and
     * its callback retries pricing or submits the change. Every use is a safe call.
     */
    var billDialog: OrderModifyAddrBillDialog? = null


    /**
     * Nullable lookup; each caller uses a safe call, so a missing MapStrategy only skips the map
     * work.
     */
    private fun getMapStrategy(): MapStrategy? {
        return delegate.activity().strategyManager.obtainSpecific(MapStrategy::class.java)
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * Called with each order update. It resumes waiting from server state, polls the change status
     * while waiting, and closes the notice popup when the order leaves the status in which a
     * change is allowed.
     */
    override fun handleOrder(orderInfo: OrderInfoModel) {

        // handleModifyAddr treats editOrderStatus 1 as a change already awaiting confirmation.
        // Setting the flag here picks up that wait even when this instance did not submit the
        // change.
        if (orderInfo.editOrderStatus == 1) {
            looperChangeDestResult = true
        }

        // The answer comes back through the changeDestStatusQueryResult observer into
        // showChangeDestResultDialog. A null uuid is sent as "".
        if (looperChangeDestResult) {
            delegate.vm().changeStatusQuery(delegate.vm().orderUuid.value ?: "")
        }
        // Every entry point into the flow requires ORDER_LOADED, so the notice popup from
        // showVerifyDialog is closed as soon as the order reports any other status.
        if (orderInfo.orderStatus != OrderStatus.ORDER_LOADED.value) {
            popUpBuilder?.popUpWindow?.dismiss()
        }
    }

    /**
     * Order statuses this strategy declares interest in; ORDER_LOADED is the only one in which the
     * change flow can start.
     */
    override fun targetStatus(): List<Int> {
        return listOf(
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value,
            OrderStatus.ORDER_LOADED.value,
            OrderStatus.DRIVER_COMPLETED.value,
            OrderStatus.LOADING.value
        )
    }

    /**
     * Reached from the status-query observer and from handlerMqttMsg. Only changeStatus "2" and
     * "3" are handled; any other value leaves looperChangeDestResult and polling untouched, so the
     * next order update queries again.
     */
    private fun showChangeDestResultDialog(changeResult: ChangeDestStatusQueryResult) {
        offline("showChangeDestResultDialog 修改目的地 mqtt监听司机确认信息 ${changeResult}")
        when (changeResult.changeStatus) {
            "2" -> { // 同意
                // Accepted: stop waiting, switch off order-detail polling, and let MapStrategy
                // apply the new destination to the route.
                looperChangeDestResult = false
                showSuccessMessage(
                    delegate.activity(),
                    ResUtil.getString(R.string.i18n_change_dest_success)
                )
                val strategy =
                    delegate.activity().strategyManager.obtainSpecific(OrderServiceStrategy::class.java)
                strategy?.isLooperRequestOrderDetail = false
                online("修改目的地 轮询接口触发修改 onReceiveDriverModifyDestination")
                delegate.activity().strategyManager.obtainSpecific(MapStrategy::class.java)
                    ?.onReceiveDriverModifyDestination()
            }
            "3" -> { // 拒绝
                // A missing fee gives 0. This value only gates the refund branch below.
                val refundAmount = changeResult.totalRefundFee?.parseIntOrZero() ?: 0
                // Three outcomes, checked in order. If both title and subTitle are present, a
                // popup offers a retry. Otherwise, if the refund fee string is non-empty and
                // parses above 0, a popup shows the amount. Otherwise a warning toast is shown.
                // Example: title "x" with a null subTitle and fee "500" takes the refund branch.
                if (!(changeResult.title.isNullOrEmpty() || changeResult.subTitle.isNullOrEmpty())) {

                    // The same result can arrive both from polling and from MQTT; this check keeps
                    // a second popup from opening over one that is still showing.
                    if (destChangeResultPopUpWindow?.isShowing != true) {
                        // The subtitle has the server's highLight substring colored; see
                        // buildHighLightSubTitle.
                        destChangeResultPopUpWindow = CommonPopUpWindow(
                            delegate.activity(),
                            changeResult.title ?: "",
                            buildHighLightSubTitle(
                                changeResult.subTitle ?: "",
                                changeResult.highLight ?: "",
                                ResUtil.getColor(R.color.color_00CAE1)
                            )
                        ).setPositiveButton("重新修改", {
                            // Retry restarts the whole flow with the order uuid, or "" if there is
                            // none. handleModifyAddr re-checks status, the pending edit and the
                            // tap debounce.
                            val orderInfoModel = delegate.vm().getOrderInfoValue()
                            val orderId = orderInfoModel?.orderUuid?.let { it } ?: ""
                            handleModifyAddr(orderId)
                            trackOrderModifyClick(
                                "重新修改",
                                "司机拒绝修改弹窗",
                                delegate.vm().getOrderInfoValue()
                            )
                        }).setNegativeButton("取消修改", {
                            trackOrderModifyClick(
                                "取消修改",
                                "司机拒绝修改弹窗",
                                delegate.vm().getOrderInfoValue()
                            )
                        }).setCancelButtonClick {
                            trackOrderModifyClick(
                                "关闭",
                                "司机拒绝修改弹窗",
                                delegate.vm().getOrderInfoValue()
                            )
                        }
                            .setEnableOutsideCloseable(false)
                        // Anchored to the binding root and kept in destChangeResultPopUpWindow, so
                        // onDestroy can dismiss it.
                        destChangeResultPopUpWindow?.showPopup(delegate.binding().root)

                        trackOrderModifyPopupExpo(
                            "司机拒绝修改弹窗",
                            delegate.vm().orderUuid.value.toString()
                        )
                    }
                } else if (!(changeResult.totalRefundFee.isNullOrEmpty()) && refundAmount > 0) {
                    val orderInfoModel = delegate.vm().getOrderInfoValue()
                    // When payStrategy.changeDest is 0, the fixed text replaces the amount, even
                    // though the refund parsed above 0.
                    val noChangeFee = orderInfoModel?.payStrategy?.changeDest == 0
                    val amountContent =
                        if (noChangeFee) "订单费用未发生变更" else ResUtil.getString(
                            R.string.i18n_change_dest_refund_amount,
                            changeResult.totalRefundFee?.fen2YuanPrice()
                        )
                    val message2 = ResUtil.getString(R.string.i18n_im_i_know)
                    if (destChangeResultPopUpWindow?.isShowing != true) {
                        // Enterprise orders get their own rejection title; the check is repeated
                        // for each result.
                        val message = if (delegate.vm().getOrderInfoValue().isEpOrderInfo()) {
                            ResUtil.getString(R.string.i18n_change_dest_reject_rs)
                        } else {
                            ResUtil.getString(R.string.i18n_change_dest_reject)
                        }
                        // The amount text goes through Html.fromHtml, so the resource string may
                        // carry markup.
                        destChangeResultPopUpWindow = CommonPopUpWindow(
                            delegate.activity(), message, Html.fromHtml(amountContent)
                        ).changeBtnStyle { _, _, postive ->
                            if (delegate.vm().getOrderInfoValue()?.isEpOrderFlag() == true) {
                                // Only enterprise orders get the blue positive button with white
                                // text.
                                postive?.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg)
                                postive?.setTextColor(Color.WHITE)
                                (postive as? PopupGradientButton)?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
                            }
                        }.setPositiveButton(
                            message2, {
                                // The click on the acknowledge button is handed to
                                // ChangeAddressStrategyDialogs, together with its label and this
                                // strategy.
                                ChangeAddressStrategyDialogs.onReject(
                                    message2,
                                    this@ChangeAddressStrategy
                                )
                            }
                        ).setCancelButtonClick {
                            trackOrderModifyClick(
                                "关闭",
                                "司机拒绝修改弹窗",
                                delegate.vm().getOrderInfoValue()
                            )
                        }.setEnableOutsideCloseable(false)
                        destChangeResultPopUpWindow?.showPopup(delegate.binding().root)

                        trackOrderModifyPopupExpo(
                            "司机拒绝修改弹窗",
                            delegate.vm().orderUuid.value.toString()
                        )
                    }
                } else {
                    // Fallback when there is no popup text and no positive refund: a toast only,
                    // with an enterprise variant.
                    val message = if (delegate.vm().getOrderInfoValue().isEpOrderInfo()) {
                        ResUtil.getString(R.string.i18n_change_dest_reject2_rs)
                    } else {
                        ResUtil.getString(R.string.i18n_change_dest_reject2)
                    }

                    showWarnMessage(delegate.activity(), message)
                }
                // Runs for all three rejection outcomes, so after any rejection both waiting and
                // order polling stop.
                looperChangeDestResult = false
                val strategy =
                    delegate.activity().strategyManager.obtainSpecific(OrderServiceStrategy::class.java)
                strategy?.isLooperRequestOrderDetail = false
            }
            else -> {}
        }
    }

    /**
     * Holds the current result popup so a duplicate result can see it is showing and onDestroy can
     * close it.
     */
    private var destChangeResultPopUpWindow: CommonPopUpWindow? = null

    /**
     * Colors only the first occurrence. Example: srcString "Pay 12 now" with highLight "12" gives
     * start 4 and a span over 4 to 6. A highLight not found returns the text unstyled. An empty
     * highLight matches at 0 and gives a zero-length span, so nothing is colored.
     */
    private fun buildHighLightSubTitle(srcString: String, highLight: String, color: Int): CharSequence {
        val spannableString = SpannableString(srcString)
        val start = srcString.indexOf(highLight)
        if (start < 0) {
            return spannableString
        }
        spannableString.setSpan(
            ForegroundColorSpan(color),
            start,
            start + highLight.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    private fun showLackOfCreditDialog() {
        SydaVexAlertDialogBuilder(delegate.activity())
        .setTitle("温馨提示")
        .setMessage("企业账户可用额度不足，请联系企业管理员")
        .setCancelable(true)
        .setXSwitch(true)
        .setPositiveButton(
            "我知道了"
        ) { dialog, _ -> dialog?.dismiss() }.show().getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
            setTextColor(Color.WHITE)
            (this as? GradientButton)?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
        }
    }

    /**
     * Tap debounce for the eligibility check. handleModifyAddr clears it before sending a request,
     * and the shown code sets it back only in the changeTime observer.
     */
    private  var isShowDialog = true
    /**
     * The parameter is the order id passed to changeDestTime. Checks run in order: order status, a
     * change already waiting, then the debounce. Only then is the request sent. The result is
     * handled by the changeTime observer in onCreate.
     */
    private fun handleModifyAddr(it: String) {
        // Status comes from OrderStatusManager, not from the cached order info.
        if (!OrderStatusManager.isXXStatus(OrderStatus.ORDER_LOADED)) {
            offline(
                "onClickModifyAddr 点击修改地址 订单状态不符合orderStatus:${
                    OrderStatusManager.currentOrderStatus().value
                }"
            )
            showWarnMessage(
                delegate.activity(),
                ResUtil.getString(R.string.i18n_change_dest_fail)
            )
            return
        }
        val orderInfo = delegate.vm().getOrderInfoValue()
        // A change is already waiting for confirmation; the message differs for enterprise orders.
        if (orderInfo?.editOrderStatus == 1) {
            offline(
                "onClickModifyAddr 点击修改地址 等待司机确认orderInfo?.editOrderStatus :${
                    delegate.vm().getOrderInfoValue()?.editOrderStatus
                }"
            )
            if (delegate.vm().getOrderInfoValue().isEpOrderInfo()) {
                showWarnMessage(
                    delegate.activity(),
                    ResUtil.getString(R.string.i18n_change_dest_wait_verify_rs)
                )
            } else {
                showWarnMessage(
                    delegate.activity(),
                    ResUtil.getString(R.string.i18n_change_dest_wait_verify)
                )
            }
            return
        }
        offline("onClickModifyAddr 点击修改地址 查询是否符合修改changeDestTime")

        // the flag is reset shortly after the changeTime result arrives
        if (!isShowDialog) {
            return
        }
        // Cleared before the request, so a quick double tap sends only one eligibility check.
        isShowDialog = false

        delegate.vm().changeDestTime(it)
    }

    /**
     * Registers five LiveData observers (eligibility, price calculation, submit result, status
     * query, enterprise payment). It then builds the bill dialog and wires the progress layout's
     * tap callback. Observers are tied to the owner, so they stop with its lifecycle.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        //地址修改前的检查结果
        delegate.vm().changeTime.observe(owner, Observer {
            // Posted before any branch, so every result, errors included, re-enables taps after
            // 300 ms; a tap within that window is still ignored.
            mHandler.postDelayed({
                isShowDialog = true
            }, 300)

            // ret 0 with isAllowChangeDestination true opens the notice popup. ret 0 without it
            // shows the server's title and msg. Any other ret, or a null result, toasts the msg.
            if (it?.ret == 0) {
                if (it.data?.isAllowChangeDestination == true) {
                    offline("modifyAddr changeTime 满足选址要求")
                    showVerifyDialog()
                } else {
                    offline("modifyAddr changeTime 不满足选址要求 ${it.data}")
                    showTipsDialog(it.data?.title ?: "", it.data?.msg ?: "")
                }
            } else {
                offline("modifyAddr changeTime 不满足选址要求 ${it?.msg}")
                showWarnMessage(delegate.activity(), it?.msg)
            }
        })
        // 修改目的地前置计价结果
        delegate.vm().changeDestPriceCalculationModel.observe(owner, Observer {
            offline("changeDestPriceCalculationModel 计价结果渲染")
            // Routes the price result into the bill dialog. A null result falls to else and
            // renders empty data.
            when (it?.ret) {
                0 -> {

                    // The city id is the first address's cityId converted with toInt.
                    billDialog?.renderData(
                        delegate.vm().getOrderInfoValue()?.isEpOrderInfo() == true,
                        it.data,
                        delegate.vm().getOrderInfoValue()?.addrInfo?.firstOrNull()?.cityId?.toInt(),
                        delegate.vm().getOrderInfoValue()
                    )
                }
                // These two codes put the dialog into its no-open-city state and also trace the
                // toast with the new destination's city id, or "" if none.
                30044, 30103 -> {
                    val message = it?.msg.toString()
                    traceToastExpose(message, newDest?.cityId ?: "")

                    billDialog?.noOpenCity(it?.msg.toString())
                }
                // Same dialog state as above, but without the toast trace.
                30243 -> {

                    billDialog?.noOpenCity(it?.msg.toString())
                }
                else -> {
                    // Any other code renders the dialog with no data.
                    billDialog?.renderData(false, null, null, null)
                }
            }
        })
        // 修改目的地发起变更结果
        delegate.vm().changeDestChangeResult.observe(owner, Observer {

            // 修改目的地
            if (delegate.vm().getOrderInfoValue()?.isEpOrderFlag() != true) {
                // Payment monitoring covers only orders that are not enterprise; a missing result
                // is reported as ret -1 with an empty message.
                XLPayMonitor.reportPayUrlReport(
                    "addr.destination.change",
                    it?.ret ?: -1,
                    it?.msg ?: "",
                    XLPayMonitor.XLPayScene.ModifyAddress
                )
            }

            if (it?.ret == 0) {
                // Branches on isNeedPrepaying. "2" starts a payment, "5" shows the risk message,
                // and "0", "1", "3" and "4" are treated as submitted without payment. Any other
                // value falls to the popupNum prompts. If popupNum is neither 1 nor 2, nothing
                // happens and the bill dialog stays open.
                when (it.data?.isNeedPrepaying) {
                    "2" -> {
                        if (delegate.vm().getOrderInfoValue()?.isEpOrderFlag() == true) {
                            // Cleared again as soon as epOrderChangeAddrPayModel emits, whatever
                            // the result.
                            delegate.vm().showPayLoading.value = true
                            // The amount is the priceChaneFen of the latest price calculation, 0
                            // if missing. The outcome arrives in the epOrderChangeAddrPayModel
                            // observer.
                            delegate.vm().epOrderChangeAddrPaying(
                                delegate.vm().getOrderInfoValue()?.epId ?: "",
                                delegate.vm().getOrderInfoValue()?.orderId ?: "",
                                delegate.vm().changeDestPriceCalculationModel.value?.data?.priceChaneFen?.parseIntOrZero() ?: 0,
                            )
                        } else {
                            offline("changeDestChangeResult 修改目的地 发起结果  发起支付")

                            // The outcome goes to ChangeAddressPayCallback, which receives this
                            // strategy. The half-screen cashier is used only when the submit data
                            // asks for it.
                            HllPayManager.pay(
                                delegate.activity(),
                                HllPayScene.ModifyAddress,
                                it.data?.isHalfScreenCashier() == true,
                                delegate.vm().getOrderInfoValue().payChannelList(),
                                it.data?.payToken ?: "",
                                "hll_change_dest_post_pay_result",
                                ChangeAddressPayCallback(this@ChangeAddressStrategy)
                            )
                        }

                    }
                    "5" -> {
                        // 风控拒绝 提示语展示
                        offline("changeDestChangeResult 修改目的地 发起结果  风控拒绝")
                        // The risk message goes into the same tips popup used for eligibility
                        // refusals, and the bill dialog is closed.
                        showTipsDialog("平台提示", it.data?.riskMsg ?: "")
                        billDialog?.dismiss()
                    }
                    "0", "1", "3", "4" -> {
                        // 提交目的地修改
                            if (delegate.vm().getOrderInfoValue().isEpOrderInfo()) {
                                showSuccessMessage(
                                    delegate.activity(),
                                    "已提交申请，等待车主确认"
                                )
                            } else {
                                showSuccessMessage(
                                    delegate.activity(),
                                    "已提交申请，等待司机确认"
                                )
                            }
                        // Start waiting: from here handleOrder queries the change status on each
                        // update, and MQTT results open the result dialog.
                        looperChangeDestResult = true
                        val strategy = delegate.activity().strategyManager
                            .obtainSpecific(OrderServiceStrategy::class.java)
                        strategy?.isLooperRequestOrderDetail = true

                        offline("changeDestChangeResult 修改目的地 发起结果  无需支付")
                        billDialog?.dismiss()
                    }
                    else -> {
                        // popupNum 1 gives a single acknowledge button; popupNum 2 adds a link to
                        // the rule page. buriedPointMsg becomes the popup name in click tracking.
                        if (it.data?.popupNum == 1) { // 提示-只展示一个按钮
                            val popupMsg = it.data?.popupMsg ?: ""
                            val buriedPointMsg = it.data?.buriedPointMsg ?: ""
                            showHintDialog(popupMsg,buriedPointMsg)
                        } else if (it.data?.popupNum == 2) { // 提示-展示两个按钮
                            val popupMsg = it.data?.popupMsg ?: ""
                            val buriedPointMsg = it.data?.buriedPointMsg ?: ""
                            showEpTipsDialog(popupMsg, buriedPointMsg, it.data?.ruleH5Url)
                        }
                    }
                }
            } else {
                // Failure: close the bill dialog and toast the server message if there is one.
                billDialog?.dismiss()
                it?.msg?.let { msg ->
                    showWarnMessage(delegate.activity(), msg)
                }
                offline("changeDestChangeResult 修改目的地 发起结果 $it ")
            }
        })
        //修改目的地查询结果
        delegate.vm().changeDestStatusQueryResult.observe(owner, Observer {
            it?.apply {
                // A null query result is skipped; any other result goes through the same handling
                // as MQTT.
                showChangeDestResultDialog(it)
            }
        })
        // Created after the observers; it only renders data once a price calculation returns.
        billDialog = OrderModifyAddrBillDialog(delegate.activity(), delegate.vm().isEpOrder)
        billDialog?.iEventCallback = (object : IAddrBillDialogEventCallback {
            // Re-prices the same stop with the city of the order's first address. With no address,
            // no request is sent but the dialog still shows loading.
            override fun onRetry(stop: Stop?) {
                XLSensors.logger().offline().e("modifyAddr", "onRetry 修改目的地 计价重试 ")
                delegate.vm().apply {
                    getOrderInfoValue()?.addrInfo?.firstOrNull()?.let {
                        changePriceCalculation(orderUuid.value ?: "", stop, it.cityId)
                    }
                }
                billDialog?.loading()
            }

            // A null stop is ignored. Status is checked before the timeout flag, so an order that
            // has moved on is refused rather than re-priced.
            override fun sureChange(stop: Stop?, timeOut: Boolean) {
                if (stop == null) {
                    return
                }
                when {
                    !OrderStatusManager.isXXStatus(OrderStatus.ORDER_LOADED) -> {
                        showWarnMessage(
                            delegate.activity(),
                            ResUtil.getString(R.string.i18n_change_dest_fail)
                        )
                        XLSensors.logger().offline().e("modifyAddr", "sureChange 修改目的地 修改失败 ")
                        return
                    }
                    // A timed-out quote is re-priced instead of submitting a stale priceCalcId.
                    timeOut -> {
                        showWarnMessage(
                            delegate.activity(),
                            ResUtil.getString(R.string.i18n_change_dest_timeout)
                        )
                        XLSensors.logger().offline().e("modifyAddr", "sureChange 修改目的地 超时一分钟 重新计价 ")
                        delegate.vm().apply {
                            getOrderInfoValue()?.addrInfo?.firstOrNull()?.let {
                                changePriceCalculation(orderUuid.value ?: "", stop, it.cityId)
                            }
                        }
                        billDialog?.loading()
                        return
                    }
                }

                // Submits with the id and prepay flag of the latest calculation; missing values
                // become "" and 0.
                val priceCalculationData = delegate.vm().changeDestPriceCalculationModel.value?.data
                XLSensors.logger().offline().e("modifyAddr", "sureChange 修改目的地 发起修改 destChange")
                delegate.vm().destChange(
                    priceCalculationData?.priceCalcId ?: "",
                    priceCalculationData?.isNeedPrepaying?.parseIntOrZero() ?: 0,
                    delegate.vm().orderUuid.value ?: "",
                    stop
                )
                // The change is traced right after the submit request, before its result arrives.
                trackChangeDestination(stop, delegate.vm().orderUuid.value.toString())
            }

            override fun sensor(moduleName: String?, popupName: String?) {

                // Click and exposure tracking from the bill dialog go to the shared helpers, with
                // nulls turned into "".
                trackOrderModifyClick(moduleName ?: "", popupName ?: "", delegate.vm().getOrderInfoValue())
            }

            override fun expo(popupName: String?) {
                trackOrderModifyPopupExpo(popupName ?: "", delegate.vm().orderUuid.value.toString())

            }

        })
        // A null order id from the layout is ignored.
        delegate.binding().lOrderProgressLayout.onClickModifyAddr = {
            if (it != null) {
                handleModifyAddr(it)
            }
        }
        // Outcome of the enterprise prepayment started in the "2" branch above.
        delegate.vm().epOrderChangeAddrPayModel.observe(owner, Observer {
            delegate.vm().showPayLoading.value = false
            if (it != null) {
                if (it.ret == 0 ) {
                    billDialog?.dismiss()
                    // After 1 s the status is checked again, because the order may have left
                    // ORDER_LOADED while paying. If it still qualifies, this does the same as a
                    // submit that needed no payment.
                    mHandler.postDelayed({
                        if(!OrderStatusManager.isXXStatus(OrderStatus.ORDER_LOADED)){
                            XLSensors.logger().offline().e(
                                "modifyAddr",
                                "支付成功后 状态已经变化了 点击修改地址 订单状态不符合orderStatus:" +
                                    OrderStatusManager.currentOrderStatus().value
                            )
                            showWarnMessage(delegate.activity(), ResUtil.getString(R.string.i18n_change_dest_fail))
                            return@postDelayed
                        }
                        if (delegate.vm().getOrderInfoValue().isEpOrderInfo()) {
                            showSuccessMessage(
                                delegate.activity(),
                                "已提交申请，等待车主确认"
                            )
                        } else {
                            showSuccessMessage(
                                delegate.activity(),
                                "已提交申请，等待司机确认"
                            )
                        }
                        looperChangeDestResult = true
                        val strategy = delegate.activity().strategyManager
                            .obtainSpecific(OrderServiceStrategy::class.java)
                        strategy?.isLooperRequestOrderDetail = true
                    }, 1000)
                } else {
                    XLSensors.logger().offline().e("modifyAddr", "修改目的地预支付失败")
                    showWarnMessage(delegate.activity(), "支付失败")
                }
            }
        })
    }

    /**
     * Single-button prompt. The click is traced with popupName and the enterprise id. The button
     * is restyled after show(), because AlertDialog creates its buttons only when shown.
     */
    private fun showHintDialog(s: String, popupName:String) {
        val epOrder = delegate.vm().isEpOrder
        val builder = SydaVexAlertDialogBuilder(delegate.activity())
            .setTitle("温馨提示")
            .setMessage(s)
            .setXSwitch(true)
            .setCancelable(true)
            .setPositiveButton(
                "我知道了"
            ) { dialog, _ ->
                OrderSensor.Builder()
                    .putParams("module_name", "我知道了")
                    .putParams("popup_name", popupName)
                    .putParams("ep_id", delegate.vm().epId)
                    .build("confirm_popup_click")
                    .trace()
                dialog?.dismiss()
            }

        val dialog = builder.show()

        if (epOrder) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                setTextColor(Color.WHITE)
                (this as? GradientButton)?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
            }
        }
    }

    /**
     * Two-button prompt; both buttons are traced under popupName. The positive button opens the
     * rule page in the web view route with ruleH5Url, which may be null.
     */
    private fun showEpTipsDialog(s: String, popupName: String, ruleH5Url: String?) {
        val epOrder = delegate.vm().isEpOrder
        val builder = SydaVexAlertDialogBuilder(delegate.activity())
            .setTitle("温馨提示")
            .setMessage(s)
            .setCancelable(true)
            .setNegativeButton(
                "取消"
            ) { _, _ ->
                OrderSensor.Builder()
                    .putParams("module_name", "取消")
                    .putParams("popup_name", popupName)
                    .putParams("ep_id", delegate.vm().epId)
                    .build("confirm_popup_click")
                    .trace()
            }
            .setPositiveButton(
                "查看用车规则"
            ) { dialog, _ ->
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("url", ruleH5Url)
                    .put("title", "用车规则")
                    .navigation(delegate.activity())
                OrderSensor.Builder()
                    .putParams("module_name", "查看用车规则")
                    .putParams("popup_name", popupName)
                    .putParams("ep_id", delegate.vm().epId)
                    .build("confirm_popup_click")
                    .trace()
                dialog?.dismiss()
            }

        val dialog = builder.show()

        if (epOrder) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                setTextColor(Color.WHITE)
                (this as? GradientButton)?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
            }
        }
    }

    /**
     * Kept so handleOrder and onDestroy can close the notice popup.
     */
    var popUpBuilder: RecyclerViewSortPopUpBuilder? = null
    /**
     * Notice popup with two text items, each with enterprise variants. Confirm opens the POI
     * search; cancel and close are handed to ChangeAddressStrategyDialogs.
     */
    private fun showVerifyDialog() {
        val str = if (delegate.vm().getOrderInfoValue()?.isEpOrderInfo() == true) {
            ResUtil.getString(R.string.i18n_change_dest_tips3)
        } else {
            ResUtil.getString(R.string.i18n_change_dest_tips1)
        }
        val activity = delegate.activity()
        val t = ResUtil.getString(R.string.i18n_change_dest_hint)
        val builder = RecyclerViewSortPopUpBuilder(
            activity, t, null,
            listOf(
                SortItemModel().apply {
                    content = Html.fromHtml(str)
                },
                SortItemModel().apply {
                    content = Html.fromHtml(
                        if (delegate.vm().getOrderInfoValue()?.isEpOrderFlag().isTrue()) {
                            ResUtil.getString(R.string.i18n_change_dest_tips4)
                        } else {
                            ResUtil.getString(R.string.i18n_change_dest_tips2)
                        }
                    )
                }
            ),
            false, 10f, 10f
        )
        popUpBuilder = builder
        // The first setPositiveButton overload only styles the button for enterprise orders; the
        // second sets its text and click.
        builder.setEnableOutsideCloseable(false)
        .setPositiveButton { val button = this
            if (delegate.vm().getOrderInfoValue()?.isEpOrderFlag() == true) {
                button?.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg)
                button?.setTextColor(Color.WHITE)
                (button as? PopupGradientButton)?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
            }
        }.setPositiveButton(BaseR.string.i18n_sure, {
            // start the destination search from the city of the order's first address
            val cityId = delegate.vm().getOrderInfoValue()?.addrInfo?.firstOrNull()?.cityId?.toInt()
            // If the order city is not in the open-city list, city is null and the Stop gets a
            // null name and id at LatLng(0.0, 0.0).
            val city = LocalCommonRepository.getCityOpenList().firstOrNull { it.cityId == cityId }
            val stop = Stop()
            stop.city = city?.name
            stop.cityId = city?.cityId?.toString()
            stop.latLonGcj = LatLng(city?.latlon?.lat ?: 0.0, city?.latlon?.lon ?: 0.0)
            offline("修改目的地 从城市列表里获取订单起点对应的城市: ${city?.toString()} 转换成 stop: $stop")
            val location = getMapStrategy()?.currentLocation()
            // Formatted longitude first. Example: latitude 31.2 and longitude 121.5 give
            // "121.5,31.2". No location gives "".
            val userLocation = location?.let { "${it.longitude},${it.latitude}" } ?: ""
            // Request code 101 is the one onActivityResult checks for the chosen destination.
            XlRouterProxy.newInstance("sydavex://order/poiSearch")
                .put("from", 1)
                .put("start_stop", GsonUtil.toJson(stop))
                .put("select_type_destination", 4)
                .put("user_current_location", userLocation)
                .put("type", "终点")
                .navigation(delegate.activity(), 101)
            trackOrderModifyClick("确认", "修改须知弹窗", delegate.vm().getOrderInfoValue())
        }).setNegativeButton(BaseR.string.i18n_cancel, {
            ChangeAddressStrategyDialogs.onVerifyCancel("修改须知弹窗", this@ChangeAddressStrategy)
        })
            .setCancelButtonClick {
                ChangeAddressStrategyDialogs.onVerifyCancel("修改须知弹窗", this@ChangeAddressStrategy)
            }
            .showPopup(delegate.binding().lOrderProgressLayout)

        trackOrderModifyPopupExpo(
            "修改须知弹窗",
            delegate.vm().orderUuid.value.toString()
        )
    }


    /**
     * The tracking name is the title plus "弹窗", e.g. title "A" gives "A弹窗". content is parsed as
     * HTML.
     */
    private fun showTipsDialog(title: String, content: String) {
        val socPopName = title + "弹窗"
        val positiveText = ResUtil.getString(R.string.i18n_im_i_know)
        CommonPopUpWindow(delegate.activity(), title, Html.fromHtml(content))
            .setPositiveButton(positiveText, {
                    ChangeAddressStrategyDialogs.onTips(positiveText, socPopName,this@ChangeAddressStrategy)
            }).changeBtnStyle { _, _, positiveBtn ->
                val orderInfoModel = delegate.vm().getOrderInfoValue()
                if (orderInfoModel?.isEpOrderFlag() == true) {
                    positiveBtn?.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg)
                    positiveBtn?.setTextColor(Color.WHITE)
                    (positiveBtn as? PopupGradientButton)?.setColor(ResUtil.getColor(R.color.C_FFFFFFFF))
                }
            }.setCancelButtonClick {
                ChangeAddressStrategyDialogs.onTipsCancel(socPopName, this@ChangeAddressStrategy)
            }

            .setEnableOutsideCloseable(false)
            .showPopup(delegate.binding().root)

        trackOrderModifyPopupExpo(
            socPopName,
            delegate.vm().orderUuid.value.toString()
        )
    }


    /**
     * Must be called by the host activity; only request code 101 is handled, and missing data or a
     * missing end_stop extra is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101) {
            offline("onActivityResult修改目的地 选址回来 $data")
            data?.apply {
                val dest = getStringExtra("end_stop")
                dest?.apply {

                    // The search can take a while, so the status is checked again before pricing.
                    if (!OrderStatusManager.isXXStatus(OrderStatus.ORDER_LOADED)) {

                        offline(
                            "onActivityResult修改目的地 选址后 订单状态已经发生变化 orderStatus：${
                                OrderStatusManager.currentOrderStatus().value
                            }"
                        )
                        showWarnMessage(
                            delegate.activity(),
                            ResUtil.getString(R.string.i18n_change_dest_cannot_change)
                        )
                        return
                    }
                    // If parsing gives null, nothing further happens.
                    newDest = GsonUtil.fromJson<Stop>(this, Stop::class.java)
                    newDest?.apply {
                        // The new stop is also handed to LockScreenGlobalManager.
                        LockScreenGlobalManager.setNewDestStop(newDest)
                        delegate.vm().apply {
                            // Pricing uses the city of the order's first address; with no address,
                            // the dialog still opens in loading state.
                            getOrderInfoValue()?.addrInfo?.firstOrNull()?.let {
                                changePriceCalculation(orderUuid.value ?: "", newDest, it.cityId)

                            }
                        }
                        offline(
                            "onActivityResult修改目的地 选址后 发起计价 orderStatus：${
                                OrderStatusManager.currentOrderStatus().value
                            }"
                        )
                        // Shown with the new stop, then set to loading until the price observer
                        // renders.
                        billDialog?.show(
                            this,
                            delegate.binding().root
                        )
                        billDialog?.loading()
                    }
                }
            }
        }
    }
    /**
     * Parses bizContent on the UI thread. The change id is requestBasicNo, or orderId when that is
     * empty, and must equal the current order's resolved id. Messages for other orders are
     * dropped. When nothing is waiting, the order is only refreshed.
     */
    fun handlerMqttMsg(message: MqttMsg) {

        delegate.activity().runOnUiThread {
            val msgBody = message.bizContent
            val changeResult =
                GsonUtil.fromJson(msgBody, ChangeDestStatusQueryResult::class.java)

            val modifyID = changeResult?.requestBasicNo.firstNonEmpty(changeResult?.orderId)

            if (modifyID == delegate.vm().getOrderInfoValue()?.resolveOrderOnlyId()) {
                offline("修改目的地 mqtt监听司机确认信息 ${changeResult}")
                if (!looperChangeDestResult) {
                    delegate.activity().refreshOrder(false)
                    return@runOnUiThread
                }
                changeResult?.apply {
                    showChangeDestResultDialog(changeResult)
                }
            }
        }
    }

    /**
     * Acts only in ORDER_LOADED and after a destination was picked. It writes the new end point
     * and name into orderProperty, then asks MapStrategy to change the destination. A null
     * orderProperty is passed on as is.
     */
    fun onReceiveDriverModifyDestination(orderProperty: HllOrderInfo?) {
        offline("onReceiveDriverModifyDestination修改地址接收到地图修改确认回调 ")
        val orderStatus = delegate.vm().orderStatus.value
        if (orderStatus == OrderStatus.ORDER_LOADED.value) {
            newDest?.let { dest ->
                orderProperty?.endLatLng = com.wellaria.zenverex.map.common.model.LatLng(
                    dest.latLonGcj.latitude,
                    dest.latLonGcj.longitude
                )
                orderProperty?.endAddress = dest.name
                delegate.vm().getOrderInfoValue()?.let { orderInfo ->
                    delegate.activity().strategyManager.obtainSpecific(MapStrategy::class.java)
                        ?.changeDestination(orderInfo, orderProperty, null)
                }
            }
        }
    }

    /**
     * Clears the delayed handler tasks first, then closes both popups this strategy may have open.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mHandler.removeCallbacksAndMessages(null)
        destChangeResultPopUpWindow?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        popUpBuilder?.popUpWindow?.dismiss()
    }

    override fun handle(vararg data: Any?) {
    }

}
