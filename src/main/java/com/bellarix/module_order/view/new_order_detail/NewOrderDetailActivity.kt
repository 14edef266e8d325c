/*
 * Runs the order detail screen. It wires an OrderManager and an OrderStrategyManager to the
 * activity lifecycle, starts the first order, driver-count, pickup and config requests, then
 * reacts to view-model results and bus events by refreshing the order or handing work to
 * strategies such as the map, dialogs and matching animation. Strategies are looked up on demand,
 * so any of them may be absent, and every call on one is null-safe. A main-looper Handler carries
 * the delayed strategy hook and two repeating requests. onDestroy clears that Handler together
 * with the forever-registered reorder observer and the status listener.
 */
package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.airbnb.lottie.model.LottieCompositionCache
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.gotoFeedbackWeb
import com.sydavex.base.config.lottieCompositionCacheClean
import com.sydavex.base.constant.enums.OrderAgainPage
import com.sydavex.base.constant.enums.OrderAgainType
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.push.service.clearNotification
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.carownerInviteClick
import com.sydavex.base.strategy.StrategyManagerOwner
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.ResUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.ableToGoPromotionRequest
import com.bellarix.lib_common_base.model.isRideShareOrderModel
import com.bellarix.lib_common_base.model.toThirdPartyJsonObject
import com.bellarix.lib_common_base.model.toTrackOrderInfoList
import com.bellarix.lib_common_base.module.ProviderManager
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.strategys.ChangeAddressStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.DialogManagerStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.MapStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.OrderDetailOneMoreOrderStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.OrderMatchingStrategy
import com.bellarix.sensors.core.XLSensors

class NewOrderDetailActivity : BaseVmActivity<NewOrderDetailViewModel, ActivityOrderDetailNewBinding>()
    , StrategyManagerOwner, GrayThemeConfig.IGrayTheme
    , IOrderDetailDelegate
{

    private val mStrategyManager by lazy {
        OrderStrategyManager(this)
    }

    // Both properties are lazy. The first access of orderManager also creates the strategy manager
    // through the strategyManager getter, so both share one OrderStrategyManager.
    private val orderManager by lazy { OrderManager(strategyManager, this) }

    // 配对(待出发)跳转到行程中
    private val matching2OnGoing = object : OrderStatusManager.Listener {

        // Declared for the MATCHING to ON_GOING pair. It re-runs userUrge so the urge state is
        // fetched again once the order leaves matching. It is registered in initData and removed
        // in onDestroy.
        override fun update(status: OrderStatus) {
            mVM.userUrge()
        }

        override fun preAndNextStatus(): Pair<OrderStatus, OrderStatus> {
            return Pair(OrderStatus.MATCHING, OrderStatus.ON_GOING)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.module_order_activity_order_detail_new
    }

    // Order matters here: order observers are attached before strategies, the map strategy is
    // initialised with savedInstanceState before the strategy manager's handleInit runs, and
    // observers and views are set up before the first order request so its result has somewhere to
    // land.
    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.xl_white).init()
        val params = mBinding.ivBack.layoutParams as ConstraintLayout.LayoutParams
        // The left margin is converted from dp, but 16 is added as raw pixels to the status bar
        // height; for example a 72 px status bar gives a top margin of 88 px.
        params.setMargins(SizeUtils.dp2px(9f), ImmersionBar.getStatusBarHeight(this) + 16, 0, 0)
        mBinding.ivBack.layoutParams = params
        clearNotification(this)

        orderManager.addObservers(lifecycle)

        val mapStrategy = strategyManager.obtainSpecific(MapStrategy::class.java)
        mapStrategy?.init(savedInstanceState, MapStrategy.getCachedLatLng(), this)

        strategyManager.addObservers(lifecycle)
        strategyManager.handleInit()
        // Runs on mHandler, so the removeCallbacksAndMessages call in onDestroy also cancels this
        // if the screen closes within 500 ms.
        mHandler.postDelayed({ strategyManager.handleDelay() }, 500)

        initObserver()
        initView()
        orderManager.startRequestOrderInfo(false)
        mVM.checkDriverNum()
        reqRealtimePickUpTotal()
        mVM.userUrge()
        mVM.poiGuideConfig()
        mVM.driverConsultList()

        OrderStatusManager.addListener(matching2OnGoing)


        trackNewOrderDetailExpo(orderInfo = mVM.orderInfoValue)
    }

    private fun initView() {
        mBinding.btnFeedback.visibility = if (mVM.isEpOrder) View.VISIBLE else View.GONE
        // The block runs on the layout's action. It starts a Recall reorder from the HailAnswer
        // page and tracks the click only when order info is loaded.
        mBinding.orderNotTokenLayout.initialize {
            trackNoDriverPopupClick(mVM.orderInfoValue)
            oneMoreOrderStrategy?.handleOneMoreClick(OrderAgainPage.HailAnswer, OrderAgainType.Recall)

            val data = mVM.orderInfoValue
            data?.let {
                CommonSensor.Builder()
                    .putParams("module_name", OrderAgainType.Recall.desc)
                    .putParams("page_name", OrderAgainPage.HailAnswer.desc)
                    .putParams("order_status", data.orderStatus)
                    .putParams("order_uuid", data.orderUuid)
                    .putParams("product_type_list", data.productTypeTextList)
                    .build("one_more_order_click")
                    .track()
            }
        }

        mBinding.ivBack.setOnClickListener {
                // Promotion-eligible orders log an invite click. Otherwise only ride-share orders
                // in a cancelled state log a carpool cancel click. Either way the button then goes
                // through the full onBackPressed chain.
                if (vm().orderInfoValue?.ableToGoPromotionRequest() == true) {
                    carownerInviteClick(
                        vm().orderUuid.value ?: "",
                        "返回按钮",
                        vm().orderInfoValue?.toThirdPartyJsonObject()
                    )
                } else {
                    if (isRideShareOrderCancelStatus(orderInfo = vm().orderInfoValue)) {
                        trackCarpoolingCancelClick(
                            orderUuids = vm().orderInfoValue.toTrackOrderInfoList(),
                            cancelPageSubTitle = mBinding.flOrderFinish.subTitleText,
                            moduleName =  "返回",
                            LineOfBusiness = vm().orderInfoValue?.lineOfBusiness,
                            productTypeList = vm().orderInfoValue?.productTypeTextList
                        )
                    }
                }
                onBackPressed()
            }
        mBinding.btnFeedback.setOnClickListener {
            // epId is passed as the feedback URL argument as-is.
            val url = mVM.epId
            gotoFeedbackWeb(this, url)

            // 埋点
            val orderInfoValue = mVM.orderInfoValue
            OrderSensor.Builder()
                .putParams("page_name",  "ep_orderdetail")
                .putParams("order_status", toMapOrderStatus(orderInfoValue?.orderStatus ?: -1))
                .build("ep_feedback_click")
                .trace()

        }
    }

    // A null order makes the when subject null and yields false. The && short-circuit then keeps
    // isRideShareOrderModel from running, and the null check is what allows the smart cast on
    // orderInfo.
    private fun isRideShareOrderCancelStatus(orderInfo: OrderInfoModel?): Boolean {
        val isCancelStatus = when (orderInfo?.orderStatus) {
            OrderStatus.USER_CANCELLED.value,
            OrderStatus.DRIVER_REJECTED.value,
            OrderStatus.ORDER_TIMEOUT.value,
            OrderStatus.SERVICE_CANCELED.value,
            OrderStatus.UNPAID_CANCELED.value -> true
            else -> false
        }
        return isCancelStatus && orderInfo.isRideShareOrderModel()
    }

    private fun initObserver() {
        mVM.source.observe(this) {
            when (it.type) {
                // A successful cancel stops the matching animation, tells the map with a null
                // argument, reports the fee, and refreshes the order with a loading indicator
                // before logging.
                OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal -> {
                    showWarnMessage(this, "订单已取消")
                    orderMatchingStrategy?.onOrderCancelled()
                    val mapStrategy = strategyManager.obtainSpecific(MapStrategy::class.java)
                    mapStrategy?.onCancelOrder(null)
                    DataCollectionSensorWrapper.reportCancelOrder(mVM.realPayFee, mVM.orderUuid.value)
                    orderManager.refreshOrder(true)
                    trackCancelOrderRequestStatus(1)
                    onlineLog("订单已取消,orderUuid = ${mVM.orderUuid.value}")
                }
                OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal -> {
                    trackCancelOrderRequestStatus(0, it.ret.toString())
                    // Only a String payload is shown to the user; any other payload is tracked but
                    // produces no message.
                    when (val data = it.data) {
                        is String -> {
                            showWarnMessage(this, data)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        LiveEventBus.get("h5_order_cancel", Any::class.java).observe(this){
            refreshOrder(true)
            DataCollectionSensorWrapper.reportCancelOrder(mVM.realPayFee, mVM.orderUuid.value)
            onlineLog("H5_ORDER_CANCEL, orderUuid = ${mVM.orderUuid.value}")
        }
        LiveEventBus.get("h5_replace_driver", Any::class.java).observe(this){
            refreshOrder(true)
            onlineLog("H5_REPLACE_DRIVER, orderUuid = ${mVM.orderUuid.value}")
        }
        // This is the only observer registered without a lifecycle owner, so it survives the
        // activity. The matching removeObserver in onDestroy is required to avoid leaking it.
        LiveEventBus.get("h5_reorder", Any::class.java).observeForever(cancelAgainObserver)
        LiveEventBus.get("hll_lock_screen_order_status", OrderInfoModel::class.java).observe(this) {
            // Events for other orders are ignored. For this order, leaving the matching state
            // stops the locked animation before the new info is pushed through notify.
            if (it != null && it.orderUuid == mVM.orderUuid.value) {
                if (!OrderStatusManager.isMatching(it.orderStatus)) {
                    orderMatchingStrategy?.cancelOrderLockedAnimation()
                }
                notify(orderInfo = it)
                onlineLog("HLL_LOCK_SCREEN_ORDER_STATUS, orderUuid = ${mVM.orderUuid.value}, orderStatus = ${it.orderStatus}")
            }
        }
    }

    /**
     * 再来一单
     */
    private val cancelAgainObserver: Observer<Any> = Observer {
        // Closes this screen whenever the reorder event fires, whatever its payload.
        finish()
        onlineLog("H5_REORDER, orderUuid = ${mVM.orderUuid.value}")
    }

    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each branch drops pending copies of its own message before re-running, so at most
            // one request of each kind is queued at a time.
            when (msg.what) {
                TYPE_REQ_REALTIME_PICKUP -> {
                    removeMessages(TYPE_REQ_REALTIME_PICKUP)
                    // This closes a polling loop: reqRealtimePickUpTotal schedules this same
                    // message again with the delay the view model supplies.
                    reqRealtimePickUpTotal()
                }
                // Within this class, this message is queued only through the public
                // sendEmptyMessageDelayed.
                CHECK_DRIVER_NUM -> {
                    removeMessages(CHECK_DRIVER_NUM)
                    mVM.checkDriverNum()
                }
            }
        }
    }

    override val strategyManager: OrderStrategyManager get() {
        return mStrategyManager
    }

    override fun binding(): ActivityOrderDetailNewBinding = mBinding
    override fun vm(): NewOrderDetailViewModel = mVM

    override fun refreshOrder(showLoading: Boolean) {
        orderManager.refreshOrder(showLoading)
    }

    // The dialog type depends on the order type: V2 for non-EP orders, the older dialog for EP
    // orders. The tracking label is chosen separately.
    override fun cancelOrder() {
        if (!mVM.isEpOrder) {
            dialogManagerStrategy?.showOrderCancelDialogV2()
        } else {
            dialogManagerStrategy?.showOrderCancelDialog()
        }

        val type = mVM.orderInfoValue?.lastDispatchType

        // For example, a lastDispatchType of 2 gives the change-driver label, while 0 or null
        // gives the plain cancel label.
        val cancelTypeValue = if (type == 1 || type == 2) {
            getString(R.string.module_order_change_driver_cancel)
        } else {
            getString(R.string.module_order_cancel_order)
        }

        // 取消订单
        trackWaitPageClick("取消订单", mVM.orderInfoValue, cancelTypeValue, mVM.canAddCategoryShow(), mVM.addCategoryTitle)
        onlineLog("cancelOrder, orderUuid = ${mVM.orderUuid.value}, cancelType = $cancelTypeValue")
    }

    override fun payServiceFee(amountFen: Long, orderId: String) {
        // The lambda runs only in the case the view model reports, showing the empty-order-id
        // message; this method does not check the id itself.
        mVM.serviceFeePayment(amountFen, orderId) {
            showWarnMessage(this, ResUtil.getString(R.string.module_order_order_id_empty))
        }
        onlineLog("payServiceFee, amountFen = $amountFen, orderId = $orderId")
    }

    override fun notify(orderInfo: OrderInfoModel) {
        orderManager.notify(orderInfo)
    }

    fun reqRealtimePickUpTotal() {
        // The callback argument is the delay in milliseconds before the next pickup-total request.
        mVM.reqRealtimePickUpTotal {
            mHandler.sendEmptyMessageDelayed(TYPE_REQ_REALTIME_PICKUP, it)
        }
    }

    fun sendEmptyMessageDelayed(what: Int, delayMillis: Long = 0L) {
        mHandler.sendEmptyMessageDelayed(what, delayMillis)
    }

    fun removeMessage(what: Int) {
        mHandler.removeMessages(what)
    }

    // These getters look up the strategy on every access, so they return null whenever the manager
    // holds no strategy of that class.
    private val dialogManagerStrategy: DialogManagerStrategy?
        get() = strategyManager.obtainSpecific(DialogManagerStrategy::class.java)

    private val orderMatchingStrategy: OrderMatchingStrategy?
        get() = strategyManager.obtainSpecific(OrderMatchingStrategy::class.java)

    private val oneMoreOrderStrategy: OrderDetailOneMoreOrderStrategy?
        get() = strategyManager.obtainSpecific(OrderDetailOneMoreOrderStrategy::class.java)

    /**
     * 应用灰黑模式
     */
    override fun applyGrayTheme() {
        GrayThemeConfig.grayViews(
            mBinding.securityCenterView,
            mBinding.bottomCardLayout,
            mBinding.rlPay,
            mBinding.clTitleBar,
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest extras rather than
        // the launch intent.
        setIntent(intent)
    }

    override fun onBackPressed() {

        // A sheet pulled to the top absorbs the first back press and only collapses.
        if (mBinding.bottomCardLayout.isSuckTop) {
            mBinding.bottomCardLayout.reset()
            return
        }

        strategyManager.obtainSpecific(OrderMatchingStrategy::class.java)?.hideWaitAnimation(true)
        // A status change seen on this page is broadcast before leaving, and the map-operation
        // flag is reset.
        if (mVM.orderStatus.value != mVM.inStatePage) {
            LiveEventBus.get<Any>("order_status_update").post(mVM.orderStatus.value)
            mVM.isHasOperationMap = false
        }

        // The dialog strategy may consume the press; finishing happens only when it returns false
        // or the strategy is absent.
        dialogManagerStrategy?.onBackPressed()?.let {
            if (it) {
                return
            }
        }

        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only to the change-address strategy.
        strategyManager.obtainSpecific(ChangeAddressStrategy::class.java)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        ProviderManager.order.setOrderDetailResume(true)
        // Refreshes without a loading indicator, and only when the finish layout reports, and
        // clears, a visit to the invoice page.
        if (mBinding.flOrderFinish.consumeNavigatedToInvoice()) {
            refreshOrder(false)
        }
    }

    override fun onPause() {
        super.onPause()
        ProviderManager.order.setOrderDetailResume(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mVM.removeUnreadWatcher()
        LiveEventBus.get<Any>("reset_home_map").post(true)
        mHandler.removeCallbacksAndMessages(null)
        OrderStatusManager.removeListener(matching2OnGoing)
        // 清除动效缓存
        if (lottieCompositionCacheClean()) {
            LottieCompositionCache.getInstance().clear()
        }
        LiveEventBus.get("h5_reorder", Any::class.java).removeObserver(cancelAgainObserver)
    }

    private fun onlineLog(msg: String) {
        XLSensors.logger().online().i(javaClass.simpleName, msg)
    }

    // Maps numeric order status codes to the labels used in tracking; codes not listed, including
    // -1, give an empty string.
    private fun toMapOrderStatus(status: Int): String = when(status) {
        0 -> "配对中"
        1 -> "等待前往起点"
        2 -> "订单完成"
        3 -> "用户取消订单"
        4 -> "司机接单后拒绝"
        5 -> "订单逾时"
        6 -> "订单待支付"
        7 -> "服务中"
        10 -> "到达终点"
        11 -> "异常取消"
        13 -> "发送账单"
        15 -> "等待乘客上车"
        17 -> "支付取消"
        else -> ""
    }


    override fun activity() = this

    companion object {
        /**
         * Message what codes for mHandler; they only need to be distinct from each other.
         */
        private const val CHECK_DRIVER_NUM = 104
        private const val TYPE_REQ_REALTIME_PICKUP = 103
    }
}
