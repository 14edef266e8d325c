/*
 * Drives the driver-bargain flow while an order is in matching status. It watches the view model
 * for consult results and for the driver list. It lets the user accept a driver's markup either at
 * once or through a confirmation dialog whose countdown refreshes itself. Each call to handleOrder
 * counts toward a periodic refresh of the driver list. The dialog, timer, clicked driver and close
 * flag are shared state, and dismissDialog clears the dialog and timer together.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.config.driverConsultLoop
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.SpannerHelper
import com.sydavex.util.showWarnMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.dialogs.SydaVexLoadingDialog
import com.bellarix.lib_common_base.model.DriverConsultVOList
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.trackDriverDispatchFeePopupClick
import com.bellarix.module_order.view.new_order_detail.trackDriverDispatchFeePopupExpo
import com.bellarix.module_order.view.new_order_detail.trackPriceAgreeClick
import kotlin.collections.sortedWith
import kotlin.comparisons.compareBy
import kotlin.text.toIntOrNull

class BargainStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(),OrderObserver {

    /**
     * Counts handleOrder calls between driver-list refreshes.
     */
    private var count = 0

    private val loading: SydaVexLoadingDialog by lazy {
        SydaVexLoadingDialog(delegate.activity())
    }
    /**
     * Stays true until a dialog button is pressed, so the dismiss listener reports a close only
     * when no button caused the dismissal.
     */
    private var sensorCloseEvent: Boolean = true
    var dialog: AlertDialog? = null
    private var timer: CountDownTimer? = null
    /**
     * The driver last offered in the dialog; the bargainDriverModel observer closes the dialog
     * once this driver leaves the list.
     */
    private var clickDriverConsult: DriverConsultVOList? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        delegate.vm().userCompleteConsult.observe(owner) {
            dismissLoading()
            if (it != null) {
                // A failed consult refreshes the driver list so stale offers are replaced.
                if (!it.isSuccess()) {
                    driverConsultList()
                }
                if (!it.msg.isNullOrEmpty()) {
                    showWarnMessage(delegate.activity(), it.msg)
                }
            }
        }
        delegate.vm().bargainDriverModel.observe(owner) {
            if (it != null) {
                delegate.binding().orderMatchingLayout.updateFloatView()
                // A null driver list also makes find return null, so the dialog closes then too.
                if (it.driverConsultVOList?.find { driver -> driver.driverId == clickDriverConsult?.driverId } == null) {
                    dismissDialog()
                }
            }
        }
    }

    fun userCompleteConsult(
        model: DriverConsultVOList?,
        isFormBargainView: Boolean = false
    ) {
        if (model == null) return
        // The confirmation dialog appears only when the A/B test is hit and the call comes from
        // the bargain view; every other call requests the consult directly.
        if (AbTestCommonManager.hitAbtestDispatchFeePopup() && isFormBargainView) {
            clickDriverConsult = model
            timer?.cancel()
            // Rounds the remaining time up to whole seconds, e.g. 4001 remaining gives (4001 +
            // 999) / 1000 = 5.
            val invalidCountDown =
                ((model.bargainInvalid - Aerial.currentTime()) + 999) / 1000
            trackPriceAgreeClick(
                delegate.vm().orderInfoValue?.orderUuid ?: "",
                model.markupFen?.fen2YuanPrice() ?: "",
                model.distance,
                model.driverId?.toString() ?: "",
                invalidCountDown.toString(),
                delegate.vm().orderInfoValue?.categoryTitle ?: ""
            )
            // The threshold comes from config, or 3 when it does not parse as an Int; with 5
            // seconds left and a threshold of 3, the dialog is shown.
            if (invalidCountDown > (GeneralConfigManager.dispatchFeeAgreeTimeoutSecond()
                    .toIntOrNull() ?: 3)
            ) {
                val markupFen = model.markupFen?.fen2YuanPrice() ?: ""
                val title = createSpannableString(
                    "确定同意加${markupFen}元调度费吗？",
                    markupFen
                )

                val content = createSpannableString(
                    "行程结束需支付给司机\n${invalidCountDown}秒后司机离开",
                    invalidCountDown.toString()
                )
                // Reset for each new dialog, since a button press on an earlier dialog set it
                // false.
                sensorCloseEvent = true

                dialog =
                    SydaVexAlertDialogBuilder(delegate.activity())
                        .setTitle(title)
                        .setMessage(content)
                        .setNegativeButton(
                            "取消"
                        ) { dialog1, _ ->
                            sensorCloseEvent = false
                            // Dismisses through the field, which the countdown also uses, rather
                            // than the callback's dialog1.
                            dialog?.dismiss()
                            trackDriverDispatchFeePopupClick(model.orderUuid ?: "", "取消")
                        }.setPositiveButton(
                            "确定"
                        ) { dialog1, _ ->
                            sensorCloseEvent = false
                            trackDriverDispatchFeePopupClick(model.orderUuid ?: "", "确定")
                            // Without a consultId, no request is sent and no loading is shown.
                            model.consultId?.let {
                                delegate.vm()
                                    .userCompleteConsult(it, "")
                                showLoading()
                            }
                        }.show()
                // Set after show(); whatever closes the dialog, the timer is stopped and cleared
                // here.
                dialog?.setOnDismissListener {
                    if (sensorCloseEvent) {
                        trackDriverDispatchFeePopupClick(model.orderUuid ?: "", "关闭")
                    }
                    timer?.cancel()
                    timer = null
                }
                trackDriverDispatchFeePopupExpo(model.orderUuid ?: "")
                startCountDownTimer(model, invalidCountDown)
            } else {
                // When too little time remains for a dialog, the consult is sent at once with a
                // message instead of an empty one.
                model.consultId?.let { delegate.vm().userCompleteConsult(it, "加价成功，行程结束需支付给司机～") ; showLoading() }
            }
        } else {
            model.consultId?.let { delegate.vm().userCompleteConsult(it, "") ; showLoading()}
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
        timer?.cancel()
        timer = null
    }

    private fun createSpannableString(
        text: String,
        allText: String
    ): SpannableStringBuilder {
        return SpannerHelper
            .Builder()
            .setContext(delegate.activity())
            .setText(text)
            .setKeywords(allText)
            .setBoldFlags(true)
            .setColors(R.color.color_00CAE1)
            .setUseBuilder(true)
            .build()
            .spannableBuilder
    }


    private fun startCountDownTimer(item: DriverConsultVOList, invalidCountDown: Long) {
        timer?.cancel()
        // Ticks every 500 ms, but the shown seconds are recomputed from bargainInvalid rather than
        // from millisUntilFinished.
        timer = object : CountDownTimer(invalidCountDown * 1000, 500L) {
            override fun onTick(millisUntilFinished: Long) {
                val invalid = item.bargainInvalid - Aerial.currentTime()
                if (invalid <= 0) {
                    dialog?.dismiss()
                } else {
                    val invalidSecond = ((invalid) + 999) / 1000
                    createSpannableString(
                        "行程结束需支付给司机\n${invalidSecond}秒后司机离开",
                        invalidSecond.toString()
                    ).let {
                        dialog?.setMessage(it)
                    }
                }
            }

            override fun onFinish() {
                dialog?.dismiss()
            }
        }
        timer?.start()
    }

    fun driverConsultList(reset: Boolean = false) {
        delegate.vm().driverConsultList(reset)
    }

    private fun showLoading() {
        loading.setMessage("订单正在确认中")
        loading.show()
    }

    private fun dismissLoading() {
        // Only touches the dialog while the activity is still alive.
        if (ActivityUtils.isActivityAlive(delegate.activity())) {
            if (loading.isShowing) {
                loading
            } else {
                null
            }?.dismiss()
        }
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handleOrder(orderInfo: OrderInfoModel) {
        // Every order update in matching status counts toward the periodic refresh.
        loopDriverConsultList()
    }

    override fun handleOtherStatus(orderInfo: OrderInfoModel) {
        // Chooses OrderObserver's handleOtherStatus explicitly, then closes any open dialog once
        // the order leaves matching.
        super<OrderObserver>.handleOtherStatus(orderInfo)
        dismissDialog()
    }

    /**
     * Keeps drivers whose offer has not expired and whose markup is at most userExtraFee. A null
     * expiry parses as 0 and is dropped, and a null markup counts as 0. The rest are sorted by
     * eda, then bargain start, then markup, ascending, and the first is returned, or null if none
     * remain.
     */
    fun findMatchingBargainDriver(userExtraFee: Long): DriverConsultVOList? {
        return delegate.vm().bargainDriverModel.value?.driverConsultVOList
            ?.filter {
                ((it.bargainInvalidAt?.parseLongOrZero() ?: 0L) >= Aerial.currentTime()) &&
                    (it.markupFen ?: 0) <= userExtraFee
            }
            ?.sortedWith(
                compareBy(
                    { it.eda },
                    { it.bargainStartAt?.parseLongOrZero() },
                    { it.markupFen }
                )
            )
            ?.firstOrNull()
    }

    private fun loopDriverConsultList() {
        // With a loop value of 3, calls 1 and 2 only count up, and call 3 fetches the list and
        // resets the counter to 0.
        count++
        if (count % driverConsultLoop() == 0) {
            count = 0
            driverConsultList()
        }
    }


    override fun targetStatus(): List<Int> {
        // This strategy applies only to the MATCHING status.
        return listOf(OrderStatus.MATCHING.value)
    }

    override fun handle(vararg data: Any?) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops the timer and dialog so neither outlives the owner.
        dismissDialog()
    }
}
