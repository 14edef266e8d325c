/*
 * Keeps a ride-share order that is still waiting for a match up to date, and moves to the order
 * detail page once the order leaves that state. Polling runs on a main-looper Handler:
 * getOrderDetail and userOrderInvitationDetail post delayed messages (what 100 and
 * MSG_USER_ORDER_INVITATION_DETAIL), and the handler turns them into view-model requests. onStart
 * starts both at zero delay and onStop removes them. Results come back through LiveData observers.
 * Each successful MATCHING reply passes the order to the strategy manager and schedules the next
 * refresh, while any other status leaves the page. The pre-pay, more-menu and cancel dialogs are
 * created lazily and dismissed in onDestroy.
 */
package com.bellarix.module_order.view.rideshare.waiting

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.therouter.TheRouter
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.strategy.StrategyManagerOwner
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.ScheduleFunctionMenu
import com.bellarix.lib_common_base.model.ScheduleFunctionMenuType
import com.bellarix.lib_common_base.model.canChangeTime
import com.bellarix.lib_common_base.model.categoryList
import com.bellarix.lib_common_base.model.orderBiz
import com.bellarix.lib_common_base.model.orderPage
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.dialog.OrderCancelConfirmPopupWindowV2
import com.bellarix.module_order.dialog.GuideFollowWxDialogScene
import com.bellarix.module_order.dialog.RideShareWaitingPrePayDialog
import com.bellarix.module_order.dialog.ScheduleMoreFunctionDialog
import com.bellarix.module_order.dialog.showMoreOperationExpo
import com.bellarix.module_order.dialog.trackMoreOperationClick
import com.bellarix.module_order.view.new_order_detail.OrderConstant
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareFollowWxStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingChangeTimeStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingPayStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingThankFeeStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingViewStrategy
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay

class RideShareWaitingActivity :
    BaseVmActivity<RideShareWaitingVM, ActivityRideShareWaitingBinding>(),
    StrategyManagerOwner,
    IRideShareWaitingDelegate {

    /**
     * The strategies are looked up by class through this manager, and each getXxxStrategy helper
     * below may return null when no strategy of that class is registered.
     */
    private val mStrategyManager: RideShareWaitingStrategyManager by lazy { RideShareWaitingStrategyManager(this) }
    private val prePayDialog: RideShareWaitingPrePayDialog by lazy { RideShareWaitingPrePayDialog(this) }
    private val moreDialog: ScheduleMoreFunctionDialog by lazy { ScheduleMoreFunctionDialog(this, ::dealMoreFunction) }
    /**
     * The first callback forwards the popup's argument to the thank-fee strategy with false. The
     * second asks the view model to cancel, and the outcome comes back through the orderCancelInfo
     * observer.
     */
    private val orderCancelConfirmPopV2: OrderCancelConfirmPopupWindowV2 by lazy {
        OrderCancelConfirmPopupWindowV2(
            {
                getThankFeeStrategy()?.onAddThankFeeClick(it, false)
            }, {
                mVM.orderCancel()
            })
    }
    /**
     * Created on first use, which normally happens when onStart or the orderUuid observer
     * schedules a poll. It holds the view model strongly and the activity only weakly.
     */
    val handler: RideShareWaitingHandler by lazy { RideShareWaitingHandler(this, mVM) }

    companion object {
        const val KEY_ORDER_UUID = "order_uuid"
        const val KEY_IS_DOWNGRADE = "downgrade"
        const val KEY_PAGE_FROM = "page_from"
        const val KEY_REQUEST_BASIC_NO = "request_basic_no"
        /**
         * The order-detail refresh uses the literal code 100, so this value must stay different
         * from it.
         */
        const val MSG_USER_ORDER_INVITATION_DETAIL = 101
    }

    override val strategyManager get() = mStrategyManager

    override fun activity(): RideShareWaitingActivity = this

    override fun getLayoutId() = R.layout.activity_ride_share_waiting

    override fun setStatusBarColor() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .init()
    }

    private fun getPayStrategy() = mStrategyManager.obtainSpecific(RideShareWaitingPayStrategy::class.java)

    internal fun getThankFeeStrategy() =
        mStrategyManager.obtainSpecific(RideShareWaitingThankFeeStrategy::class.java)

    private fun getChangeTimeStrategy() =
        mStrategyManager.obtainSpecific(RideShareWaitingChangeTimeStrategy::class.java)

    private fun getViewStrategy() = mStrategyManager.obtainSpecific(RideShareWaitingViewStrategy::class.java)

    override fun initData(savedInstanceState: Bundle?) {
        // Strategies are attached to the lifecycle and initialised before the observers and click
        // listeners that call into them are registered.
        mStrategyManager.addObservers(lifecycle)
        mStrategyManager.handleInit()
        initObserver()
        initListener()
    }

    override fun binding(): ActivityRideShareWaitingBinding = mBinding

    override fun vm(): RideShareWaitingVM = mVM

    private fun initListener() {
        mBinding.ivBack.setClickListener {
            val orderBiz = mVM.orderInfoValue().orderBiz()
            val page = mVM.orderInfoValue().orderPage()
            // Tracks the click with its label before running the back logic, so the event is
            // recorded even when a dialog then blocks leaving.
            trackWaitPageClick(orderBiz, "返回按钮", page, mVM.orderInfoValue()?.orderSourcePage)
            onBackPressed()
        }

        mBinding.ivMore.setClickListener {
            val orderBiz = mVM.orderInfoValue().orderBiz()
            val page = mVM.orderInfoValue().orderPage()
            trackWaitPageClick(orderBiz, "更多操作...", page, mVM.orderInfoValue()?.orderSourcePage)
            // Cancel is always offered. Change time is added only when the bill is not paid and
            // the order allows a time change.
            val list = mutableListOf<ScheduleFunctionMenu>()
            list.add(
                ScheduleFunctionMenu(
                    R.drawable.module_order_ic_order_cancel_order,
                    "取消订单",
                    ScheduleFunctionMenuType.CancelOrder
                )
            )

            val isHavePay = mVM.orderInfoValue()?.billPayStatus == BillPayStatus.PAY_SUCCESS.value
            if (!isHavePay && mVM.orderInfoValue().canChangeTime()) {
                list.add(
                    ScheduleFunctionMenu(
                        R.drawable.module_order_ic_order_time,
                        "修改时间",
                        ScheduleFunctionMenuType.ChangeTime
                    )
                )
            }
            // The trailing lambda runs when the menu is closed without a choice and tracks that as
            // a close. The exposure event is recorded right after showing.
            moreDialog.show(list, mBinding.root) {
                trackMoreOperationClick(
                    mVM.orderUuid.value ?: "",
                    "关闭",
                    mVM.orderInfoValue().orderPage()
                )
            }
            showMoreOperationExpo(mVM.orderUuid.value ?: "", mVM.orderInfoValue().orderPage())
        }
    }

    private fun initObserver() {
        mVM.orderUuid.observe(this) {
            getOrderDetail(0)
            userOrderInvitationDetail(0)
        }
        // Captured by the observer lambda, so the city config is requested once per activity
        // instance, on the first successful reply that has a non-null model.
        var firstReq = true
        mVM.orderInfoModel.observe(this) { rs ->
            if (rs.type == OrderRequestStatus.GET_ORDER_DETAIL_SUCC.ordinal) {
                val model = rs.data as? OrderInfoModel
                // A success reply whose data is not an OrderInfoModel is shown as an error, and no
                // further refresh is scheduled from here.
                if (model == null) {
                    getViewStrategy()?.showError()
                    return@observe
                }
                if (firstReq) {
                    // 请求开城配置
                    mVM.requestBusinessOpenCityConfig()
                    firstReq = false
                }

                // While matching, the page is refreshed and the next poll is queued at the default
                // interval because getOrderDetail() passes a null delay. Polling therefore
                // continues only as long as replies stay MATCHING.
                if (model.orderStatus == OrderStatus.MATCHING.value) {
                    rs.data?.let {
                        (it as? OrderInfoModel)?.let { model ->
                            mVM.serviceFeeAmountList(model)
                            updateOrderInfo(model)
                        }
                    }
                    getOrderDetail()
                } else {
                    //快车改支付进行中且订单已被用户取消时，不跳详情页
                    if (mVM.isExpressTrainChangePayIng && model.orderStatus == OrderStatus.USER_CANCELLED.value) {
                        return@observe
                    }
                    // Any other status means matching is over, so the waiting page hands off to
                    // the detail page.
                    navigateToOrderDetail()
                }
            } else if (rs.type == OrderRequestStatus.GET_ORDER_DETAIL_FAIL.ordinal) {
                getViewStrategy()?.showError()
            }
        }

        mVM.orderCancelInfo.observe(this) { rs ->
            if (rs.type == OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal) {
                // After a successful cancel the same hand-off to the detail page is used.
                showSuccessMessage(activity().application, "取消成功")
                navigateToOrderDetail()
            } else if (rs.type == OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal) {

            }
        }
    }

    /**
     * Does nothing when the order uuid is still null, and the page then stays open. Otherwise it
     * opens the detail page with a fee-detail flag, the request number and a page_from code, and
     * finishes this activity 2000 ms later.
     */
    fun navigateToOrderDetail() {
        mVM.orderUuid.value?.let {
            TheRouter.build("sydavex://order/orderDetail")
                .withString("orderUuid", it)
                .withInt("needFeeDetail", 1)
                .withString("requestBasicNo", mVM.requestBasicNo)
                .withInt("page_from", 10001)
                .navigation()
            mBinding.root.postDelayed({ finish() }, 2000)
        }

    }

    private fun updateOrderInfo(model: OrderInfoModel) {
        // Order of steps: the driver-cancel toast first, then all strategies receive the model,
        // then the guidance pre-pay dialog is considered.
        showDriverCancelToast(model)
        mStrategyManager.updateOrderInfo(model)
        val isShow = prePayDialog.canShow(RideShareWaitingPrePayDialog.Type.GUIDANCE,
            false,
            model.categoryList(),
            model.canChangeTime()
        )
        // Defaults to false when the order info or its pay strategy is missing, so the guidance
        // dialog needs all three conditions: the dialog allows it, the bill is pending and prepay
        // is enabled.
        val prePay = mVM.orderInfoValue()?.payStrategy?.isAddCategoriePrepay() ?: false
        if (isShow && model.billPayStatus == BillPayStatus.PAY_PENDING.value && prePay) {
            // The coroutine waits until the activity is resumed and then another 500 ms before
            // showing the dialog.
            lifecycleScope.launchWhenResumed {
                delay(500)
                showPrePayDialog(RideShareWaitingPrePayDialog.Type.GUIDANCE, false, model)
            }
        }
        //已支付或不可修改时间时，隐藏修改时间按钮
        if (model.billPayStatus == BillPayStatus.PAY_SUCCESS.value || !model.canChangeTime()) {
            getChangeTimeStrategy()?.hideChangeTimeUI()
        }
    }

    //车主取消邀请时，弹出提示
    private fun showDriverCancelToast(model: OrderInfoModel) {
        // The toast fires at most once. The flag is cleared after showing, and it requires an
        // alive activity, arrival from ORDER_DETAIL and lastDispatchType equal to 2.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (!mVM.driverCancelToast) {
            return
        }
        if (mVM.pageFrom != RideShareWaitingPageFrom.ORDER_DETAIL) {
            return
        }
        if (model.lastDispatchType != 2) {
            return
        }
        mVM.driverCancelToast = false
        val content = "抱歉，车主取消邀请，正\n在重新为你寻找顺路车主"
        showWarnMessage(this, content)
        trackWaitPageClick(
            model.orderBiz(),
            "抱歉，车主取消邀请，正在重新为你寻找顺路车主",
            ProductType.findByName(model.productType)?.desc,
            model.orderSourcePage
        )
    }

    /**
     * Returns whether the dialog was shown, and onBackPressed falls back to normal back handling
     * when it returns false. Closing a RETENTION dialog finishes the page. Paying triggers an
     * immediate refresh and a price recalculation either way, and the follow guide is added only
     * on success.
     */
    fun showPrePayDialog(type: RideShareWaitingPrePayDialog.Type, showNow: Boolean = false, model: OrderInfoModel): Boolean {
        return prePayDialog.show(type, showNow, model, model.orderPage().orEmpty(), mBinding.root, {
            if (type == RideShareWaitingPrePayDialog.Type.RETENTION) {
                this.finish()
            }
        }, {
            getPayStrategy()?.orderPrePay(RideShareWaitingPayStrategy.OrderPrePayFrom.PRE_PAY_DIALOG, {
                getOrderDetail(0)
                mStrategyManager.obtainSpecific(RideShareFollowWxStrategy::class.java)
                    ?.showGuideFollowWxDialog(GuideFollowWxDialogScene.RIDESHARE_WAIT_PAY)
                mVM.addCategoryPriceCalculation()
            }, { code, msg ->
                getOrderDetail(0)
                mVM.addCategoryPriceCalculation()
            })
        })
    }

    /**
     * Passed to moreDialog as its selection callback. Menu types other than cancel and change time
     * are ignored.
     */
    internal fun dealMoreFunction(menu: ScheduleFunctionMenu) {
        when (menu.type) {
            ScheduleFunctionMenuType.CancelOrder -> {
                cancelOrder()
                trackMoreOperationClick(
                    mVM.orderUuid.value ?: "",
                    "取消订单",
                    mVM.orderInfoValue().orderPage()
                )
            }
            ScheduleFunctionMenuType.ChangeTime -> {
                changeTime()
                trackMoreOperationClick(
                    mVM.orderUuid.value ?: "",
                    "修改时间",
                    mVM.orderInfoValue().orderPage()
                )
            }
            else -> {
            }
        }
    }

    private fun cancelOrder() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        // Prevents stacking a second popup. The fee list may be null if serviceFeeAmountList has
        // not produced data yet, and nothing is shown without order info.
        if (orderCancelConfirmPopV2.isShowing()) {
            return
        }
        val feeAmount = mVM.serviceFeeAmountList.value?.data
        mVM.orderInfoValue()?.let {
            orderCancelConfirmPopV2.show(this, mBinding.root, it, feeAmount, mVM.getProductTypeTitles())
        }
    }

    private fun changeTime() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        // The time picker belongs to the change-time strategy, so nothing opens if that strategy
        // is not registered.
        getChangeTimeStrategy()?.timePickPopup()
        trackWaitPageClick(
            mVM.orderInfoValue().orderBiz(),
            "修改时间",
            mVM.orderInfoValue().orderPage(),
            mVM.orderInfoValue()?.orderSourcePage
        )
    }

    fun getOrderDetail(delayMillis: Long? = null) {
        // Scheduling waits until resumed. Removing pending 100 messages first keeps at most one
        // refresh queued. For example, getOrderDetail(0) fires at once, and getOrderDetail() waits
        // ORDER_REFRESH_INTERVAL.
        lifecycleScope.launchWhenResumed {
            // 100: 刷新订单详情
            handler.removeMessages(100)
            handler.sendEmptyMessageDelayed(100, delayMillis ?: OrderConstant.ORDER_REFRESH_INTERVAL)
        }
    }

    fun userOrderInvitationDetail(delayMillis: Long? = null) {
        handler.run {
            removeMessages(MSG_USER_ORDER_INVITATION_DETAIL)
            // The delay comes from the last invitation reply and defaults to 10. For example, 10
            // gives 10000 ms, while a value of 0 with no explicit delay stops this polling. An
            // explicit delayMillis, even 0, always overrides it.
            val delaySecond = mVM.invitationDetailModel.value?.data?.queryDelaySecond ?: 10
            run break_@{
                if (delaySecond == 0 && delayMillis == null) {
                    return@break_
                }
                sendEmptyMessageDelayed(
                    MSG_USER_ORDER_INVITATION_DETAIL,
                    delayMillis ?: (delaySecond * 1000L)
                )
            }
        }
    }

    /**
     * Every return to the foreground triggers an immediate refresh of both the order and the
     * invitation.
     */
    override fun onStart() {
        super.onStart()
        getOrderDetail(0)
        userOrderInvitationDetail(0)

    }

    override fun onStop() {
        super.onStop()
        // Both polls are cancelled while the page is not visible and are restarted by the next
        // onStart.
        handler.removeMessages(100)
        handler.removeMessages(MSG_USER_ORDER_INVITATION_DETAIL)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // When paid, the follow dialog decides. A missing strategy yields true, which keeps the
        // page open. When unpaid, the retention pre-pay dialog is tried. Without order info the
        // page simply goes back.
        mVM.orderInfoValue()?.let {
            if (it.billPayStatus == BillPayStatus.PAY_SUCCESS.value) {
                //已支付，展示关注微信弹窗
                val flag =
                    strategyManager.obtainSpecific(RideShareFollowWxStrategy::class.java)?.showFollowWxBottomDialog()
                        ?: true
                if (!flag) {
                    super.onBackPressed()
                }
            } else {
                if (!showPrePayDialog(RideShareWaitingPrePayDialog.Type.RETENTION, model = it)) {
                    super.onBackPressed()
                }
            }
        } ?: super.onBackPressed()
    }

    override fun onDestroy() {
        // Passing null clears every pending poll before the dialogs are dismissed and the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        prePayDialog.dismiss()
        moreDialog.dismiss()
        orderCancelConfirmPopV2.dismiss()
        super.onDestroy()
    }

    class RideShareWaitingHandler(activity: RideShareWaitingActivity, val mVM: RideShareWaitingVM) :
        Handler(Looper.getMainLooper()) {
        /**
         * Queued messages reference the activity only weakly, so they don't keep a destroyed page
         * alive.
         */
        private val weakReference = WeakReference<RideShareWaitingActivity>(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A message is dropped only when the activity still exists and is finished. If the
            // activity has already been collected, the view-model call still runs.
            weakReference.get()?.let {
                if (it.isActivityFinished()) {
                    return
                }
            }
            when (msg.what) {
                // 刷新订单详情
                100 -> {
                    mVM.getOrderDetail()
                }
                MSG_USER_ORDER_INVITATION_DETAIL -> {
                    mVM.userOrderInvitationDetail()
                }
            }
        }
    }
}
