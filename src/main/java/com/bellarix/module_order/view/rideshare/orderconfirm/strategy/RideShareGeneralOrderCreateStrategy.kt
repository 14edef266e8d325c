/*
 * Runs the create-then-prepay flow for a general ride-share order on the confirm screen.
 * confirmClick checks login and a re-entry guard, then asks the view model to record auth. The
 * auth-result observer calls confirmOrder, which raises the loading flags and requests a create
 * for the one selected category. The create-result observer handles the unfinished-order and
 * blacklist outcomes; otherwise it starts prepay, and the prepay-result observer passes the
 * payment model to the pay strategy, whose callbacks lead to handlePaySuccess or to a status query
 * or cancel. The view model's isCreateOrderIng flag and its stored create result are the shared
 * state that canCreateOrder reads to block a second create.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm.strategy

import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.config.createOrderClickAntiShakeAutoCancel
import com.sydavex.base.config.imLoginDelayOrderCreateEnable
import com.sydavex.base.config.isDegradeOrderCancel
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderPayMode
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.im.ImLoginScene
import com.sydavex.base.im.XLImManager
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.SessionUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.getSpecialFeeStatusCode
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.collectOrderUuids
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.UserIndexOrderCheck
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.dialog.OrderInProgressDialog
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.elder.elder_orderconfirm.isBlacklist
import com.bellarix.module_order.view.elder.elder_orderconfirm.showAccountAbnormalDialog
import com.bellarix.module_order.view.new_order_detail.strategys.Navi2StartPoiStrategy
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitDriverNum
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitTimer
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.module_order.view.order_confirm.appraiseLoginButtonClick
import com.bellarix.module_order.view.order_confirm.orderCreateFailed
import com.bellarix.module_order.view.order_confirm.orderPayFailed
import com.bellarix.module_order.view.order_confirm.payRequestStatus
import com.bellarix.module_order.view.order_confirm.resolveFloatingTitle
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmStrategyManager
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmVM
import com.bellarix.module_order.widget.NewXlWaitAnimationLayout
import com.bellarix.module_order.widget.multicategory.getOrderFromName
import com.bellarix.module_order.widget.multicategory.getOrderSubTypeName
import com.bellarix.sensors.core.XLSensors
import com.bellarix.toast.user.showWarnMessage

/**
 * Strategy for a general (non multi-category) ride-share order; the binding, activity and view
 * model it uses all come from the delegate passed in here.
 */
class RideShareGeneralOrderCreateStrategy(val delegate: IRideShareOrderConfirmDelegate) :
    IRideShareOrderConfirmStrategy() {

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }


    /**
     * Built on first use with the same delegate, so the pay and router strategies it hands out act
     * on the same screen and view model.
     */
    private val mStrategyManager: RideShareOrderConfirmStrategyManager by lazy {
        RideShareOrderConfirmStrategyManager(delegate = delegate)
    }

    /**
     * One dialog instance is created on first use and reused for every unfinished-order prompt.
     */
    private val orderInProgressDialog: OrderInProgressDialog by lazy {OrderInProgressDialog()}



    /**
     * Looked up from the manager on every read and may be null, in which case the ?. calls below
     * do nothing.
     */
    private val payStrategy: RideShareOrderConfirmPayStrategy?
        get() = mStrategyManager.obtainSpecific(RideShareOrderConfirmPayStrategy::class.java)

    private val routerStrategy: RideShareOrderConfirmRouterStrategy?
        get() = mStrategyManager.obtainSpecific(RideShareOrderConfirmRouterStrategy::class.java)

    /**
     * Registers the three lifecycle-bound observers that carry the flow forward: auth result, then
     * create result, then prepay result.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mVM.generalRecordAuthResult.observe(owner) {
            // Only an explicit false counts as refused; true or null both go on to create the
            // order. A refusal hands 1024 to the router strategy and clears both the in-progress
            // and loading flags so the button works again.
            if (it != false) {
                this.beforeConfirmOrder()
            } else {
                routerStrategy?.recordAuth(1024)
                mVM.isCreateOrderIng = false
                mVM.callCarLoading.value = false
            }
        }
        mVM.generalOrderPrePayResult.observe(owner) {
            if (it != null) {
                // Runs for every non-null prepay result, success or fail. A success result carries
                // a model rather than a String, so the reported payload falls back to an empty
                // string.
                XLPayMonitor.reportPayUrlReport(
                    "user.order.prepaying", it.ret,
                    (it.data as? String) ?: "",
                    XLPayMonitor.XLPayScene.OrderCreate
                )
                // The result type is matched against enum ordinals; a type that matches neither
                // branch gets only the report above.
                when (it.type) {
                    NewOrderConfirmActivity.OrderPrePayStatus.SUCCESS.ordinal -> {
                        val model = it.data as? OrderPrePayResultModel
                        // If the data is not an OrderPrePayResultModel, no payment starts, but the
                        // log and payRequestStatus(1) below still run.
                        model?.let { it1 ->
                            payStrategy?.orderPrePay(
                                it1,
                                {
                                    // The in-progress flag is cleared before navigating, so a
                                    // later create is not blocked by it.
                                    mVM.isCreateOrderIng = false
                                    handlePaySuccess()
                                    XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
                                },
                                { errorCode ->
                                    mVM.isCreateOrderIng = false
                                    // When the degrade switch is on, a payment failure cancels the
                                    // order at once; otherwise the server's order status decides
                                    // the outcome through getOrderBaseInfo.
                                    if (isDegradeOrderCancel()) {
                                        handlePayCancel()
                                        XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
                                    } else {
                                        getOrderBaseInfo()
                                    }
                                    // The failure is only reported when category info can still be
                                    // read from the selector view.
                                    val mMultiCategoryInfo =
                                        mBinding.rideShareMultiSelectCategoryView.getGeneralCategoryInfo()
                                    mMultiCategoryInfo?.let {
                                        orderPayFailed(
                                            mVM.orderGeneralCreateResult().collectOrderUuids(), mVM.destStops.value,mMultiCategoryInfo, errorCode
                                        )
                                    }
                                }
                            )
                        }
                        offlineLog("hllpay, start payToken = ${model?.payToken}")
                        payRequestStatus(
                            1,
                            null,
                            mBinding.rideShareMultiSelectCategoryView.getGeneralCategoryInfo(),
                            mVM.destStops.value
                        )
                    }

                    // Clearing the stored create result lets canCreateOrder pass again, so the
                    // user can retry with a fresh create.
                    NewOrderConfirmActivity.OrderPrePayStatus.FAIL.ordinal -> {
                        mVM.isCreateOrderIng = false
                        mVM.clearGeneralOrderCreateResult()
                        payRequestStatus(
                            0,
                            it.ret.toString(),
                            mBinding.rideShareMultiSelectCategoryView.getGeneralCategoryInfo(),
                            mVM.destStops.value
                        )
                    }
                }
            }
        }
        mVM.generalOrderCreateResult.observe(owner) {
            if(it!=null){
                // On success the loading and unpaid-confirm flags are cleared, but
                // isCreateOrderIng stays set until prepay resolves. The unfinished-order and
                // blacklist branches clear it and stop early.
                if (it.type == NewOrderConfirmActivity.OrderCreateStatus.SUCCESS.ordinal) {
                    mVM.callCarLoading.value = false
                    mVM.isConfirmUnPaidOrder = false
                    val model = it.data as? OrderCreateResultModel
                    model?.let {
                        // The user's existing order is shown in a dialog; choosing to continue
                        // sets isConfirmUnPaidOrder and goes through confirmClick again.
                        if (mVM.hasUnfinishOrder(it)) {
                            offlineLog("hasUnfinishOrder " + GsonUtil.toJson(model))
                            this.showUnFinishOrder(model.userIndexOrderCheck)
                            mVM.isCreateOrderIng = false
                            return@observe
                        }
                        // The blacklist dialog is shown only if the activity reports that it can
                        // show one, but the flow stops here either way.
                        if (isBlacklist(it.createStatus)) {
                            activity.canShowDialog {
                                showAccountAbnormalDialog(
                                    activity,
                                    model.texts,
                                    model.createStatus
                                )
                            }
                            mVM.isCreateOrderIng = false
                            return@observe
                        }
                        // The session id is refreshed and the IM login runs before prepay starts.
                        SessionUtil.reFreshSessionId()
                        imLogin()
                        val multiCategoryInfo =
                            mBinding.rideShareMultiSelectCategoryView.getGeneralCategoryInfo()
                        // Prepay needs the category info. Its result arrives through
                        // generalOrderPrePayResult, and the extra callback also leads to
                        // handlePaySuccess. Without category info, neither prepay nor the create
                        // report happens.
                        multiCategoryInfo?.let { multiCategoryInfo ->
                            mVM.orderPrePaying(
                                multiCategoryInfo,
                                it.orderUuid,
                                {
                                   handlePaySuccess()
                                }
                            )
                            mVM.reportCreateOrder(
                                it.orderUuid,
                                multiCategoryInfo.priceInfo.realPayFee?.toInt())
                        }

                    }
                } else if (it.type == NewOrderConfirmActivity.OrderCreateStatus.FAIL.ordinal) {
                    // A failed create clears all three flags so the screen is usable again.
                    mVM.isCreateOrderIng = false
                    mVM.callCarLoading.value = false
                    mVM.isConfirmUnPaidOrder = false
                    val mMultiCategoryInfo =
                        mBinding.rideShareMultiSelectCategoryView.getGeneralCategoryInfo()
                    mMultiCategoryInfo?.let { info ->
                        orderCreateFailed(
                            it.ret,
                            info.getOrderFromName(),
                            info.getOrderSubTypeName(),
                            mVM.destStops.value
                        )
                    }
                    // For ret 1019 the price is always recalculated and the toast exposure is
                    // tracked, with the message shown only if it is a String. For other codes,
                    // recalculation happens only when data is non-null.
                    if(it.ret==1019){
                        XLSensors.logger().offline().d( "RideShareGeneralOrderCreateStrategy","出价超时")
                        val message = (it.data as? String)
                        message?.let {
                            activity.showWarnMessage(message)
                        }
                        OrderConfirmUserBid.trackBidExtremeToastExpo("2")
                        activity.priceCalculation("order create failed")
                    }else{
                        if(it.data!=null){
                            val message = (it.data as? String)
                            message?.let {
                                activity.showWarnMessage(message)
                            }
                            activity.priceCalculation("order create failed")
                        }
                    }

                }
            }
            }

    }

    /**
     * Logs in to IM only when the delayed-login switch is on and IM is not already logged in, and
     * records the login scene.
     */
    private fun imLogin(){
        if (imLoginDelayOrderCreateEnable()&&!XLImManager.isLogin()){
            XLImManager.login()
            IMSensor.imLogin(ImLoginScene.OrderCreateSucc)
        }
    }

    /**
     * Null check information shows nothing. The dismiss callback is empty, so closing the dialog
     * leaves all flags as they are.
     */
    private fun showUnFinishOrder(userIndexOrderCheck: UserIndexOrderCheck?) {
        userIndexOrderCheck?.let {
            val epId = it.epId
            orderInProgressDialog.show(
                activity,
                false,
                epId,
                it,
                "",
                SensorPageName.RIDE_SHARE.value,
                RideShareWaitingPageFrom.ORDER_CONFIRM,
                { // 继续下单
                    mVM.isConfirmUnPaidOrder = true
                    confirmClick()
                },
                {

                }
            )
        }
    }


    /**
     * Forwards straight to confirmOrder.
     */
    private fun beforeConfirmOrder() {
        this.confirmOrder()
    }

    /**
     * The guard is checked again here because the auth result arrives asynchronously after
     * confirmClick.
     */
    private fun confirmOrder() {
        if (canCreateOrder()) {
            // 防抖：5 秒后自动重置创单状态
            if (createOrderClickAntiShakeAutoCancel()) {
                // With the anti-shake switch on, isCreateOrderIng is cleared 5000 ms after the tap
                // whatever the create result is, so a new create can start after that time.
                mBinding.orderConfirmButton.postDelayed(
                    {
                        mVM.isCreateOrderIng = false
                    }, 5 * 1000
                )
            }
            // Both flags are set before the category lookup, so they are already raised even when
            // no category info is returned.
            mVM.callCarLoading.value = true
            mVM.isCreateOrderIng = true
            mBinding.rideShareMultiSelectCategoryView.getGeneralCategoryInfo()
                ?.let { multiCategoryInfo ->
                    mVM.categoryOrderCreate(
                        activity,
                        mBinding.mapView.myLocation,
                        infos = listOf(multiCategoryInfo),
                        mBinding.rideShareMultiSelectCategoryView.priceCalcModel.resolveFloatingTitle(
                            multiCategoryInfo,
                            mBinding.orderConfirmFloatingView.getTitleText()
                        ),
                        mindType = multiCategoryInfo.priceInfo.getSpecialFeeStatusCode(),
                        orderPayMode = OrderPayMode.ADVANCE_PAYMENT,
                        isGeneralOrderCreate = true

                    )
                }
        }
    }


    /**
     * Resets the waiting state, stores the start station and the lock-screen order info, reports
     * the payment, opens the order-detail page and then closes this screen.
     */
    internal fun handlePaySuccess() {
        onlineLog("handlePaySuccess")
        initWaitAnimation()
        Navi2StartPoiStrategy.saveStationInfo(  mVM.getGeneralOrderId(),mVM.fromStop.value)
        LockScreenGlobalManager.updateOrderInfo(
            mVM.getGeneralOrderId(),
            0,
            OrderFrom.GeneralOrder.type.toString(),
            "",
            false
        )
        // A missing fee is reported as 0 here, while handlePayCancel passes null through.
        val realPayFee = mBinding.rideShareMultiSelectCategoryView.getGeneralCategoryInfo()?.priceInfo?.realPayFee?.toInt()?:0
        mVM.reportPayWithOrderId(realPayFee,mVM.getGeneralOrderId())
        // The detail page gets the order id, the MATCHING status, the start stop name and the
        // destination names as a JSON array, for example ["A","B"] for two stops.
        XlRouterProxy.newInstance("sydavex://order/orderDetail")
            .put("orderUuid", mVM.getGeneralOrderId())
            .put("needFeeDetail", 1)
            .put("page_from", 10002)
            .put("isMultiCategory", false)
            .put("orderStatus", OrderStatus.MATCHING.value)
            .put("startAddr", "${mVM.fromStop.value?.name}")
            .put("endAddr", GsonUtil.toJson(mVM.destStops.value?.map { it.name }))
            .put("realPayFee", realPayFee)
            .put("currTime", Aerial.currentTime())
            .put("isUserBid",false)
            .navigation()
        // The activity is finished 2000 ms after navigation is triggered, not right away.
        mBinding.root.postDelayed({
            activity.finish()
        }, 2000)
    }


    // 初始化新等待样式动画
    private fun initWaitAnimation() {
        // Clears the driver-count and wait-timer state and resets the stored wait and lock-screen
        // flags before the waiting page opens.
        UserWaitDriverNum.reset()
        NewXlWaitAnimationLayout.enableNeedPlayAnimation()
        XlNewKv.putCommon("senSorWaitExpo",true)
        XlNewKv.putCommon("editOrderStatusTime",0L)

        UserWaitTimer.reset()

        // 锁屏相关
        XlNewKv.putCommon("lockStatusSuccess",false)
        XlNewKv.putCommon("lockStatusFail",false)
    }

    /**
     * A logged-out user is sent to login and no order starts. A logged-in user who passes the
     * guard triggers the auth request, and its observer continues the flow.
     */
    fun confirmClick() {
        if (XLAccountManager.getInstance().isLoggedIn) {
            if (canCreateOrder()) {
                mVM.generalOrderRecordAuth()
                this.onlineLog("ReportManager 用户点击确认叫车")
            }
        } else {
            appraiseLoginButtonClick(SensorPageName.RIDE_SHARE.value)
            XLUserManager.goToLogin()
        }
    }

    /**
     * Returns false while a create is in progress, or while the stored create result holds a
     * non-blank orderUuid. For example, after a create that returned a uuid, a second tap is
     * blocked until a prepay failure clears that result.
     */
    private fun canCreateOrder(): Boolean {
        // A stored result whose data is not an OrderCreateResultModel, such as a failure message
        // String, counts as no result.
        val orderCreateResult = if (mVM.generalOrderCreateResult.value?.data is OrderCreateResultModel) mVM.generalOrderCreateResult.value?.data as OrderCreateResultModel else null
        return if (mVM.isCreateOrderIng) {
            onlineLog("confirmOrder , isCreateOrderIng")
            false
        } else if (orderCreateResult != null && !orderCreateResult.orderUuid.isNullOrBlank()) {
            onlineLog("confirmOrder , orderCreateResult != null")
            false

        } else {
            true
        }

    }

    /**
     * Asks the server for the order status after a payment failure. ORDER_NOPAY leads to cancel,
     * UNPAID_CANCELED leads to a price recalculation, and any other status is treated as paid. A
     * request error also leads to cancel.
     */
    internal fun getOrderBaseInfo() {
        mVM.getOrderBaseInfoWithOrderId(
            mVM.getGeneralOrderId(),
            success = {
                if (it == OrderStatus.ORDER_NOPAY.value) {
                    handlePayCancel()
                    XLPayMonitor.reportPayBusinessResultCountByOrderCreate(it.toString())
                } else if (it == OrderStatus.UNPAID_CANCELED.value) {
                    activity.priceCalculation("order pay canceled: order status is 17")
                    XLPayMonitor.reportPayBusinessResultCountByOrderCreate(it.toString())
                } else {
                    handlePaySuccess()
                    XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
                }
            },
            error = {
                handlePayCancel()
                XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
            })

    }

    /**
     * Reports the cancelled payment with the fee (possibly null), shows loading and asks the view
     * model to cancel the general order with false, false and an empty reason.
     */
    internal fun handlePayCancel() {
        val realPayFee = mBinding.rideShareMultiSelectCategoryView.getGeneralCategoryInfo()?.priceInfo?.realPayFee?.toInt()
        DataCollectionSensorWrapper.reportCancelPay(
            realPayFee,
            mVM.getGeneralOrderId()
        )
        mVM.callCarLoading.value = true
        mVM.generalOrderCancel(false,false,"")
        this.onlineLog("priceCalculation,支付失败返回重新")
    }

    /**
     * No cleanup beyond the parent's.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Data sent through this entry point is ignored.
     */
    override fun handle(vararg data: Any?) {
    }

    private fun onlineLog(msg: String?) {
        XLSensors.logger().online().i("RideShareGeneralOrderCreateStrategy", msg)

    }

    private fun offlineLog(msg: String?) {
        XLSensors.logger().offline().i("RideShareGeneralOrderCreateStrategy", msg)
    }

    /**
     * These getters ask the delegate on every access rather than caching, so they always return
     * whatever the delegate currently holds.
     */
    override val mBinding: ActivityRideShareOrderConfirmBinding get() {
        return delegate.binding()
    }
    override val activity: RideShareOrderConfirmActivity get() {
        return delegate.activity()
    }
    override val mVM: RideShareOrderConfirmVM get() {
        return delegate.vm()
    }

}
