package com.bellarix.module_order.view.rideshare.waiting.strategy

import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.google.gson.JsonObject
import com.sydavex.base.config.driverConsultLoop
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.GsonUtil
import com.sydavex.util.SpannerHelper
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.showWarnMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.dialogs.SydaVexLoadingDialog
import com.bellarix.lib_common_base.model.DriverConsultVOList
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.orderIdOf
import com.bellarix.lib_common_base.model.orderTrackList
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.module_order.view.new_order_detail.trackDriverDispatchFeePopupClick
import com.bellarix.module_order.view.new_order_detail.trackDriverDispatchFeePopupExpo
import com.bellarix.module_order.view.new_order_detail.trackPriceAgreeClick
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import com.bellarix.module_order.view.rideshare.waiting.trackPriceAgreeExpo
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageClick
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageModuleExpo
import com.bellarix.module_order.view.rideshare.waiting.bargain.RideShareBargainItem

/**
 * Strategy handling driver bargain (consult) offers while waiting for a ride share match.
 *
 * - Requests the driver consult list on the first MATCHING update, then every [driverConsultLoop] updates.
 * - Shows the bargain card while the driver consult list is non-empty.
 * - Dismisses the confirmation dialog and stops the card countdown when the order is no longer MATCHING.
 * - Responds to mqtt driver consult status events to trigger an immediate driver consult list refresh.
 *
 * Bargain card interactions:
 * - 同意: when the dispatch fee popup experiment is hit and the remaining time exceeds the configured
 *   threshold, shows a confirmation dialog; otherwise calls userCompleteConsult directly.
 */
class RideShareWaitingBargainStrategy(
    val delegate: IRideShareWaitingDelegate
) : IRideShareWaitingStrategy() {

    override val mVM: RideShareWaitingVM get() = delegate.vm()
    override val mBinding: ActivityRideShareWaitingBinding get() = delegate.binding()
    override val activity: RideShareWaitingActivity get() = delegate.activity()

    override val phase: MainPhase = MainPhase.INIT

    // Counts order info updates while MATCHING to pace the driver consult list refresh
    private var orderPollCount = 0
    private var hasFirstRequested = false

    // Last bargain item the user agreed to
    private var clickedBargainItem: RideShareBargainItem? = null

    // Dialog timer for confirmation dialog countdown
    private var dialogTimer: CountDownTimer? = null

    var confirmDialog: AlertDialog? = null


    private val loading by lazy { SydaVexLoadingDialog(activity) }
    private var sensorCloseEvent = true


    private val driverConsultMqttPushMsg =
        object : MqttPushMsg("monitor.driver.consult.status.event") {
            override fun dispatchMessage(message: MqttMsg) {
                super.dispatchMessage(message)
                handleDriverConsultMqtt(message)
            }
        }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // mqtt driverConsultStatusEvent
        MqttSingleManager.getInstance().subscribePush(driverConsultMqttPushMsg)

        // observe bargainDriverModel — show/hide bargain card
        mVM.bargainDriverModel.observe(owner) { model ->
            val items = RideShareBargainItem.fromConsultList(model?.driverConsultVOList)
            if (items.isNotEmpty()) {
                // Price-agree exposure is tracked only on the hidden-to-visible transition, while
                // the module exposure below is tracked on every non-empty refresh.
                if (mBinding.bargainView.visibility != View.VISIBLE) {
                    trackPriceAgreeExpo(
                        mVM.orderUuid.value.orEmpty(),
                        mVM.orderInfoValue()?.categoryTitle ?: ""
                    )
                    setVisible(mBinding.bargainView)
                }
                mBinding.bargainView.updateData(items)
                trackWaitPageModuleExpo("议价模块")
            } else {
                setGone(mBinding.bargainView)
            }
        }

        // observe userCompleteConsultResult
        mVM.userCompleteConsultResult.observe(owner) { result ->
            dismissLoading()
            result?.let {
                if (!it.msg.isNullOrEmpty()) {
                    activity.showWarnMessage(it.msg)
                }
                if (it.isSuccess()) {
                    // The list is re-requested whether or not the consult succeeded.
                    mVM.driverConsultList()
                } else {
                    mVM.driverConsultList()
                }
            }
        }

        // bargain card — 同意
        mBinding.bargainView.onAgreeClick = { item -> onAgreeBtnClick(item) }

        // bargain card — all items expired (countdown ended)
        mBinding.bargainView.onAllExpired = { setGone(mBinding.bargainView) }
    }

    override fun onOrderInfoUpdate(model: OrderInfoModel) {
        // Non-MATCHING updates return before counting, so orderPollCount only advances while
        // MATCHING.
        if (model.orderStatus != OrderStatus.MATCHING.value) {
            // Order no longer MATCHING — dismiss the confirmation dialog and stop the card countdown
            dismissConfirmDialog()
            mBinding.bargainView.stopCountdown()
            return
        }
        // First MATCHING update -> immediately request driver consult list
        if (!hasFirstRequested) {
            // Set once per strategy instance and never reset. A later return to MATCHING does not
            // trigger another immediate request.
            hasFirstRequested = true
            mVM.driverConsultList()
            return
        }
        // Afterwards every [driverConsultLoop] updates while MATCHING
        loopDriverConsultList()
    }

    /**
     * Fetch driver consult list every [driverConsultLoop] order info updates.
     */
    private fun loopDriverConsultList() {
        orderPollCount++
        if (orderPollCount % driverConsultLoop() == 0) {
            // Resetting keeps the counter within 0 until driverConsultLoop() - 1, so it cannot
            // overflow on long waits.
            orderPollCount = 0
            mVM.driverConsultList()
        }
    }

    // ---------- Bargain card interactions ----------

    /**
     * Bargain "同意":
     * - dispatch fee popup experiment hit and remaining time > configured threshold (default 3s): show confirmation dialog
     * - otherwise: call userCompleteConsult directly
     */
    private fun onAgreeBtnClick(item: RideShareBargainItem) {
        trackWaitPageClick(
            orderTrackList(mVM.orderInfoValue()),
            "议价-同意",
            orderIdOf(mVM.orderInfoValue()),
            mVM.orderInfoValue()?.orderSourcePage
        )
        if (AbTestCommonManager.hitAbtestDispatchFeePopup()) {
            clickedBargainItem = item
            // Stops the countdown of any previous dialog before a new item is handled.
            dialogTimer?.cancel()
            // Rounds the remaining time up to whole seconds, e.g. 2001 ms left gives 3 and 1000 ms
            // gives 1. An expired item gives 0 or less, so it always takes the direct path below.
            val remainSeconds = ((item.bargainInvalidMs - Aerial.currentTime()) + 999) / 1000
            // Track: agree button click
            trackPriceAgreeClick(
                item.orderUuid,
                item.markupYuan,
                item.distance,
                item.driverId.toString(),
                remainSeconds.toString(),
                mVM.orderInfoValue()?.categoryTitle ?: ""
            )
            val dialogShowTime =
                GeneralConfigManager.dispatchFeeAgreeTimeoutSecond().toIntOrNull() ?: 3
            // Strictly greater. With the default of 3, an item with exactly 3 seconds left is
            // agreed to without a dialog.
            if (remainSeconds > dialogShowTime) {
                showConfirmDialog(item, remainSeconds)
            } else {
                mVM.userCompleteConsult(item.consultId, "加价成功，行程结束需支付给车主～")
                showLoading()
            }
        } else {
            // Track: agree button click
            val remainSeconds = ((item.bargainInvalidMs - Aerial.currentTime()) + 999) / 1000
            trackPriceAgreeClick(
                item.orderUuid,
                item.markupYuan,
                item.distance,
                item.driverId.toString(),
                remainSeconds.toString(),
                mVM.orderInfoValue()?.categoryTitle ?: ""
            )
            mVM.userCompleteConsult(item.consultId, "")
            showLoading()
        }
    }

    /**
     * Shows confirmation dialog when the remaining time exceeds the configured threshold.
     * Uses shared dialogTimer to refresh bargain item remaining time.
     */
    private fun showConfirmDialog(item: RideShareBargainItem, remainSeconds: Long) {
        val titleText = "确定同意加${item.markupYuan}元调度费吗？"
        val title: CharSequence = createSpannableString(titleText, item.markupYuan)
        val msgText = "行程结束需支付给车主\n${remainSeconds}秒后车主离开"
        val content: CharSequence =
            createSpannableString(msgText, remainSeconds.toString())

        // Reset for each dialog. Both buttons clear it, so only dismissals not caused by a button
        // (back, outside touch, countdown expiry) are tracked as "关闭".
        sensorCloseEvent = true
        confirmDialog = SydaVexAlertDialogBuilder(activity)
            .setTitle(title)
            .setMessage(content)
            .setNegativeButton("取消") { _, _ ->
                sensorCloseEvent = false
                confirmDialog?.dismiss()
                // 调度费确认弹窗埋点
                trackDriverDispatchFeePopupClick(item.orderUuid, "取消")
            }
            .setPositiveButton("确定") { _, _ ->
                sensorCloseEvent = false
                // 调度费确认弹窗埋点
                trackDriverDispatchFeePopupClick(item.orderUuid, "确定")
                mVM.userCompleteConsult(item.consultId, "加价成功，行程结束需支付给车主～")
                showLoading()
            }.show()
        // Registered after show(). Every dismissal, including the timer's own, stops and clears
        // the timer so it no longer updates a closed dialog.
        confirmDialog?.setOnDismissListener {
            if (sensorCloseEvent) {
                trackDriverDispatchFeePopupClick(item.orderUuid, "关闭")
            }
            dialogTimer?.cancel()
            dialogTimer = null
        }
        // 调度费确认弹窗曝光
        trackDriverDispatchFeePopupExpo(item.orderUuid)

        startDialogCountDown(item, remainSeconds)
    }

    /**
     * Starts a 500ms-tick countdown indicating when bargain expires.
     * Updates dialog message with remaining seconds; dismisses when ≤ 0.
     */
    private fun startDialogCountDown(item: RideShareBargainItem, totalSeconds: Long) {
        dialogTimer?.cancel()
        // The 500 ms tick means the rounded-up seconds shown change at most half a second after
        // each boundary. The total duration only bounds the timer.
        dialogTimer = object : CountDownTimer(totalSeconds * 1000L, 500L) {
            override fun onTick(millisUntilFinished: Long) {
                // Remaining time is recomputed from the item's deadline on each tick instead of
                // from millisUntilFinished, so the text follows Aerial.currentTime() even if ticks
                // are delayed.
                val remainMs = item.bargainInvalidMs - Aerial.currentTime()
                if (remainMs <= 0) {
                    confirmDialog?.dismiss()
                    return
                }
                // Same round-up as the click handler, so the dialog starts from the seconds value
                // tracked on click.
                val remainSec = (remainMs + 999) / 1000
                val msg: CharSequence = createSpannableString(
                    "行程结束需支付给车主\n${remainSec}秒后车主离开", remainSec.toString()
                )
                confirmDialog?.setMessage(msg)
            }

            override fun onFinish() {
                // Also dismisses when the deadline is still a fraction of a second away, because
                // the timer length was rounded up to whole seconds.
                confirmDialog?.dismiss()
            }
        }
        dialogTimer?.start()
    }

    /**
     * Creates a [SpannableStringBuilder][android.text.SpannableStringBuilder] with bold and
     * color_00CAE1 applied to the [keyword] text found in [text].
     */
    fun createSpannableString(text: String, keyword: String): SpannableStringBuilder {
        return SpannerHelper.Builder()
            .setContext(activity)
            .setText(text)
            .setKeywords(keyword)
            .setBoldFlags(true)
            .setColors(R.color.color_00CAE1)
            .setUseBuilder(true)
            .build().spannableBuilder
    }


    /**
     * Safe to call when no dialog or timer exists. Dismissing also runs the dismiss listener,
     * which may track "关闭".
     */
    private fun dismissConfirmDialog() {
        confirmDialog?.dismiss()
        dialogTimer?.cancel()
        dialogTimer = null
    }

    private fun showLoading() {
        loading.setMessage("订单正在确认中")
        loading.show()
    }

    private fun dismissLoading() {
        // A dialog cannot be dismissed once its activity window is gone, so this returns early in
        // that case.
        if (!ActivityUtils.isActivityAlive(activity)) return
        loading.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Handle mqtt driverConsultStatusEvent — trigger immediate driver consult list refresh
     * when the event targets the current order.
     */
    private fun handleDriverConsultMqtt(message: MqttMsg) {
        // Skip if order is already terminal
        val currentStatus = mVM.orderInfoValue()?.orderStatus
        // A null status is not in the list, so the event is still handled before order info
        // arrives.
        if (currentStatus in listOf(
                OrderStatus.COMPLETED.value,
                OrderStatus.DRIVER_REJECTED.value,
                OrderStatus.ORDER_TIMEOUT.value,
                OrderStatus.DRIVER_COMPLETED.value,
                OrderStatus.SEND_BILL.value
            )
        ) return

        val envelope = GsonUtil.fromJson(message.bizContent, JsonObject::class.java)
        val orderId = envelope?.get("orderId")?.asString ?: ""
        // Events for other orders are ignored.
        if (orderId == mVM.orderUuid.value) {
            mVM.driverConsultList()
            online("driverConsult, 司机议价 orderId=$orderId")
        }
    }

    /**
     * Returns the unexpired driver consult whose markup does not exceed the user's own extra fee,
     * preferring the smallest eda, then the earliest bargain start, then the lowest markup.
     * Returns null when no such consult exists.
     *
     * @param userExtraFee  user's own dispatch extra fee in fen (分)
     */
    fun findMatchingBargainDriver(userExtraFee: Long): DriverConsultVOList? {
        val consultList = mVM.bargainDriverModel.value?.driverConsultVOList ?: return null
        return consultList
            .filter { item ->
                val invalidMs = item.bargainInvalidAt?.parseLongOrZero() ?: 0L
                // A null deadline becomes 0 and is dropped as expired. A null markup counts as 0
                // and always passes the fee cap.
                invalidMs >= Aerial.currentTime() && (item.markupFen ?: 0) <= userExtraFee
            }
            .sortedWith(
                compareBy(
                    { it.eda },
                    { it.bargainStartAt?.parseLongOrZero() },
                    { it.markupFen },
                )
            )
            .firstOrNull()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Pairs with the subscribe in onCreate so the push object does not outlive this strategy.
        MqttSingleManager.getInstance().unSubscribePush(driverConsultMqttPushMsg)
        dismissConfirmDialog()
        // The card countdown is stopped here as well as on non-MATCHING updates, since destruction
        // can happen while still MATCHING.
        mBinding.bargainView.stopCountdown()
    }

    override fun handle(vararg data: Any?) {}
}
