/*
 * Drives the order confirmation screen. It prices a trip for the chosen start and destination
 * stops and renders the returned categories. It then takes the user from the confirm tap through
 * order creation and prepayment to the order detail page. The activity observes LiveData results
 * from its view model (price calculation, order creation, prepay, cancel, record authorization)
 * and branches on each outcome. Most view, map, router, passenger and pay work is handed to
 * strategies looked up in its strategy manager. The view model's isCreateOrderIng flag and its
 * stored order-create result gate the confirm chain, and the failure branches reset that flag so a
 * later tap can try again.
 */
package com.bellarix.module_order.view.order_confirm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.ellenia.wp.aerial.Aerial
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.createOrderClickAntiShakeAutoCancel
import com.sydavex.base.config.imLoginDelayOrderCreateEnable
import com.sydavex.base.constant.enums.ConfirmPageOrderFrom
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.im.ImLoginScene
import com.sydavex.base.im.XLImManager
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.traceToastExpose
import com.sydavex.base.strategy.StrategyManagerOwner
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.SessionUtil
import com.sydavex.base.util.isTrue
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.BatchOrderCreateResultModel
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.UserIndexOrderCheck
import com.bellarix.lib_common_base.model.UserPaymentApplyModel
import com.bellarix.lib_common_base.model.collectOrderUuids
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.model.getSpecialFeeStatusCode
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.lib_common_base.module.route.IRouter
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.dialog.OrderConfirmCancelDialog
import com.bellarix.module_order.dialog.OrderInProgressDialog
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.module_order.utils.PriceCheckSensor
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.elder.elder_orderconfirm.isBlacklist
import com.bellarix.module_order.view.new_order_detail.strategys.Navi2StartPoiStrategy
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitDriverNum
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitTimer
import com.bellarix.module_order.view.order_confirm.strategy.OrderAgreementStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmCouponRefreshStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmFromStopStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmMapStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmMqttStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmPassengerStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmPayStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmRecommendCallback
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmRecommendStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmRouterStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmViewStrategy
import com.bellarix.module_order.widget.NewXlWaitAnimationLayout
import com.bellarix.module_order.widget.showNoLimitToast
import com.bellarix.module_order.widget.multicategory.CategoryViewManager
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.fenToYuanText
import com.bellarix.module_order.widget.multicategory.getOrderFromName
import com.bellarix.module_order.widget.multicategory.getOrderSubTypeName
import com.bellarix.module_order.widget.multicategory.isIndependentOptional
import com.bellarix.module_order.widget.multicategory.isUserBidActive
import com.bellarix.sensors.core.XLSensors
import com.bellarix.toast.user.showWarnMessage
import kotlin.math.abs

/**
 * Acts as its own IOrderConfirmDelegate and StrategyManagerOwner, so the strategies and helper
 * actions reach the binding, view model and category manager through the accessors at the end of
 * the class.
 */
class NewOrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>(),
    StrategyManagerOwner, GrayThemeConfig.IGrayTheme, IOrderConfirmDelegate {

    /**
     * The observers compare the view model's integer result type with ordinal, so SUCCESS must
     * stay first (0) and FAIL second (1); reordering the constants would swap the branches taken.
     */
    enum class PriceCalcStatus {
        SUCCESS,
        FAIL
    }

    /**
     * Matched by ordinal against orderCreateResult.type, like PriceCalcStatus: 0 means created and
     * 1 means failed.
     */
    enum class OrderCreateStatus {
        SUCCESS,
        FAIL
    }

    /**
     * Matched by ordinal against orderPrePayResult.type; any other type value is ignored by that
     * observer.
     */
    enum class OrderPrePayStatus {
        SUCCESS,
        FAIL,
    }

    companion object {

        /**
         * Request code for the record authorization page; a RESULT_OK answer resumes the confirm
         * chain at beforeConfirmOrder.
         */
        const val REQUEST_RECORD_AUTH = 1022

        /**
         * Request code whose result is passed to the passenger strategy.
         */
        const val REQUEST_ADD_PASSENGER = 1023

        /**
         * Request code used when opening the ride-share confirm page; its result may ask this page
         * to finish through IS_NEED_FINISH.
         */
        const val REQUEST_RIDE_SHARE_FINISH = 1024

        /**
         * Boolean extra key read from the ride-share confirm result; when true this activity
         * finishes as well.
         */
        const val IS_NEED_FINISH = "is_need_finish"
    }

    override fun getLayoutId() : Int {
        return  R.layout.module_order_activity_order_confirm
    }

    /**
     * Created on first access and shown from the close-button listener; onDestroy dismisses it.
     */
    private val orderConfirmCancelDialog: OrderConfirmCancelDialog by lazy {
        OrderConfirmCancelDialog(this)
    }

    private val orderInProgressDialog: OrderInProgressDialog by lazy {
        OrderInProgressDialog()
    }

    /**
     * Built lazily from three popup views of the binding, so the first access must come after the
     * binding exists; only updatePriceCalcInfoV2 touches it.
     */
    private val couponPopManager: CouponPopManager by lazy {
        CouponPopManager(mBinding.couponsPop, mBinding.noCouponPop, mBinding.withCouponPop)
    }

    /**
     * Holds the category list state that nearly every flow reads: checked categories, the highest
     * real-pay-fee category, the max-discount category, coupons and realPayFee.
     */
    internal val categoryViewManager: CategoryViewManager by lazy {
        CategoryViewManager(this)
    }

    /**
     * The last successful price calculation, set in updatePriceCalcInfoV2; it stays null until the
     * first success, and the floating view, order button refresh, coupon popup check and
     * recommendation check all do nothing or fall back while it is null.
     */
    internal var mcPriceCalcModel: MCPriceCalcModel? = null

    /**
     * Allows the coupon popup at most once per stretch: updatePriceCalcInfoV2 turns it off after
     * showing the popup, and only a login_success event turns it back on.
     */
    private var isShowCouponPop: Boolean = true

    /**
     * Created lazily with this activity as owner; initData registers it on the lifecycle and runs
     * its init before any observer is attached.
     */
    private val mStrategyManager by lazy {
        OrderConfirmStrategyManager(this)
    }

    /**
     * Each getter asks the manager again on every access and may return null; every call site uses
     * a safe call, so a strategy the manager does not hold makes that step a silent no-op.
     */
    internal val mapStrategy: OrderConfirmMapStrategy? get() = mStrategyManager.obtainSpecific(OrderConfirmMapStrategy::class.java)
    private val mqttStrategy: OrderConfirmMqttStrategy? get() = mStrategyManager.obtainSpecific(OrderConfirmMqttStrategy::class.java)
    private val routerStrategy: OrderConfirmRouterStrategy? get() = mStrategyManager.obtainSpecific(OrderConfirmRouterStrategy::class.java)
    internal val viewStrategy: OrderConfirmViewStrategy? get() = mStrategyManager.obtainSpecific(OrderConfirmViewStrategy::class.java)
    private val passengerStrategy: OrderConfirmPassengerStrategy? get() = mStrategyManager.obtainSpecific(OrderConfirmPassengerStrategy::class.java)
    internal val fromStopStrategy: OrderConfirmFromStopStrategy? get() = mStrategyManager.obtainSpecific(OrderConfirmFromStopStrategy::class.java)
    internal val agreementStrategy: OrderAgreementStrategy? get() = mStrategyManager.obtainSpecific(OrderAgreementStrategy::class.java)
    private val payStrategy: OrderConfirmPayStrategy? get() = mStrategyManager.obtainSpecific(OrderConfirmPayStrategy::class.java)
    private val recommendCategory: OrderConfirmRecommendStrategy? get() = mStrategyManager.obtainSpecific(OrderConfirmRecommendStrategy::class.java)
    internal val couponRefreshStrategy: OrderConfirmCouponRefreshStrategy? get() = mStrategyManager.obtainSpecific(
        OrderConfirmCouponRefreshStrategy::class.java)

    /**
     * Order matters: the map is set up with the saved state first, then strategies join the
     * lifecycle and initialize, and only then are observers and listeners attached, so no result
     * is delivered to a half-built screen.
     */
    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
        // The saved instance state is forwarded so the map strategy can restore its own state.
        initAMap(savedInstanceState)

        strategyManager.addObservers(lifecycle)
        strategyManager.handleInit()
        initObserver()
        initListener()
        // Fetches the user-bid text configuration; it is fetched again after a login.
        mVM.userBidTextConfig()
    }

    private fun initAMap(savedInstanceState: Bundle?) {
        mapStrategy?.init(savedInstanceState)
    }

     /**
      * Called when the start or destination changes; the view model parses both POI strings and
      * its completion callback re-prices the trip.
      */
     fun updateFromAndDest(fromPoiStr: String?, destPoiStr: String?) {
        onlineLog("fromPoiStr = $fromPoiStr, destPoiStr = $destPoiStr")
        mVM.updateFromAndDest(fromPoiStr, destPoiStr) { _, _ ->
            priceCalculation("updateFromAndDest")
        }
        // Refreshes the A/B test model; its observer then loads the ad list and refreshes the tips
        // popup.
        mVM.userABTestCommon()
    }

    /**
     * Checks authorization for general and ride-share order types; the first callback only shows
     * the invoice tips, while the second shows the loading view and continues the confirm chain at
     * the recommendation step.
     */
    fun authCheck() {
        mVM.authCheckV2(OrderFrom.GeneralOrder, OrderSubType.GENERAL_ORDER, listOf(OrderFrom.GeneralOrder.type, OrderFrom.RideShareOrder.type), {
            viewStrategy?.showInvoiceTips()
        }, { _, _ ->
            showLoading()
            checkRecommendCategory()
        })
    }

    private fun initObserver() {
        // Handles every price calculation result; whatever the outcome, the loading animation and
        // the call-car loading are stopped first.
        mVM.priceCalcResult.observe(this) {
            viewStrategy?.stopLoadingAni()
            mVM.callCarLoading.value = false
            it?.let {
                when (it.type) {
                    // A success whose data is null or not an MCPriceCalcModel is only logged and
                    // leaves the screen unchanged.
                    PriceCalcStatus.SUCCESS.ordinal -> {
                        if (it.data == null) {
                            onlineLog("<- evaluate data is null,don't collect to SA")
                        }
                        (it.data as? MCPriceCalcModel)?.let { priceData ->
                            updatePriceCalcInfoV2(priceData)
                            // The map-fence toast appears only when the route hits a fence and
                            // there is non-empty popup text.
                            if (priceData.isHitMapFence && !TextUtils.isEmpty(priceData.mapFencePopUpText)) {
                                showNoLimitToast(priceData.mapFencePopUpText)
                            }
                            // Posted so the card and button heights are measured first. Margin =
                            // card height − |card scrollY| + button height + 24dp; for example 600
                            // − |−100| + 150 + 72 (24dp at density 3) gives 722 px.
                            mBinding.contentLayout.post {
                                mapStrategy?.setMapBottomMargin(
                                    mBinding.cardLayout.height
                                            - abs(mBinding.cardLayout.scrollY) + mBinding.orderButton.height + SizeUtils.dp2px(24f)
                                )
                            }
                        }
                    }
                    // On any failure the aggregation dialog is closed before the return code picks
                    // how the failure is shown.
                    PriceCalcStatus.FAIL.ordinal -> {
                        categoryViewManager.dismissAggregationDialog()
                        when (it.ret) {
                            // For these two codes the error text is traced as a toast exposure
                            // with the city of the last destination stop, or an empty city id when
                            // there is none, and then shown as a mode-3 failure.
                            30044,
                            30103 -> {
                                val errMsg = it.data.toString()
                                traceToastExpose(errMsg, mVM.destStops.value?.lastOrNull()?.cityId ?: "")
                                viewStrategy?.showPriceCalcFail(3, it.data as String?)
                            }
                            // Same mode-3 failure display as the previous branch, but without the
                            // toast trace.
                            30243 -> {
                                viewStrategy?.showPriceCalcFail(3, it.data as String?)
                            }
                            // This code sends the user to the login page instead of showing a
                            // price failure.
                            50038 -> {
                                XLUserManager.goToLogin(null, false)
                            }
                            else -> {
                                // Every other code shows the mode-2 failure without a message and
                                // reports the code through evaluateFailed.
                                viewStrategy?.showPriceCalcFail(2)
                                evaluateFailed(it.ret)
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        }
        // Handles order creation results; a null emission, such as the one produced when the
        // result is cleared, is ignored.
        mVM.orderCreateResult.observe(this) {
            it ?: return@observe
            when (it.type) {
                // Before branching, the loading is cleared and the unpaid-order confirmation mode
                // is reset, so a later confirm goes through the normal create path.
                OrderCreateStatus.SUCCESS.ordinal -> {
                    mVM.callCarLoading.value = false
                    mVM.isConfirmUnPaidOrder = false
                    // The result type depends on the last price calculation: when it hit the
                    // aggregation test the data is a batch result, otherwise a single
                    // OrderCreateResultModel.
                    if (mVM.priceCalcResult()?.isHitAggregationABTest.isTrue()) {
                        // 聚合下单结果逻辑
                        (it.data as? BatchOrderCreateResultModel)?.let { batchOrderCreateResultModel ->
                            // 是否有未完成订单，有则需要流程终止，展示订单中弹窗
                            batchOrderCreateResultModel.userIndexOrderCheck?.let { userIndexOrderCheck ->
                                if (userIndexOrderCheck.hasUnFinishOrder) {
                                    // An unfinished order stops the flow here; the check is copied
                                    // field by field into a new UserIndexOrderCheck for the
                                    // in-progress dialog.
                                    offlineLog("batchOrder hasUnfinishOrder ${GsonUtil.toJson(batchOrderCreateResultModel)}")
                                    showUnFinishOrder(
                                        UserIndexOrderCheck(
                                            userIndexOrderCheck.hasUnFinishOrder,
                                            userIndexOrderCheck.orderId,
                                            userIndexOrderCheck.orderStatus,
                                            userIndexOrderCheck.orderUuid,
                                            userIndexOrderCheck.orderFrom,
                                            userIndexOrderCheck.epId,
                                            userIndexOrderCheck.inProcessOrderTotal,
                                            userIndexOrderCheck.inProcessOrderPayAmountFen,
                                            userIndexOrderCheck.isAllowCreateOrder,
                                            userIndexOrderCheck.isMultiCategory,
                                            userIndexOrderCheck.waitingPickUpPageStyleType
                                        )
                                    )
                                    // Cleared so the user can confirm again once the in-progress
                                    // dialog closes.
                                    mVM.isCreateOrderIng = false
                                    return@observe
                                }
                            }
                            // 判断是否命中智能呼单的黑名单数据，有这直接提示
                            if (isBlacklist(batchOrderCreateResultModel.createStatus)) {
                                // A blacklisted create status shows the batch dialog when dialogs
                                // can be shown, then clears the creating flag and the start-point
                                // confirmation so the next tap asks again.
                                canShowDialog {
                                    BatchBlacklistDialog().show(supportFragmentManager, "")
                                }
                                mVM.isCreateOrderIng = false
                                fromStopStrategy?.resetUserConfirmation()
                                return@observe
                            }
                            // Only an order that passed both checks refreshes the session id and
                            // may trigger the delayed IM login.
                            SessionUtil.reFreshSessionId()
                            imLogin()
                            // Only an explicit false skips payment; null is treated as needing
                            // payment and goes to prepay.
                            if (batchOrderCreateResultModel.needPay == false) {
                                handleBatchNoNeedPay()
                                mVM.isCreateOrderIng = false
                            } else {
                                // Prepay is keyed on the category with the highest real pay fee;
                                // with no such category nothing is prepaid or reported, and the
                                // creating flag stays set.
                                categoryViewManager.highestRealPayFeeCategoryInfo?.let { highestRealPayFeeCategoryInfo ->
                                    mVM.prePaying(highestRealPayFeeCategoryInfo) {
                                        onlineLog("prePaying, category = ${highestRealPayFeeCategoryInfo.priceInfo.title}")
                                    }
                                    // The batch path reports the created order under orderOnlyId,
                                    // while the single path below uses the created order's uuid.
                                    mVM.reportCreateOrder(mVM.orderOnlyId, highestRealPayFeeCategoryInfo.priceInfo.realPayFee?.toInt())
                                }
                            }

                            // The creation event lists the title and independence flag of the
                            // checked categories only, while the ETA list covers every category;
                            // the order uuids fall back to orderOnlyId when the batch has no
                            // category list.
                            val multiCategoryInfo = categoryViewManager.multiCategoryInfo
                            val categoryInfo = categoryViewManager.highestRealPayFeeCategoryInfo
                            val orderFromType = categoryInfo?.priceInfo?.orderFrom?.toIntOrNull()?.let { orderFrom -> OrderFrom.parseType(orderFrom) }
                            orderCreateEventReport(
                                mVM.fromStop.value,
                                mVM.destStops.value,
                                categoryViewManager.realPayFee ?: 0,
                                mVM.pageFrom,
                                mVM.priceCalcResult()?.priceEtaT0,
                                mVM.priceCalcResult()?.priceCalcId ?: "",
                                categoryViewManager.multiCategoryInfo.map { it.priceInfo.priceCalcEta },
                                mVM.priceCalcResult()?.priceEtaType,
                                multiCategoryInfo.filter { it.checked }.map { it.priceInfo.title },
                                multiCategoryInfo.filter { it.checked }.map { it.isIndependent.toString() },
                                categoryInfo?.getOrderSubTypeName(),
                                orderFromType.orderTypeCode(true),
                                categoryInfo?.getOrderFromName(),
                                batchOrderCreateResultModel.categoryOrderList?.map { it.orderUuid ?: "" } ?: listOf(mVM.orderOnlyId),
                                mVM.orderOnlyId,
                                batchOrderCreateResultModel.requestBasicNo,
                                batchOrderCreateResultModel.rearPayReason
                            )
                            // The bubble is hidden only after a batch result passed the unfinished
                            // and blacklist checks.
                            mBinding.bubbleView.visibility = View.GONE
                        }
                    } else {
                        (it.data as? OrderCreateResultModel)?.let { orderCreateResultModel ->
                            if (mVM.hasUnfinishOrder(orderCreateResultModel)) {
                                offlineLog("hasUnfinishOrder ${GsonUtil.toJson(orderCreateResultModel)}")
                                showUnFinishOrder(orderCreateResultModel.userIndexOrderCheck)
                                mVM.isCreateOrderIng = false
                                return@observe
                            }
                            // The single blacklist dialog gets the order id (empty when null) and
                            // uuid; newInstance may return null, in which case nothing is shown.
                            if (isBlacklist(orderCreateResultModel.createStatus)) {
                                canShowDialog {
                                    SingleBlacklistDialogV2.newInstance(
                                        this,
                                        orderCreateResultModel.orderId ?: "",
                                        orderCreateResultModel.orderUuid
                                    )?.show(supportFragmentManager, "")
                                }
                                mVM.isCreateOrderIng = false
                                fromStopStrategy?.resetUserConfirmation()
                                return@observe
                            }

                            // As in the batch path, the session refresh and IM login happen only
                            // for an order that passed both checks.
                            SessionUtil.reFreshSessionId()
                            imLogin()
                            // Everything from here on, including prepay, the report, the creation
                            // event and hiding the bubble, runs only when a highest real-pay-fee
                            // category exists.
                            categoryViewManager.highestRealPayFeeCategoryInfo?.let { highestRealPayFeeCategoryInfo ->
                                mVM.orderPrePaying(
                                    highestRealPayFeeCategoryInfo,
                                    orderCreateResultModel.orderUuid,
                                    {
                                        onlineLog("orderPrePaying, category = ${highestRealPayFeeCategoryInfo.priceInfo.title}")
                                    })
                                mVM.reportCreateOrder(orderCreateResultModel.orderUuid, highestRealPayFeeCategoryInfo.priceInfo.realPayFee?.toInt())

                                val multiCategoryInfo = categoryViewManager.multiCategoryInfo
                                val orderFromType = highestRealPayFeeCategoryInfo.priceInfo.orderFrom?.toIntOrNull()?.let { orderFrom -> OrderFrom.parseType(orderFrom) }
                                orderCreateEventReport(
                                    mVM.fromStop.value,
                                    mVM.destStops.value,
                                    categoryViewManager.realPayFee ?: 0,
                                    mVM.pageFrom,
                                    mVM.priceCalcResult()?.priceEtaT0,
                                    mVM.priceCalcResult()?.priceCalcId ?: "",
                                    categoryViewManager.multiCategoryInfo.map { it.priceInfo.priceCalcEta },
                                    mVM.priceCalcResult()?.priceEtaType,
                                    multiCategoryInfo.filter { it.checked }.map { it.priceInfo.title },
                                    multiCategoryInfo.filter { it.checked }.map { it.isIndependent.toString() },
                                    highestRealPayFeeCategoryInfo.getOrderSubTypeName(),
                                    orderFromType.orderTypeCode(true),
                                    highestRealPayFeeCategoryInfo.getOrderFromName(),
                                    orderCreateResultModel.collectOrderUuids(),
                                    orderCreateResultModel.orderId
                                )
                                mBinding.bubbleView.visibility = View.GONE
                            }
                        }
                    }
                }
                // Every failure resets the creating flag, the loading, the unpaid-order mode and
                // the start-point confirmation before the code-specific handling.
                OrderCreateStatus.FAIL.ordinal -> {
                    mVM.isCreateOrderIng = false
                    mVM.callCarLoading.value = false
                    mVM.isConfirmUnPaidOrder = false
                    fromStopStrategy?.resetUserConfirmation()
                    // The failure is reported with the order-from and sub-type names of the
                    // highest real-pay-fee category; without such a category the report is
                    // skipped.
                    categoryViewManager.highestRealPayFeeCategoryInfo?.let { highestRealPayFeeCategoryInfo ->
                        orderCreateFailed(it.ret, highestRealPayFeeCategoryInfo.getOrderFromName(), highestRealPayFeeCategoryInfo.getOrderSubTypeName(), mVM.destStops.value)
                    }
                    when (it.ret) {
                        // For this code the passenger is cleared in the view model and the button
                        // returns to the select-passenger text; no re-price follows.
                        30099 -> {
                            canShowDialog {
                                PassengerNotExistDialog().show(supportFragmentManager, "")
                            }
                            mVM.updatePassengerInfo("", "", 1, "")
                            mBinding.orderButton.addPassengerText(ResUtil.getString(R.string.i18n_call_agent_select_passenger))
                        }
                        // For this code the bid is reset and the trip re-priced; the "2" passed to
                        // the toast exposure tracker is kept as it stands.
                        1019 -> {
                            XLSensors.logger().offline().d("OrderConfirmActivity", "出价超时")
                            (it.data as? String)?.let { errorText -> showWarnMessage(errorText) }
                            OrderConfirmUserBid.trackBidExtremeToastExpo("2")
                            categoryViewManager.resetUserBidPrice()
                            priceCalculation("order create failed")
                        }
                        else -> {
                            // With null data nothing is shown and the trip is not re-priced, so
                            // the old price and the old create result stay in place.
                            if (it.data != null) {
                                (it.data as? String)?.let { errorText ->
                                    if (it.ret == 30243) {
                                        // The same code 30243 seen in price calculation is shown
                                        // as a no-limit toast here; every other code uses the
                                        // warning style.
                                        showNoLimitToast(errorText)
                                    } else {
                                        showWarnMessage(errorText)
                                    }
                                }
                                // Re-pricing also clears the stored create result, which lets
                                // canCreateOrder accept the next tap.
                                priceCalculation("order create failed")
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }

        // Each prepay result, success or failure, is first reported to the pay monitor with its
        // code and any string data.
        mVM.orderPrePayResult.observe(this) {
            it ?: return@observe
            XLPayMonitor.reportPayUrlReport("user.order.prepaying", it.ret, (it.data as? String) ?: "", XLPayMonitor.XLPayScene.OrderCreate)
            if (it.type == OrderPrePayStatus.SUCCESS.ordinal) {
                // The start-point confirmation is reset as soon as prepay succeeds, before the
                // cashier opens.
                fromStopStrategy?.resetUserConfirmation()
                // Both result models carry the cashier style and token; any other data falls back
                // to a full-screen cashier with an empty token.
                val isHalfScreenCashier: Boolean?
                val payToken: String?
                when (val data = it.data) {
                    is OrderPrePayResultModel -> {
                        isHalfScreenCashier = data.isHalfScreenCashier()
                        payToken = data.payToken
                    }
                    is UserPaymentApplyModel -> {
                        isHalfScreenCashier = data.isHalfScreenCashier()
                        payToken = data.payToken
                    }
                    else -> {
                        isHalfScreenCashier = false
                        payToken = ""
                    }
                }
                // The coupon refresh strategy is told before the cashier opens.
                couponRefreshStrategy?.onCashierShow()
                // The success callback leads to handlePaySuccess and the cancel callback to
                // handlePayCancel, which cancels the created order.
                payStrategy?.orderPrePay(isHalfScreenCashier == true, payToken ?: "", {
                    handlePaySuccess()
                }, {
                    handlePayCancel()
                })
                offlineLog("hllpay, start payToken = $payToken")
                // Status 1 with no error code marks the pay request as sent; the failure branch
                // reports 0 with the return code as text.
                payRequestStatus(1, null, categoryViewManager.highestRealPayFeeCategoryInfo, mVM.destStops.value)
            } else if (it.type == OrderPrePayStatus.FAIL.ordinal) {
                // On prepay failure the creating flag and the stored create result are both
                // cleared, so canCreateOrder lets the next tap create a new order.
                mVM.isCreateOrderIng = false
                mVM.clearOrderCreateResult()
                fromStopStrategy?.resetUserConfirmation()
                payRequestStatus(0, it.ret.toString(), categoryViewManager.highestRealPayFeeCategoryInfo, mVM.destStops.value)
            }
        }

        // Only logged; nothing else depends on this result here.
        mVM.dataCollectPayResult.observe(this){
            it?:return@observe
            offlineLog("DataCollectPayResult,dataCollectPayResult success")
        }
        // A cancel that succeeds and one that fails both re-price the trip, so the page shows
        // fresh prices for a new attempt.
        mVM.orderCancelInfo.observe(this) {
            when (it.type) {
                OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal -> {
                    cancelOrderRequestStatus(0x1)
                    onlineLog("orderCancel,orderCancel success,start priceCalculation")
                    priceCalculation("order cancel succeed")
                }
                OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal -> {
                    cancelOrderRequestStatus(0x0, it.ret.toString())
                    onlineLog("orderCancel,orderCancel failed,start priceCalculation")
                    priceCalculation("order cancel failed")
                }
            }
        }

        // Mirrors the loading flag on screen; the price result observer always sets it back to
        // false.
        mVM.callCarLoading.observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // Any value except false, including null, continues the confirm chain; false opens the
        // record authorization page and clears the creating and loading flags.
        mVM.recordAuthResult.observe(this) {
            if (it != false) {
                beforeConfirmOrder()
            } else {
                routerStrategy?.recordAuth()
                mVM.isCreateOrderIng = false
                mVM.callCarLoading.value = false
            }
        }

        // Each A/B model update loads the ad list for the selected city only when the ads trace
        // test is hit, and refreshes the tips popup with the current model, which may still be
        // null.
        mVM.abTestCommonModel.observe(this) {
            if (AbTestCommonManager.hitAdsTraceAB()) {
                val cityId = LocalCommonRepository.getSelectedCity()?.cityId?.toString()
                mVM.adList(cityId, OrderFrom.GeneralOrder)
            }
            viewStrategy?.showTipsPop(mcPriceCalcModel)
        }

        // Ignored while the activity is finishing or destroyed. After a login the bid text and A/B
        // config are fetched again and the coupon popup is allowed again.
        LiveEventBus.get("login_success", Any::class.java).observe(this) {
            if (isFinishing || isDestroyed) return@observe
            mVM.userBidTextConfig()
            mVM.userABTestCommon()
            onlineLog("收到LOGIN_SUCCESS, 转发给券刷新策略")
            isShowCouponPop = true
            couponRefreshStrategy?.onLoginSuccess()
        }
    }

    /**
     * Runs when the cashier reports success: it resets the waiting state, stores the start station
     * and lock-screen order info, reports payment, releases the cashier and moves on to the next
     * page.
     */
    internal fun handlePaySuccess() {
        onlineLog("handlePaySuccess")
        initWaitAnimation()
        // Saved under orderOnlyId, which here stands for the paid order.
        Navi2StartPoiStrategy.saveStationInfo(mVM.orderOnlyId, mVM.fromStop.value)
        LockScreenGlobalManager.updateOrderInfo(
            mVM.orderOnlyId,
            0,
            OrderFrom.GeneralOrder.type.toString(),
            "",
            categoryViewManager.isMultiSelected(),
            !mVM.isDowngrade()
        )
        // Reports the combined real pay fee of the category manager, not just the highest
        // category.
        mVM.reportPay(categoryViewManager.realPayFee)
        categoryViewManager.highestRealPayFeeCategoryInfo?.let {
            orderPaySuccess(mVM, it)
        }
        // The pay manager is released and its half-screen cashier closed before navigating, so no
        // cashier stays on top of the next page.
        HllPayManager.recycle()
        HllPayManager.closeHalfScreenCashier(this)
        jumpToPage()
    }


    /**
     * Chooses how to leave the page. A downgraded order with an exclusive category and a single
     * selection fetches the order detail first; any other downgraded order opens the detail page
     * directly with its multi-category flag. A non-downgraded order without ride-hailing orders
     * fetches the detail first too.
     */
    fun jumpToPage() {
        onlineLog("jumpToPage")
        val isMultiSelected = categoryViewManager.isMultiSelected()
        val realPayFee = categoryViewManager.realPayFee
        val highestCategoryInfo = categoryViewManager.highestRealPayFeeCategoryInfo
        // Downgraded orders route with orderIdWithDowngrade and downgrade=true.
        if (mVM.isDowngrade()) {
            if(mVM.hasXLExclusiveCategory(categoryViewManager.getCheckedMultiCategoryInfo()) && !isMultiSelected){
                judgeIsJumpWaitingRideShare(realPayFee)
            }else{
                // The end address is sent as a JSON array of destination names, and realPayFee is
                // the manager's total, which may be null.
                val iRouter = XlRouterProxy.newInstance("sydavex://order/orderDetail")
                    .put("orderUuid", mVM.orderIdWithDowngrade)
                    .put("needFeeDetail", 1)
                    .put("downgrade", true)
                    .put("requestBasicNo", mVM.requestBasicNo)
                    .put("page_from", 10002)
                    .put("isMultiCategory", isMultiSelected)
                    .put("orderStatus", OrderStatus.MATCHING.value)
                    .put("startAddr", mVM.fromStop.value?.name.toString())
                    .put("endAddr", GsonUtil.toJson(mVM.destStops.value?.map { it.name }))
                    .put("realPayFee", realPayFee)
                    .put("currTime", Aerial.currentTime())
                val iRouter1: IRouter = iRouter
                // Pay time comes from the MQTT strategy, or 0 when that strategy is absent.
                iRouter1.put("payTime", mqttStrategy?.payTime() ?: 0L)
                iRouter1.put("isUserBid",highestCategoryInfo?.isUserBidActive() == true)
                iRouter1.navigation()
                // The page finishes 2 seconds after navigating instead of at once.
                mBinding.root.postDelayed({finish()}, 2000)
            }
        } else {
            // True only when a batch result exists and one of its category orders reports
            // ride-hailing; a null flag or a missing list counts as false.
            var isIncludeRideShare = false
            mVM.batchOrderCreateResult()?.let {
                isIncludeRideShare = it.categoryOrderList?.any { it.isRideHailing() ?: false } ?: false
            }

            if (!isIncludeRideShare) {
                judgeIsJumpWaitingRideShare(realPayFee)
            } else {
                // This branch always sends isMultiCategory=false and downgrade=false.
                val iRouter = XlRouterProxy.newInstance("sydavex://order/orderDetail")
                    .put("orderUuid", mVM.orderIdWithDowngrade)
                    .put("downgrade", false)
                    .put("requestBasicNo", mVM.requestBasicNo)
                    .put("needFeeDetail", 1)
                    .put("page_from", 10002)
                    .put("isMultiCategory", false)
                    .put("orderStatus", OrderStatus.MATCHING.value)
                    .put("startAddr", mVM.fromStop.value?.name.toString())
                    .put("endAddr", GsonUtil.toJson(mVM.destStops.value?.map { it.name }))
                    .put("realPayFee", realPayFee)
                    .put("currTime", Aerial.currentTime())
                // Same pay-time and user-bid extras as the downgraded branch.
                val iRouter1: IRouter = iRouter
                iRouter1.put("payTime", mqttStrategy?.payTime() ?: 0L)
                iRouter1.put("isUserBid",highestCategoryInfo?.isUserBidActive() == true)
                    iRouter1.navigation()

                mBinding.root.postDelayed({
                    finish()
                }, 2000)
            }
        }
    }

    /**
     * 查询订单详情后跳转订单详情页
     */
    private fun judgeIsJumpWaitingRideShare(realPayFee:Int?){
        // Opens the detail page only from the order detail callback, whatever that callback
        // receives. Unlike jumpToPage's direct routes it sends no user-bid extra and takes the
        // downgrade flag from the view model.
        mVM.getOrderDetail(
            showLoading = true,
            requestBasicNo = mVM.requestBasicNo,
            callback = { _, _ ->
                val iRouter = XlRouterProxy.newInstance("sydavex://order/orderDetail")
                    .put("orderUuid", mVM.orderIdWithDowngrade)
                    .put("needFeeDetail", 1)
                    .put("downgrade", mVM.isDowngrade())
                    .put("requestBasicNo", mVM.requestBasicNo)
                    .put("page_from", 10002)
                    .put("isMultiCategory", false)
                    .put("orderStatus", OrderStatus.MATCHING.value)
                    .put("startAddr", mVM.fromStop.value?.name.toString())
                    .put("endAddr", GsonUtil.toJson(mVM.destStops.value?.map { it.name }))
                    .put("realPayFee", realPayFee)
                    .put("currTime", Aerial.currentTime())
                val iRouter1: IRouter = iRouter
                iRouter1.put("payTime", mqttStrategy?.payTime() ?: 0L)
                    iRouter1.navigation()
                mBinding.root.postDelayed({
                    // Delayed like the other routes, so the finish happens 2 seconds after
                    // navigation.
                    finish()
                }, 2000)
            })
    }

    /**
     * Used when a batch order needs no payment, and as the prepay callback in the unpaid-order
     * retry. It does the same bookkeeping as handlePaySuccess without touching the cashier, and
     * also reports order creation.
     */
    private fun handleBatchNoNeedPay() {
        val orderId = mVM.orderOnlyId
        onlineLog("handleBatchNoNeedPay, orderId=$orderId")
        initWaitAnimation()
        Navi2StartPoiStrategy.saveStationInfo(orderId, mVM.fromStop.value)
        val isMultiSelected = categoryViewManager.isMultiSelected()
        LockScreenGlobalManager.updateOrderInfo(
            orderId,
            0,
            OrderFrom.GeneralOrder.type.toString(),
            "",
            isMultiSelected,
            !mVM.isDowngrade()
        )
        mVM.reportPay(categoryViewManager.realPayFee)
        // Reports creation with the highest category's real pay fee as an Int, or null when there
        // is no such category.
        mVM.reportCreateOrder(orderId, categoryViewManager.highestRealPayFeeCategoryInfo?.priceInfo?.realPayFee?.toInt())
        categoryViewManager.highestRealPayFeeCategoryInfo?.let {
            orderPaySuccess(mVM, it)
        }

        // 无需支付，直接跳转
        jumpToPage()
    }

    /**
     * Resets shared waiting and lock-screen state before the waiting page opens; it runs on both
     * the paid and the no-pay path.
     */
    private fun initWaitAnimation(){
        // 重置等待动画数据
        UserWaitDriverNum.reset()
        // 通知打开等待动画
        NewXlWaitAnimationLayout.enableNeedPlayAnimation()
        // These keys are shared through XlNewKv, so the values written here are what the later
        // pages read.
        XlNewKv.putCommon("senSorWaitExpo",true)
        XlNewKv.putCommon("editOrderStatusTime",0L)
        // 重置锁屏数据
        UserWaitTimer.reset()
        XlNewKv.putCommon("lockStatusSuccess",false)
        XlNewKv.putCommon("lockStatusFail",false)
    }

    /**
     * Runs when the user leaves the cashier. It reports the cancel, shows loading and cancels the
     * created order; the cancel observer then re-prices, and the price observer turns the loading
     * off.
     */
    internal fun handlePayCancel() {
        DataCollectionSensorWrapper.reportCancelPay(categoryViewManager.realPayFee, mVM.orderIdWithDowngrade)
        mVM.callCarLoading.value = true
        // The cancel uses orderIdWithDowngrade and requestBasicNo, so it targets the order created
        // in this confirm attempt.
        mVM.orderCancel(false, false, mVM.orderIdWithDowngrade, mVM.requestBasicNo, "")
        onlineLog("priceCalculation,支付失败返回重新")
    }

    /**
     * Fetches the base order info for the current request; only success goes on to jumpToPage, and
     * a failure is only logged.
     */
    internal fun getOrderBaseInfo() {
        mVM.getOrderBaseInfo(mVM.requestBasicNo, {
            jumpToPage()
        }, {
            onlineLog("getOrderBaseInfo failed")
        })
    }

    /**
     * Entry point for the coupon strategies; it shares priceCalculation's clearing of the create
     * result.
     */
    fun refreshEstimateForCoupon() {
        priceCalculation("券刷新策略触发重新计价")
    }

     /**
      * Starts a new price calculation with the coupon list of the category manager; the tag only
      * labels the reason in the view model.
      */
     fun priceCalculation(tag: String) {
        var couponList = categoryViewManager.couponList
        onlineLog("priceCalculation couponList = $couponList")
        // The coupon list is passed through an unchecked cast, so its elements must already be
        // nullable String-to-Any maps.
        @Suppress("UNCHECKED_CAST")
        mVM.priceCalculation(couponList as List<Map<String, Any>?>, tag)
        // 每次改变价格需要清空订单创建结果数据
        mVM.clearOrderCreateResult()
    }


    /**
     * Applies a successful price calculation: it stores the model, shows the price views, rebuilds
     * the category list, wires its listeners, and then updates the order button, map route, coupon
     * popup, tips and tracking events from the new state.
     */
    private fun updatePriceCalcInfoV2(mcPriceCalcModel: MCPriceCalcModel) {
        this.mcPriceCalcModel = mcPriceCalcModel
        mBinding.orderButton.setVisible()
        mBinding.cardLayout.setVisible()
        mBinding.frameLayout.setVisible()
        mBinding.constraintLayout.setVisible()

        // Must run before the values read below, because the checked, max-discount and
        // multi-select state all come from this initialization.
        categoryViewManager.initialize(mcPriceCalcModel, mVM.fromStop.value?.cityId)
        // Category clicks are routed to the view strategy.
        categoryViewManager.setOnItemClickListener {
            viewStrategy?.onCategoryClick(it)
        }

        val isMultiSelected = categoryViewManager.isMultiSelected()
        val maxDiscountCategoryInfo = categoryViewManager.maxDiscountCategoryInfo
        val priceInfo = maxDiscountCategoryInfo?.priceInfo
        val checkedMultiCategoryInfo = categoryViewManager.checkedMultiCategoryInfo
        onlineLog(
            "updatePriceCalcInfoV2, model = $mcPriceCalcModel, isMultiSelected = $isMultiSelected" +
                    ", maxDiscountCategoryInfo = $maxDiscountCategoryInfo, checkedCategoryInfo = $checkedMultiCategoryInfo"
        )

        // once the button is laid out, the floating bar shows the ticked rows' discount; confirming is the button's own tap (confirmClick)
        mBinding.orderButton.initialize(mcPriceCalcModel, priceInfo, this, getAllCheckList(checkedMultiCategoryInfo),
            CategorySelectionUpdater(this, maxDiscountCategoryInfo, isMultiSelected, mcPriceCalcModel, priceInfo))

        // a ride-share card's call button: agreement check, then the ride-share confirm page
        categoryViewManager.setOnBtnClickListener(CategoryTapHandler(this))

        // Fireworks for a category view are played by the view strategy.
        categoryViewManager.setOnFireworkListener { view, info ->
            viewStrategy?.playFirework(view, info)
        }

        // The map redraws the route for the new price model.
        mapStrategy?.onRouteUpdate(mcPriceCalcModel)

        // 近距离Toast
        showNearDistanceToast()

        //券浮层
        if (popupCouponEnable() && priceInfo != null) {
            // Turned off before the popup is built, so later re-prices do not show it again until
            // a login turns it back on.
            isShowCouponPop = false
            // The popup's refresh callback re-prices the trip with the coupon it selected.
            couponPopManager.initialize(maxDiscountCategoryInfo, mcPriceCalcModel.isNewCompleteOrderUser ?: false) {
                refreshEstimateForCoupon()
            }
            OrderSensor.Builder()
                .putParams("coupon_id", priceInfo.couponInfo?.couponId.toString())
                .build("confirm_coupon_popup")
                .trace()
        }

        // Both the tips popup and the view strategy get the new model after the category list and
        // button are ready.
        viewStrategy?.showTipsPop(mcPriceCalcModel)
        viewStrategy?.onPriceCalcInfoUpdate(mcPriceCalcModel)

        // 计价曝光埋点
        priceInfo?.let {
            // The confirm-page exposure is sent only when a max-discount category exists.
            confirmPageExpo(it, mcPriceCalcModel, mVM.pageFrom, viewStrategy?.getInvoiceTips())
        }

        // 计价结果曝光埋点
        evaluateEvent(
            mVM.fromStop.value,
            mVM.destStops.value,
            mcPriceCalcModel.priceCalcId,
            mcPriceCalcModel.distanceInfo?.totalDistance,
            mcPriceCalcModel.isSupportMultipleCategory,
            checkedMultiCategoryInfo.map { findSpecialFeeItem(it.priceInfo) }.map { item ->
                if (item != null && item.type == 1005) item.couponId else ""
            },
            checkedMultiCategoryInfo.map { findSpecialFeeItem(it.priceInfo) }.map { item ->
                if (item != null && item.type == 1006) item.couponId else ""
            },
            checkedMultiCategoryInfo.map { it.priceInfo.orderSubType },
            checkedMultiCategoryInfo.map { getSpecialFeeStatusCode(it.priceInfo) },
            checkedMultiCategoryInfo.map { it.priceInfo.totalFeeNoCoupon?.fenToYuanText() ?: "0" },
            checkedMultiCategoryInfo.map { it.priceInfo.realPayFee?.fenToYuanText() ?: "0" },
            checkedMultiCategoryInfo.map { it.priceInfo.realPayFee },
            mVM.fromSource,
            checkedMultiCategoryInfo.map {
                // Each list in this event has one entry per checked category, in order. For
                // example, two checked categories where only the first has a special fee item, of
                // type 1005 with coupon c1, give ["c1",""] for the first coupon list and ["",""]
                // for the second; a missing fee gives "0" in the yuan-text lists.
                mcPriceCalcModel.resolveFloatingTitle(
                    it,
                    mBinding.floatingView.getTitleText()
                )
            },
            SensorPageName.GENERAL.value,
            maxDiscountCategoryInfo?.priceInfo?.title.orEmpty(),
            mVM.pageFrom
        )

        // 数据上报
        DataCollectionSensorWrapper.reportTargetPrice(priceInfo?.realPayFee?.takeIf { priceInfo != null }?.toInt())

        //计价后检查是否有特价类目
        PriceCheckSensor.reportPriceCategories(mcPriceCalcModel, mVM.fromSource,
            { mBinding.categoryView.finalShowPriceOf(it) }, { mBinding.categoryView.subPriceShowText(it) })

    }

    /**
     * Returns null when the category manager has no ride-share multi-category; otherwise it
     * returns whether the view model finds an exclusive category among all categories.
     */
    private fun hasRideShareMulti(): Boolean? {
        if (!categoryViewManager.hasRideShareMulti()) return null
        return mVM.hasXLExclusiveCategory(categoryViewManager.multiCategoryInfo)
    }

    /**
     * 近距离toast
     */
    private fun showNearDistanceToast() {
        // The warning and its exposure event appear only when the start-point strategy asks for
        // it; with no such strategy there is no toast.
        if (fromStopStrategy?.needShowNearDistanceInfo() == true) {
            showWarnMessage("起终点相近，建议步行前往哦～")
            OrderSensor().nearPoiToastExpo()
        }
    }

    /**
     * 跳转到拼车确认页面
     */
    internal fun jumpToRideShareConfirm(isIndependent: Int) {
        // The destination is sent as a one-element list holding only the last stop. The result
        // comes back under REQUEST_RIDE_SHARE_FINISH, so the ride-share page can make this one
        // finish.
        XlRouterProxy.newInstance("sydavex://order/rideShareOrderConfirm")
            .put("fromPoi", Gson().toJson(mVM.fromStop.value))
            .put("selected", isIndependent)
            .put("destPoi", Gson().toJson(listOf(mVM.destStops.value?.lastOrNull())))
            .put("page_from",ConfirmPageOrderFrom.RIDESHARECONFIRM_GENERALCONFIRM.value)
            .navigation(this, REQUEST_RIDE_SHARE_FINISH)
    }

    /**
     * Does nothing when no price infos are given or no price model has arrived yet; otherwise it
     * sets 16/8/16/32 dp padding and a 12sp title before initializing the floating view.
     */
    override fun updateFloatingView(priceInfos: List<MCPriceInfo>?, userBidChecked:Boolean, isMultiSelected:Boolean) {
        priceInfos?.let {
            mcPriceCalcModel?.let { model ->
                mBinding.floatingView.setRootPadding(SizeUtils.dp2px(16f),SizeUtils.dp2px(8f),SizeUtils.dp2px(16f),SizeUtils.dp2px(32f))
                mBinding.floatingView.setTitleTextSize(12f)
                mBinding.floatingView.initialize(model, it, userBidChecked,mBinding.newUserDiscountLayout,isMultiSelected)
            }
        }
    }

    /**
     * Rebuilds the order button from the stored model and the current checked list, flattened by
     * getAllCheckList; nothing happens before the first successful price calculation.
     */
    override fun updateOrderConfirmButton(priceInfo: MCPriceInfo?, isMultiSelected: Boolean) {
        mcPriceCalcModel?.let {
            mBinding.orderButton.initialize(it, priceInfo, this, getAllCheckList(categoryViewManager.getCheckedMultiCategoryInfo()),
                NewOrderConfirmUpdateButtonHeightAction(this))
        }
    }

    /**
     * Flattens the selection: a checked category without sub-categories is kept as is, while one
     * with sub-categories is replaced by its sub-categories whose checked is true. For example, A
     * with no subs and B with b1 checked and b2 unchecked give [A, b1]; B with no checked subs
     * adds nothing.
     */
    private fun getAllCheckList(checkedMultiCategoryInfo: List<MultiCategoryInfo>):List<MultiCategoryInfo> {
        val result = mutableListOf<MultiCategoryInfo>()
        checkedMultiCategoryInfo.forEach {
            if(it.subCategoryInfos.isNullOrEmpty()){
                result.add(it)
            }else{
                it.subCategoryInfos?.filter { info -> info.checked == true }?.forEach { info->
                    result.add(info)
                }
            }
        }
        return result
    }

    /**
     * True only when a model exists, a checked category has a special fee item or a negative
     * dynamic discount, the popup is still allowed, and the model's isNewCompleteOrderUser is
     * true; with no model the answer is false.
     */
    fun popupCouponEnable(): Boolean {
        return mcPriceCalcModel?.let {
            val priceCalcModels = categoryViewManager.checkedMultiCategoryInfo.map { it.priceInfo }
            val couponPopUp =
                priceCalcModels.any { findSpecialFeeItem(it) != null || isDynamicDiscountNegative(it) }
            val isOldUser = it.isNewCompleteOrderUser == true
            couponPopUp && isShowCouponPop && isOldUser
        } ?: false
    }

    //显示订单中弹窗
    private fun showUnFinishOrder(model: UserIndexOrderCheck?) {
        // A null check model shows nothing. In the dialog, the first callback finishes this page
        // and the trailing one clears the creating flag.
        model?.let {
            orderInProgressDialog.show(this, false,it.epId,it,mVM.requestBasicNo,SensorPageName.GENERAL.value, RideShareWaitingPageFrom.ORDER_CONFIRM,
                {
                    finish()
                }){
                mVM.isCreateOrderIng = false
            }

        }
    }

    private fun initListener() {
        // A card pulled to the top is reset first, and that tap does nothing else. Otherwise the
        // tap may show the cancel dialog or report the cancel price and finish.
        mBinding.imageViewA.setOnClickListener {
            if (mBinding.cardLayout.isSuckTop) {
                mBinding.cardLayout.reset()
                return@setOnClickListener
            }
            val maxDiscountCategoryInfo = categoryViewManager.maxDiscountCategoryInfo
            val calcModel = mVM.priceCalcResult()
            //判断是否显示取消弹窗
            if (calcModel != null && mVM.showCancelDialog(maxDiscountCategoryInfo)) {
                orderConfirmCancelDialog.show(mBinding.root, maxDiscountCategoryInfo, calcModel) { isTrue ->
                    if (isTrue) {
                        // Confirming in the dialog marks unpaid-order mode before confirmClick,
                        // which lets checkRecommendCategory skip the recommendation and lets
                        // confirmOrder retry payment for an existing order.
                        mVM.isConfirmUnPaidOrder = true
                        // 上报确认时金额
                        mVM.reportCancelPrice(maxDiscountCategoryInfo?.priceInfo?.realPayFee?.toInt())
                        //立即叫车
                        confirmClick()
                    } else {
                        // 上报取消时金额
                        mVM.reportCancelPrice(maxDiscountCategoryInfo?.priceInfo?.realPayFee?.toInt())
                        finish()
                    }
                }
                // Turned off right after showing, so later taps go to the plain close path unless
                // the view model turns it on again.
                mVM.setShowCancelDialog(false)
            } else {
                // 点击叉号埋点
                confirmPageClick("返回", null, OrderFrom.GeneralOrder, SensorPageName.GENERAL)
                // 上报取消时金额
                mVM.reportCancelPrice(maxDiscountCategoryInfo?.priceInfo?.realPayFee?.toInt())
                finish()
            }
        }
    }

    /**
     * Start of the confirm chain. It requires login, passes canCreateOrder, and requires at least
     * one checked category before the agreement interception.
     */
    override fun confirmClick() {
        if (!XLAccountManager.getInstance().isLoggedIn) {
            appraiseLoginButtonClick(SensorPageName.GENERAL.value)
            XLUserManager.goToLogin()
            return
        }

        // Blocks a second tap while an order is being created or after a single order with a uuid
        // is already stored.
        if (!canCreateOrder()) return

        if (categoryViewManager.checkedMultiCategoryInfo.isEmpty()) {
            showWarnMessage("请选择车型")
            return
        }
        // True when any checked category's order-from value parses to a ride-share order; a
        // non-numeric value parses to null.
        val containRideShare = categoryViewManager.checkedMultiCategoryInfo.any {
            val orderFrom = it.priceInfo.orderFrom?.toIntOrNull()
            val orderFromType = orderFrom?.let { OrderFrom.parseType(orderFrom) }
            OrderFrom.isRideShareOrder(orderFromType)
        }
        // the trip-recording consent is asked next; its answer goes on to beforeConfirmOrder
        agreementStrategy?.agreementIntercept("3", containRideShare, ConfirmClickAction(this))
        // Logged after the interception call, not after the user agrees.
        onlineLog("ReportManager 用户点击确认叫车")
    }


    /**
     * The result arrives in the recordAuthResult observer, which continues the chain or opens the
     * authorization page.
     */
    internal fun checkRecordAuth() {
        mVM.recordAuth()
    }

    /**
     * Runs block at once when no checked category has user bid active. Otherwise the first such
     * category must already have a bid price or be independent-optional; if not, the bid dialog
     * opens, the creating flag is cleared and block is skipped.
     */
    private fun checkUserBidOrder(block: () -> Unit) {
        // 出价模式下，未出价则弹出出价弹窗
        val userBidCategory = categoryViewManager.checkedMultiCategoryInfo.firstOrNull { it.isUserBidActive() } ?: return run {
            block.invoke()
        }
        // 判断用户是否已经出价
        if (userBidCategory.userBidPrice != null || userBidCategory.isIndependentOptional()) {
            block.invoke()
        } else {
            categoryViewManager.showUserBidDialog(userBidCategory)
            mVM.isCreateOrderIng = false
        }
    }

    /**
     * Blocks while a creation is running or when the stored result is a single order with a
     * non-blank uuid. A stored result of any other type does not block, so then only the flag
     * decides.
     */
    private fun canCreateOrder(): Boolean {
        val orderCreateResult = mVM.orderCreateResult.value?.data as? OrderCreateResultModel
        if (mVM.isCreateOrderIng) {
            onlineLog("confirmOrder , isCreateOrderIng")
            return false
        }
        if (orderCreateResult != null && !orderCreateResult.orderUuid.isBlank()) {
            onlineLog("confirmOrder , orderCreateResult != null")
            return false
        }
        return true
    }

    /**
     * Chain order: user-bid check, then the start-point strategy's own check, then the category
     * recommendation; without that strategy the recommendation step follows the bid check
     * directly.
     */
    private fun beforeConfirmOrder() {
        checkUserBidOrder {
            // the start-point check asks first when the start is far or next to the destination
            fromStopStrategy?.beforeConfirmOrder { checkRecommendCategory() } ?: checkRecommendCategory()
        }
    }

    /**
     * The recommendation is skipped when the model does not ask for it (a null model counts as no)
     * or when the user confirmed an unpaid order from the cancel dialog.
     */
    internal fun checkRecommendCategory() {
        if (mcPriceCalcModel?.isNeedPopUpRecommendCate() != true) {
            confirmOrder()
            return
        }
        if (mVM.isConfirmUnPaidOrder) {
            confirmOrder()
            return
        }
        val checkedList = categoryViewManager.checkedMultiCategoryInfo
        // The strategy gets the calc id (empty when there is no model), the checked categories and
        // a callback; with no recommend strategy the order is confirmed at once.
        this.recommendCategory?.beforeConfirmOrder(mcPriceCalcModel?.priceCalcId
            ?: "", checkedList, RecommendCategoryResultCallback(this)) ?: confirmOrder()
    }

    /**
     * Checked again because the chain may arrive here after dialogs or pages, during which another
     * creation could have started or finished.
     */
    fun confirmOrder() {
        if (!canCreateOrder()) return

        // When the auto-cancel config is on, the creating flag is forced off 5 seconds later,
        // whatever the request state is by then.
        if (createOrderClickAntiShakeAutoCancel()) {
            mBinding.orderButton.postDelayed({
                mVM.isCreateOrderIng = false
            }, 5000L)
        }

        checkUserBidOrder {
            // Unpaid-order retry: with unpaid mode set and an existing order id, only payment is
            // requested for the highest category, and its callback goes through
            // handleBatchNoNeedPay instead of creating a new order.
            if (mVM.isConfirmUnPaidOrder && mVM.orderIdWithDowngrade.isNotBlank()) {
                onlineLog("orderCreate , 支付失败点击订单详情的逻辑")
                categoryViewManager.highestRealPayFeeCategoryInfo?.let { mVM.prePaying(it) { handleBatchNoNeedPay() } }
            } else {
                // The view model sends the single (downgraded) or the batch create request.
                ConfirmOrderCreateAction(this).invoke()
            }

        }
    }

    /**
     * Passenger selection is handled by the passenger strategy; its result returns through
     * REQUEST_ADD_PASSENGER.
     */
    override fun passengerClick() {
        passengerStrategy?.passengerClick()
    }

    /**
     * Cost description and coupon info taps below are both forwarded to the router strategy.
     */
    override fun checkCostDesc(info:MultiCategoryInfo) {
        routerStrategy?.checkCostDesc(info)
    }

    override fun discountCouponInfoClick(info: MultiCategoryInfo) {
        routerStrategy?.discountCouponInfoClick(info)
    }

    /**
     * Both estimate loading calls map onto the view strategy's loading animation.
     */
    override fun showEstimateLoading() {
        viewStrategy?.startLoadingAni()
    }

    override fun hideEstimateLoading() {
        viewStrategy?.stopLoadingAni()
    }

    /**
     * Routes page results by request code. A record authorization result resumes the chain only on
     * RESULT_OK. Both address request codes go to the start-point strategy with the request code
     * included.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_RECORD_AUTH -> {
                if (resultCode == Activity.RESULT_OK) {
                    beforeConfirmOrder()
                }
            }
            REQUEST_ADD_PASSENGER -> {
                passengerStrategy?.addPassengerActivityResult(resultCode, data)
            }
            10011 -> {
                fromStopStrategy?.modifyAddressActivityResult(requestCode, resultCode, data)
            }
            REQUEST_RIDE_SHARE_FINISH -> {
                // A missing intent or a false extra leaves this page open.
                data?.getBooleanExtra(IS_NEED_FINISH, false)?.let {
                    if (it) {
                        finish()
                    }
                }
            }
            101 -> {
                fromStopStrategy?.modifyAddressActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Shows the loading animation, lets the category manager apply the selected coupon, and
     * re-prices in its callback; the price observer stops the animation.
     */
    fun onCouponResult(couponResultModel: CouponResultModel) {
        viewStrategy?.startLoadingAni()
        categoryViewManager.onSelectCouponResult(couponResultModel){
            priceCalculation("券刷新策略触发重新计价")
        }
    }

    /**
     * Logs into IM only when the delayed-login config is on and IM is not logged in yet, and
     * records the order-created login scene.
     */
    private fun imLogin() {
        if (imLoginDelayOrderCreateEnable() && XLImManager.isLogin().not()) {
            XLImManager.login()
            IMSensor.imLogin(ImLoginScene.OrderCreateSucc)
        }
    }

    /**
     * Dismisses both dialogs, posts true on reset_home_map and clears the order tracker for
     * general orders.
     */
    override fun onDestroy() {
        super.onDestroy()
        orderConfirmCancelDialog.dismiss()
        orderInProgressDialog.dismiss()
        LiveEventBus.get("reset_home_map").post(true)
        PerfectOrderTracker.clear(OrderFrom.GeneralOrder, OrderSubType.GENERAL_ORDER)
    }

    /**
     * Grays only the listed views.
     */
    override fun applyGrayTheme() {
        GrayThemeConfig.grayViews(
            mBinding.carousel,
            mBinding.imageViewD,
            mBinding.imageViewB,
            mBinding.orderButton,
            mBinding.cardLayout,
            mBinding.constraintLayout,
            mBinding.frameLayout,
        )
    }

    /**
     * The cancel price is reported after the default back handling, and only when a max-discount
     * category exists.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // 订单确认页back退出上传取消时金额
        val maxDiscountCategoryInfo = categoryViewManager.maxDiscountCategoryInfo
        maxDiscountCategoryInfo?.let { mVM.reportCancelPrice(it.priceInfo.realPayFee?.toInt()) }
    }

    /**
     * Online and offline logs share the activity tag; only the logger channel differs.
     */
    internal fun onlineLog(msg: String) {
        XLSensors.logger().online().i("NewOrderConfirmActivity", msg)
    }

    private fun offlineLog(msg: String) {
        XLSensors.logger().offline().i("NewOrderConfirmActivity", msg)
    }

    /**
     * The accessors below expose the category manager, binding, view model, strategy manager and
     * activity to strategies and helper classes.
     */
    fun categoryViewManager() = categoryViewManager

    override fun binding(): ActivityOrderConfirmBinding = mBinding

    override fun vm(): OrderConfirmVM = mVM

    override val strategyManager: OrderConfirmStrategyManager get() = mStrategyManager

    override fun activity(): NewOrderConfirmActivity = this
}
