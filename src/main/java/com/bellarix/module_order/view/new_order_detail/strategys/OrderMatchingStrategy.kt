/*
 * Runs the order-detail screen while an order is in the MATCHING status, as one strategy among
 * several registered with the activity's strategy manager. onCreate subscribes to the view model's
 * LiveData, and every later order update enters through handleOrder, which may redirect to another
 * waiting page or else refresh tracking, the service fee, the wait animation and redispatch state.
 * Sibling strategies (pay, bottom card, bargain, dialogs, add-on, add-category) are looked up on
 * each access and may be absent. State shared beyond this object includes OrderLockManager,
 * UserWaitDriverNum's reset, the "editOrderStatusTime" KV entry and the activity's delayed
 * messages 103 and 104.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.QuickResponseManager
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.DriverConsultVOList
import com.bellarix.lib_common_base.model.DriverNumResultModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.isRideShareInfo
import com.bellarix.lib_common_base.model.orderPayBasicNos
import com.bellarix.lib_common_base.module.route.OrderWaitingNavigator
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.dialog.MultiCategoryCallingDialog
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager
import com.bellarix.module_order.view.new_order_detail.matching.OrderMatchingCallback
import com.bellarix.module_order.view.new_order_detail.trackGratefulToastExpo
import com.bellarix.module_order.view.new_order_detail.trackOrderTransferClick
import com.bellarix.module_order.view.new_order_detail.trackPageWaitExpo
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitDriverNum
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitTimer

/**
 * Also serves as the OrderMatchingCallback that orderMatchingLayout receives in onCreate, so the
 * layout's cancel, fee-payment, title and lock events come back through the overrides below.
 */
class OrderMatchingStrategy(
    val delegate: IOrderDetailDelegate
) : INewOrderDetailStrategy(), OrderObserver, OrderMatchingCallback {

    /**
     * Like the getters after it, this queries the strategy manager on every access instead of
     * caching, so it yields null whenever that strategy isn't registered and each use goes through
     * a safe call.
     */
    private val payStrategy: OrderDetailPayStrategy?
        get() = delegate.activity().strategyManager.obtainSpecific(OrderDetailPayStrategy::class.java)


    private val bottomCardStrategy: BottomCardStrategy?
        get() = delegate.activity().strategyManager.obtainSpecific(BottomCardStrategy::class.java)

    private val bargainStrategy: BargainStrategy?
        get() = delegate.activity().strategyManager.obtainSpecific(BargainStrategy::class.java)

    private val dialogManagerStrategy: DialogManagerStrategy?
        get() = delegate.activity().strategyManager.obtainSpecific(DialogManagerStrategy::class.java)

    private val additionalStrategy: OrderMatchingAdditionalStrategy?
        get() = delegate.activity()
            .strategyManager
            .obtainSpecific(OrderMatchingAdditionalStrategy::class.java)

    private val addCategoryStrategy: OrderMatchingAddCategoryStrategy?
        get() = delegate.activity()
            .strategyManager
            .obtainSpecific(OrderMatchingAddCategoryStrategy::class.java)

    /**
     * True from the moment a pay token is handed to the pay strategy until one of its three
     * callbacks runs; other code can read it but only this class sets it.
     */
    var isServiceFeePaying: Boolean = false
        private set
    /**
     * Held so release and onDestroy can dismiss the dialog opened after the wait animation
     * finishes.
     */
    private var multiCategoryCallingDialog: MultiCategoryCallingDialog? = null
    /**
     * One-shot guard: trackPageWaitExpo fires only for the first order this instance handles.
     */
    private var isWait = true
    /**
     * Built on first use; requires the delegate's view model to be an OrderDetailViewModel, since
     * the cast fails otherwise.
     */
    private val userWaitTimer by lazy {
        UserWaitTimer(
            delegate.vm() as OrderDetailViewModel,
            delegate.activity().lifecycleScope
        )
    }
    private val userWaitDriverNum by lazy {
        UserWaitDriverNum(
            delegate.vm() as OrderDetailViewModel, delegate.activity().lifecycleScope
        )
    }
    /**
     * Makes the first handleOrder call start with OrderLockManager.isLocking cleared; later calls
     * leave the shared flag alone.
     */
    private var isFirstHandleOrder = true

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The safe call skips the cancel wiring and animation setup when the layout has no new
        // wait-animation view.
        delegate.binding().orderMatchingLayout.wlOrderWaitAnimationNew?.apply {
            mBinding.cancelView.setOnClickListener {
                offline("wlOrderWaitAnimation, tvCancel click")
                onCancelClick()
                trackOrderTransferClick(delegate.vm().orderInfoValue)
            }
            initialize(
                delegate.vm() as OrderDetailViewModel,
                delegate.activity().lifecycleScope
            )
        }
        // Passes this as the callback, which is how the layout reaches onCancelClick,
        // onServiceFeePayment and the lock overrides.
        delegate.binding().orderMatchingLayout.initialize(delegate, this)
        (delegate.vm()).serviceFeeAmountList.observe(owner) {
            // Null emissions are ignored; only ret 0 renders the thank-fee section.
            it ?: return@observe
            offline("serviceFeeAmountList, ret : ${it.ret}")
            if (it.ret == 0) {
                delegate.binding().orderMatchingLayout.renderThankFee()
            }
        }
        (delegate.vm()).compensationModel.observe(owner) {
            it ?: return@observe
            // Needs both a compensation model and a current order; showOvertimeCompensation just
            // re-runs the layout update.
            val orderInfo = delegate.vm().orderInfoValue ?: return@observe
            offline("compensationModel, $it")
            showOvertimeCompensation(orderInfo)
        }
        (delegate.vm()).realtimePickUpModel.observe(owner) {
            // Every emission, whatever its value, goes through realtimePickUp, which schedules
            // message 103 again.
            realtimePickUp()
        }
        (delegate.vm()).initCountDownNum.observe(owner) { given ->
            if (given) {
                // The wait timer is only started when the "senSorWaitExpo" KV flag is true, while
                // the activity is notified of the current order either way.
                if (XlNewKv.getCommon("senSorWaitExpo", false) == true) {
                    offline("initCountDownNum,userWaitTimer.initialize")
                    userWaitTimer.initialize()
                }
                delegate.vm().orderInfoValue?.let {
                    delegate.activity().notify(it)
                    offline("initCountDownNum,notify")
                }
            }
        }
        // With ret 0, a blank pay token is treated as already paid and goes straight to the
        // success path, while a token opens the cashier through the pay strategy; any other ret
        // shows the server message. The monitor report runs in every case.
        delegate.vm().serviceFeePaymentResult.observe(owner) {
            it ?: return@observe
            if (it.ret == 0) {
                if (it.data?.payToken.isNullOrBlank()) {
                    onServiceFeePaySuccess()
                } else {
                    serviceFeePaymentResult(it.data)
                }
            } else {
                showWarnMessage(delegate.activity(), it.msg)
            }
            XLPayMonitor.reportPayUrlReport(
                "user.order.serviceFee.payment", it.ret, it.msg.orEmpty(), XLPayMonitor.XLPayScene.ThankFee
            )
        }
        // Null results are skipped; non-null ones may also schedule the next poll.
        delegate.vm().driverNum.observe(owner) { pdm ->
            pdm?.let {
                updateDriverNum(it)
            }
        }
        delegate.vm().poiGuideModel.observe(owner) {
            if (it.ret == 0)
                // Only a ret of 0 refreshes the floating view.
                delegate.binding().orderMatchingLayout.updateFloatView()
        }
    }

    /**
     * Because animate is false, hideWaitAnimation takes the no-argument cancelAnimation path, so
     * the needSensor value passed here is not forwarded.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        hideWaitAnimation(true, false)
    }

    override fun handle(vararg data: Any?) {
        // Starts the driver-count display and passes the enterprise-order flag to the layout.
        userWaitDriverNum.updateWithOnCreate()
        delegate.binding().orderMatchingLayout.setIsEpOrder(delegate.vm().isEpOrder)
    }

    /**
     * The redirect check runs first: when it navigates away, the activity finishes and none of the
     * later refreshes run. The layout's float view and update come last so they see any state
     * reset by orderFirstRedispatch.
     */
    override fun handleOrder(orderInfo: OrderInfoModel) {
        if (isFirstHandleOrder) {
            isFirstHandleOrder = false
            OrderLockManager.isLocking = false
        }
        if (jumpToOtherPage(orderInfo)) {
            delegate.activity().finish()
            return
        }
        sensorWait(orderInfo)
        requestServiceFee(orderInfo)
        playWaitAnimation(orderInfo)
        orderFirstRedispatch(orderInfo)
        delegate.binding().orderMatchingLayout.updateFloatView()
        delegate.binding().orderMatchingLayout.update()
    }

    private fun updateDriverNum(dm: DriverNumResultModel) {
        dm.driverNum?.let {
            // The layout title is refreshed only after the counter accepts a non-null driverNum;
            // hitDriverNum null counts as false.
            userWaitDriverNum.update(dm.hitDriverNum ?: false, it) {
                delegate.binding().orderMatchingLayout.updateTitle()
            }
        }
        if (dm.hitDriverNum == true) {
            // A hit schedules message 104 after pollingNumMills, which cancelUserWaitDriverNum
            // removes again.
            delegate.activity().sendEmptyMessageDelayed(104, dm.pollingNumMills)
        }
    }

    /**
     * Returns true only when it has started navigation, telling handleOrder to finish this screen.
     * Redirects are considered only for lastDispatchType 1 or 2.
     */
    private fun jumpToOtherPage(orderInfo: OrderInfoModel): Boolean {
        return when {
            // Any other dispatch type, including null, keeps the user here; for example
            // lastDispatchType 0 only logs and returns false.
            orderInfo.lastDispatchType != 2 && orderInfo.lastDispatchType != 1 -> {
                offline("jumpToElderWaiting,pageFrom = ${delegate.vm().pageFrom.value}, lastDispatchType = ${orderInfo.lastDispatchType}")
                false
            }

            // Compared with true so a null flag does not redirect.
            orderInfo.isOldManAccessibleOrder == true -> {
                XlRouterProxy.newInstance("sydavex://elder/order/orderwaiting").put("orderUuid", orderInfo.orderUuid)
                    .put("needFeeDetail", 1)
                    .navigation()
                true
            }

            // Whether the ride-share waiting page applies is decided by the navigator from status,
            // multi-category, page style and order source.
            OrderWaitingNavigator.shouldNavigateToRideShareWaiting(
                orderStatus = orderInfo.orderStatus,
                isMultiCategory = orderInfo.isRideShareInfo(),
                waitingPickUpPageStyleType = orderInfo.waitingPickUpPageStyleType,
                isRideShareOrder = OrderFrom.isRideShareOrder(
                    OrderFrom.fromType(
                        orderInfo.orderFrom
                    )
                )
            ) -> {
                // jumpToWaitingPage finishes the activity itself as well, before handleOrder's own
                // finish call.
                jumpToWaitingPage(orderInfo.orderUuid)
                true
            }

            else -> false
        }

    }

    private fun sensorWait(orderInfo: OrderInfoModel) {
        if (isWait) {
            isWait = false
            trackPageWaitExpo(orderInfo)
        }
    }

    /**
     * Asks for the fee list only while no data is cached, so after a response with data, later
     * order updates skip it; a response with null data leaves it to be requested on the next
     * update.
     */
    private fun requestServiceFee(orderInfo: OrderInfoModel) {
        if (delegate.vm().serviceFeeAmountList.value?.data == null) {
            offline("requestServiceFee, serviceFeeAmountList = ${delegate.vm().serviceFeeAmountList.value?.data}")
            delegate.vm().serviceFeeAmountList(
                orderInfo.orderUuid, orderInfo.isNewUserTag
            )
        }
    }

    private fun realtimePickUp() {
        // A constant that only appears in the log line below.
        val hitEstimatedTimeAB = true
        offline("realtimePickUp, hitEstimatedTimeAB = $hitEstimatedTimeAB, orderInfo = ${delegate.vm().orderInfoValue != null}, compensationModel = ${delegate.vm().compensationModel.value != null}")
        // The layout is updated only when both the order and a compensation model are present.
        if (delegate.vm().orderInfoValue != null && delegate.vm().compensationModel.value != null) {
            offline("realtimePickUp, orderMatchingLayout.update")
            delegate.binding().orderMatchingLayout.update()
        }
        // Rescheduled on every call, even when the update above was skipped.
        delegate.activity().sendEmptyMessageDelayed(
            103, delegate.vm().realtimePickUpLoopTime()
        )
    }

    /**
     * Sets the paying flag before handing off; hasPrePay falls back to false and the token to an
     * empty string when data is null.
     */
    private fun serviceFeePaymentResult(data: OrderPrePayResultModel?) {
        isServiceFeePaying = true
        payStrategy?.apply {
            pay(
                scene = HllPayScene.ThankFee,
                hasPrePay = data?.isHalfScreenCashier() ?: false,
                orderUuids = delegate.vm().orderInfoValue.orderPayBasicNos(),
                payToken = data?.payToken ?: "",
                tag = "hll_thank_fee_pay_result",
                callback = object : HllPayResultCallback {

                    // Shares the success handling with the no-token branch in the payment-result
                    // observer.
                    override fun success() {
                        this@OrderMatchingStrategy.isServiceFeePaying = false
                        onServiceFeePaySuccess()
                    }

                    // Cancel and unknown results are handled alike: clear the flag and ask to
                    // close an aggregation payment.
                    override fun cancel(code: Int) {
                        this@OrderMatchingStrategy.isServiceFeePaying = false
                        // 聚合订单
                        closeAggregationServiceFeePayment()
                    }

                    override fun unknown(code: Int) {
                        this@OrderMatchingStrategy.isServiceFeePaying = false
                        // 聚合订单
                        closeAggregationServiceFeePayment()
                    }
                }
            )
        }

    }

    /**
     * Only aggregation orders send a close request, with an empty string when requestBasicNo is
     * null.
     */
    private fun closeAggregationServiceFeePayment() {
        val orderInfo = delegate.vm().orderInfoValue ?: return
        if (!orderInfo.isAggregationOrder) return
        (delegate.vm() as OrderDetailViewModel).serviceFeePaymentClose(
            orderInfo.requestBasicNo ?: ""

        )
    }

    /**
     * Updates the thank-fee UI, refreshes the driver consult list and the add-category pop-up,
     * then dismisses any open cancel dialog.
     */
    private fun onServiceFeePaySuccess() {
        delegate.binding().orderMatchingLayout.thankFeePaySuccess()
        bargainStrategy?.driverConsultList()
        trackGratefulToastExpo(delegate.vm().orderInfoValue, "调度费添加成功")
        addCategoryStrategy?.refreshDialogPop(true)
        // Posted to the root view, so the toast shows on a later pass of the main loop rather than
        // inside this call.
        delegate.binding().root.post {
            showSuccessMessage(
                delegate.activity(),
                "调度费添加成功，接单概率将大幅度提升"
            )
        }
        dialogManagerStrategy?.dismissOrderCancelDialog()
    }

    /**
     * isCancel is local to each call and captured by the end callback, so each started animation
     * runs its end logic at most once.
     */
    private fun playWaitAnimation(orderInfo: OrderInfoModel) {
        var isCancel = false
        delegate.binding().orderMatchingLayout.wlOrderWaitAnimationNew?.playOrderAnim(
            startAddr = delegate.vm().startAddr,
            endAddr = delegate.vm().endAddr,
            realPayFee = delegate.vm().realPayFee ?: 0,
            orderId = delegate.vm().orderUuid.value as String,
            backToOrderTime = delegate.vm().backtoorderTime,
            isUserBid = delegate.vm().isUserBid,
            onAnimationEnd = { backView, fromMatching ->
                delegate.binding().orderMatchingLayout.setCardBgForWaitAnimation(false)
                if (isCancel) return@playOrderAnim
                isCancel = true
                val jumpWaitingPage = delegate.vm().jumpWaitingPage
                val orderOnlyId = delegate.vm().orderInfoValue?.let {
                    // An empty string is used as the key when there is no current order.
                    resolveOrderOnlyId(it)
                } ?: ""
                QuickResponseManager.saveWaitAnimationEndTime(orderOnlyId)
                if (!jumpWaitingPage) {
                    // The card content fades in only when no waiting-page jump is pending.
                    crossFadeViews(backView, delegate.binding().orderMatchingLayout.cardContentView)
                }
                if (jumpWaitingPage && fromMatching) {
                    // Navigation happens only when the end came from matching; a pending jump with
                    // fromMatching false still shows the wait views below, without the cross-fade.
                    jumpToWaitingPage(orderInfo.orderUuid)
                    return@playOrderAnim
                }
                backView.postDelayed({
                    delegate.binding().waitTopView.setVisible()
                    delegate.binding().waitBottomView.setVisible()
                    // After the 1200 ms delay the dialog and notify run only if the order is still
                    // MATCHING at that point.
                    OrderStatusManager.isXXStatus(OrderStatus.MATCHING) {
                        showMultiCategoryCallingDialog(orderInfo)
                        delegate.vm().orderInfoValue?.let {
                            delegate.activity().notify(it)
                        }
                        offline("playWaitAnimation, refreshOrder")
                    }
                }, 1200L)
            },
            onAnimationStart = {
                delegate.binding().orderMatchingLayout.setCardBgForWaitAnimation(true)
                delegate.binding().waitTopView.setGone()
                delegate.binding().waitBottomView.setGone()
                delegate.binding().orderMatchingLayout.cardContentView.setGone()
            }
        )
    }

    /**
     * "downgrade" is true unless isHitAggregationABTest is exactly true, so a missing order or
     * null flag counts as downgraded. The activity is finished after navigating.
     */
    fun jumpToWaitingPage(orderUuid: String) {
        XlRouterProxy.newInstance("sydavex://order/rideShareWaiting").put("order_uuid", orderUuid)
            .put("page_from", RideShareWaitingPageFrom.ORDER_DETAIL.ordinal).put(
                "downgrade", delegate.vm().orderInfoValue?.isHitAggregationABTest != true
            ).navigation()
        delegate.activity().finish()
    }

    fun crossFadeViews(
        viewOut: View,
        viewIn: View,
        duration: Long = 800
    ) {
        // Already fully shown means there is nothing to fade; viewOut is then left untouched too.
        if (viewIn.visibility == View.VISIBLE && viewIn.alpha == 1f) {
            return
        }
        viewIn.visibility = View.VISIBLE
        viewIn.alpha = 0f

        // setListener(null) clears any listener left on viewIn's animator.
        viewIn.animate()
            .alpha(1f)
            .setDuration(duration)
            .setListener(null)

        viewOut.animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction {
                // viewOut stays laid out during the fade and is removed only when its animation
                // ends.
                viewOut.visibility = View.GONE
            }
    }

    /**
     * With animate true, cancelAnimation receives needSensor; otherwise the no-argument version is
     * used.
     */
    fun hideWaitAnimation(needSensor: Boolean = false, animate: Boolean = true) {
        val wlOrderWaitAnimationNew = delegate.binding().orderMatchingLayout.wlOrderWaitAnimationNew
        // Nothing to cancel when the animation layout is present but already hidden
        if (wlOrderWaitAnimationNew?.isVisible == false) {
            return
        }
        when {
            animate -> wlOrderWaitAnimationNew?.cancelAnimation(needSensor)
            else -> wlOrderWaitAnimationNew?.cancelAnimation()
        }
    }

    fun cancelOrderLockedAnimation() {
        delegate.binding().orderMatchingLayout.cancelOrderLockedAnimation()
    }

    fun cancelUserWaitDriverNum() {
        // Stops the driver-count updater and drops any pending message 104 together.
        userWaitDriverNum.cancel()
        delegate.activity().removeMessage(104)
    }

    /**
     * Detects a redispatch by comparing the order's editOrderStatusTime (parsed, 0 if unparseable)
     * with the value last stored in the common KV. For example, stored 0 and order "1700" triggers
     * the resets and stores 1700; a later update still carrying "1700" skips them. Because the KV
     * store is shared, the stored value outlives this screen.
     */
    private fun orderFirstRedispatch(orderInfo: OrderInfoModel) {
        val editOrderStatusTime = XlNewKv.getCommon("editOrderStatusTime", 0L) ?: 0L
        val orderStatusChanged =
            orderInfo.editOrderStatusTime.parseLongOrZero() != editOrderStatusTime
        // Only dispatch types 1 and 2 reset; other types never update the stored time.
        if (orderInfo.lastDispatchType in listOf(1, 2) && orderStatusChanged) {
            XlNewKv.putCommon("editOrderStatusTime", orderInfo.editOrderStatusTime.parseLongOrZero())
            OrderLockManager.initialize()
            UserWaitDriverNum.reset()
            userWaitTimer.initialize()
            delegate.activity().reqRealtimePickUpTotal()
            delegate.binding().lOrderProgressLayout.resetHurryUpIndex()
            (delegate.vm() as OrderDetailViewModel).userUrge()
            // Restarts driver-count polling with the activity's default delay.
            delegate.activity().sendEmptyMessageDelayed(104)
            delegate.vm().updateDynamicTrAmount(
                amount = orderInfo.dynamicTrMaxReductionAmount ?: 0,
                reset = true
            )
            bargainStrategy?.driverConsultList(true)
            // Clears car info and recalculates add-category prices after the consult list is
            // refreshed.
            delegate.vm().resetCarInfo()
            (delegate.vm() as OrderDetailViewModel).addCategoryPriceCalculation()
        }
        offline("orderFirstRedispatch,editOrderStatusTime = $editOrderStatusTime, orderStatusChanged = $orderStatusChanged, lastDispatchType = ${orderInfo.lastDispatchType}")
    }

    /**
     * Closes the thank-fee, additional and add-category dialogs and stops the wait animation with
     * the sensor flag on.
     */
    fun orderLockSuccess() {
        delegate.binding().orderMatchingLayout.dismissThankFeeDialog()
        delegate.binding().orderMatchingLayout.lockSuccess()
        hideWaitAnimation(needSensor = true)
        additionalStrategy?.dismissAdditionalDialog()
        addCategoryStrategy?.dismissAddCategoryDialog()
    }

    fun orderLockFail() {
        // Passes a fixed reason string to the layout.
        delegate.binding().orderMatchingLayout.lockFailed("receive mqtt")
    }

    private fun showOvertimeCompensation(orderInfo: OrderInfoModel) {
        delegate.binding().orderMatchingLayout.update()
    }

    /**
     * Clears the shared lock state and driver-count reset so they don't carry over to another
     * order.
     */
    fun onOrderCancelled() {
        OrderLockManager.initialize()
        UserWaitDriverNum.reset()
        offline("onOrderCancelled")
    }

    fun onAddThankFeeClick(
        fee: Int,
        isOther: Boolean
    ) {
        // Forwards the fee choice to the layout; only the log line is added here.
        delegate.binding().orderMatchingLayout.onAddThankFeeClick(fee, isOther)
        offline("onAddThankFeeClick,fee = $fee, isOther = $isOther")
    }

    override fun onCancelClick() {
        offline("onCancelClick")
        // Cancellation itself is handled by the activity.
        delegate.activity().cancelOrder()
        offline("onCancelClick")
    }

    override fun onServiceFeePayment(
        fee: Long,
        orderUuid: String?
    ) {
        // A null order id means nothing is paid, and only the log line runs.
        orderUuid?.let {
            delegate.activity().payServiceFee(fee, it)
        }
        offline("onServiceFeePayment, fee = $fee, orderUuid = $orderUuid")
    }

    override fun onTitleUpdate(title: CharSequence) {
        // The layout supplies the status title, which is shown in the order status text view.
        delegate.binding().tvOrderStatusText.text = title
    }

    override fun cancelCheckDriverNum() {
        // Stops driver-count polling, including any pending message 104.
        cancelUserWaitDriverNum()
    }

    override fun lockSuccess() {
        // Both lock outcomes hide the bottom card with the same call.
        bottomCardStrategy?.showBottomCard(false)
    }

    override fun lockFailed(reason: String) {
        bottomCardStrategy?.showBottomCard(false)
    }

    override fun userCompleteConsult(model: DriverConsultVOList?) {
        bargainStrategy?.userCompleteConsult(model)
    }

    /**
     * Full teardown for leaving the matching state: resets the shared lock, stops the animation,
     * polling and layout jobs, and dismisses the dialog without checking whether it is showing.
     */
    fun release() {
        OrderLockManager.initialize()
        OrderLockManager.isLocking = false
        hideWaitAnimation()
        cancelUserWaitDriverNum()
        delegate.binding().orderMatchingLayout.cancelWaitOrderLockJob()
        delegate.binding().orderMatchingLayout.hideThankBtn()
        delegate.binding().orderMatchingLayout.dismissThankFeeDialog()
        delegate.binding().orderMatchingLayout.hideFloatView()
        delegate.binding().orderMatchingLayout.destroyPickUpTimeCountDown()
        multiCategoryCallingDialog?.dismiss()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Resets the thank-fee rendering and dismisses the dialog only if it is still showing.
        delegate.binding().orderMatchingLayout.resetThankFeeRender()
        multiCategoryCallingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override val phase: MainPhase get(): MainPhase {
        // Reports the INIT phase to the strategy framework.
        return MainPhase.INIT
    }

    /**
     * Only the MATCHING status activates this strategy.
     */
    override fun targetStatus(): List<Int> = listOf(OrderStatus.MATCHING.value)

    private fun showMultiCategoryCallingDialog(orderInfo: OrderInfoModel) {
        if (MultiCategoryCallingDialog.shouldShowDialog(delegate.activity(), orderInfo)) {
            // Replaces the stored reference each time; an earlier dialog is not dismissed here.
            multiCategoryCallingDialog = MultiCategoryCallingDialog.showDialog(
                delegate.activity(), delegate.activity().lifecycleScope, orderInfo
            )
        }
    }
}
