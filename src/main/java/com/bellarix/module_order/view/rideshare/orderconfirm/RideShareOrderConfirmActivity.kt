/*
 * Runs the ride-share order confirmation screen. The view model's city config picks or asks for a
 * departure time. An auth check then gates a price calculation, and the result is rendered into
 * the category view, floating view and confirm button before an order is created and the user is
 * sent to the waiting page. Map, view, routing, agreement and coupon work is handed to strategies
 * looked up from one strategy manager. Any of those lookups may yield null, so every call on them
 * is null-safe. Order creation runs confirmClick, recordAuthResult observer, beforeConfirmOrder,
 * confirmOrder, orderCreateResult observer, while the VM's isCreateOrderIng flag and the coupon
 * strategy's skipMqttRefresh flag guard that path.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.createOrderClickAntiShakeAutoCancel
import com.sydavex.base.config.imLoginDelayOrderCreateEnable
import com.sydavex.base.constant.enums.AppointPopupExpoSource
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.im.ImLoginScene
import com.sydavex.base.im.XLImManager
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.traceToastExpose
import com.sydavex.base.strategy.StrategyManagerOwner
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.SessionUtil
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.GsonUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.UserIndexOrderCheck
import com.bellarix.lib_common_base.model.collectOrderUuids
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.model.getSpecialFeeStatusCode
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.dialog.OrderConfirmCancelDialog
import com.bellarix.module_order.dialog.OrderInProgressDialog
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.elder.elder_orderconfirm.isBlacklist
import com.bellarix.module_order.view.order_confirm.CouponPopManager
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst
import com.bellarix.module_order.view.order_confirm.resolveFloatingTitle
import com.bellarix.module_order.view.order_confirm.orderTypeCode
import com.bellarix.module_order.view.order_confirm.departureRequestStatus
import com.bellarix.module_order.view.order_confirm.confirmPageClick
import com.bellarix.module_order.view.order_confirm.appraiseLoginButtonClick
import com.bellarix.module_order.view.order_confirm.cancelOrderRequestStatus
import com.bellarix.module_order.view.order_confirm.orderCreateFailed
import com.bellarix.module_order.view.order_confirm.orderCreateEventReport
import com.bellarix.module_order.view.order_confirm.evaluateFailed
import com.bellarix.module_order.view.order_confirm.evaluateEvent
import com.bellarix.module_order.view.order_confirm.confirmPageExpo
import com.bellarix.module_order.view.rideshare.DEFAULT_BUSINESS_OPEN_CITY_CONFIG
import com.bellarix.module_order.view.rideshare.orderPayMode
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareGeneralOrderCreateStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmCouponRefreshStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmFromStopStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmMapStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmRouterStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmViewStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RiderShareOrderAgreementStrategy
import com.bellarix.module_order.widget.showWarnToast
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.fenToYuanText
import com.bellarix.module_order.widget.multicategory.isPriceCalcEnabled
import com.bellarix.module_order.widget.multicategory.getOrderFromName
import com.bellarix.module_order.widget.multicategory.getOrderSubTypeName
import com.bellarix.pickerview.popup.RideShareTimeConfig
import com.bellarix.pickerview.popup.TimePickerResult
import com.bellarix.pickerview.popup.TimeRangeType
import com.bellarix.sensors.core.XLSensors
import com.sydavex.util.showWarnMessage

/**
 * Passes itself as the delegate to the multi-category view and the confirm button, which call back
 * into confirmClick, updateFloatingView, updateOrderConfirmButton and the coupon and loading
 * hooks. The accessors at the end expose the binding, VM, manager and activity to the strategies.
 */
class RideShareOrderConfirmActivity :
    BaseVmActivity<RideShareOrderConfirmVM, ActivityRideShareOrderConfirmBinding>(),
    StrategyManagerOwner, GrayThemeConfig.IGrayTheme, IRideShareOrderConfirmDelegate {

    /**
     * Built once with this activity; the strategy getters below all read from this single
     * instance.
     */
    private val mStrategyManager by lazy {
        RideShareOrderConfirmStrategyManager(this)
    }

    private val orderConfirmCancelDialog by lazy {
        OrderConfirmCancelDialog(this)
    }

    private val orderInProgressDialog by lazy {
        OrderInProgressDialog()
    }

    /**
     * Lazy because it needs three views from mBinding. It is first touched from showCouponDialog,
     * after a price result has arrived.
     */
    private val couponPopManager by lazy {
        CouponPopManager(
            mBinding.couponsPop,
            mBinding.dynamicDiscountNoCouponPop,
            mBinding.dynamicDiscountWithCouponPop
        )
    }

    /**
     * Gates the coupon popup. Within this class it is only ever set to false, by showCouponDialog,
     * so the popup is attempted at most once unless other code sets it back to true.
     */
    var isShowCouponPop = true

    /**
     * Clears the VM's in-progress flag. canCreateOrder and confirmOrder post it on the confirm
     * button and always remove any pending copy first, so at most one reset is queued.
     */
    private val resetCreateOrderIngRunnable = Runnable { mVM.isCreateOrderIng = false }

    /**
     * Each getter asks the manager again on every access instead of caching, and yields null when
     * obtainSpecific finds no matching strategy.
     */
    private val fromStopStrategy: RideShareOrderConfirmFromStopStrategy?
        get() = mStrategyManager.obtainSpecific(RideShareOrderConfirmFromStopStrategy::class.java)

    private val mapStrategy: RideShareOrderConfirmMapStrategy?
        get() = mStrategyManager.obtainSpecific(RideShareOrderConfirmMapStrategy::class.java)

    private val routerStrategy: RideShareOrderConfirmRouterStrategy?
        get() = mStrategyManager.obtainSpecific(RideShareOrderConfirmRouterStrategy::class.java)

    private val viewStrategy: RideShareOrderConfirmViewStrategy?
        get() = mStrategyManager.obtainSpecific(RideShareOrderConfirmViewStrategy::class.java)

    private val agreementStrategy: RiderShareOrderAgreementStrategy?
        get() = mStrategyManager.obtainSpecific(RiderShareOrderAgreementStrategy::class.java)

    private val generalOrderStrategy: RideShareGeneralOrderCreateStrategy?
        get() = mStrategyManager.obtainSpecific(RideShareGeneralOrderCreateStrategy::class.java)

    /**
     * Internal so other classes in the module can read it. This class sets its skipMqttRefresh to
     * true while an order is created and back to false when creation does not go through.
     */
    internal val couponRefreshStrategy: RideShareOrderConfirmCouponRefreshStrategy?
        get() = mStrategyManager.obtainSpecific(RideShareOrderConfirmCouponRefreshStrategy::class.java)

    /**
     * Sets the status bar, then initialises the map with the saved state before anything else
     * touches it. Strategies are attached to the lifecycle before handleInit runs them, and the
     * LiveData observers and back-button listener are registered last.
     */
    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
        initAMap(savedInstanceState)
        strategyManager.addObservers(lifecycle)
        strategyManager.handleInit()
        initObserver()
        initListener()
    }

    private fun initAMap(savedInstanceState: Bundle?) {
        mapStrategy?.init(savedInstanceState)
    }

    /**
     * Hands the raw POI strings to the VM, whose callback delivers the parsed start and
     * destination. Markers are drawn from those. Requesting the city config then drives the
     * businessOpenCityConfig observer (time picker or auth check), and the AB-test request drives
     * the ad-list load in the abTestCommonModel observer.
     */
    fun updateFromAndDest(fromPoiStr: String?, destPoiStr: String?) {
        onlineLog("fromPoiStr = $fromPoiStr, destPoiStr = $destPoiStr")
        mVM.updateFromAndDest(fromPoiStr, destPoiStr) { start, dest ->
            onlineLog("start = $start, dest = $dest")
            mapStrategy?.showStartAndEndMarker(start, dest)
            mVM.requestBusinessOpenCityConfig()
            mVM.userABTestCommon()
        }
    }

    /**
     * Only a success whose model has canPriceCalculation == true starts pricing. A success without
     * that flag shows failure type 3 with a fixed message. A request failure reports its ret code
     * and shows failure type 1. Both failure paths stop the loading animation, because nothing
     * else will.
     */
    fun authCheck() {
        mVM.authCheckV2(OrderFrom.RideShareOrder,
            orderSubType = null,
            orderFromList = listOf(OrderFrom.RideShareOrder.type),
            sFunc = { model ->
                if (model?.canPriceCalculation == true) {
                    viewStrategy?.onAuthCheckUpdated(model)
                    departureRequestStatus(true)
                    priceCalculation("有开城权限请求计价")
                } else {
                    departureRequestStatus(false)
                    viewStrategy?.stopLoadingAni()
                    viewStrategy?.showPriceCalcFail(3, "即将开城，敬请期待")
                }
            },
            fFunc = { ret, _ ->
                departureRequestStatus(false, ret)
                viewStrategy?.stopLoadingAni()
                viewStrategy?.showPriceCalcFail(1)
            })
    }

    private fun initObserver() {
        // A null config falls back to DEFAULT_BUSINESS_OPEN_CITY_CONFIG. With isPopupTimeComponet
        // == 1 the user must pick a time first, and authCheck runs only when the picker closes
        // without cancel. Otherwise timeComponetMode == 1 fixes an ASAP result with number 1. Any
        // other mode takes the view strategy's default, which is null when no view strategy
        // exists; confirmOrder then reopens the picker.
        mVM.businessOpenCityConfig.observe(this) {
            val config = it ?: DEFAULT_BUSINESS_OPEN_CITY_CONFIG
            if (config.isPopupTimeComponet == 1) {
                showTimePicker(AppointPopupExpoSource.INIT)
            } else {
                viewStrategy?.startLoadingAni()
                if (config.timeComponetMode == 1) {
                    mVM.reserveTimeResult = TimePickerResult(
                        timeRangeType = TimeRangeType.ASAP,
                        formattedTime = "尽快出发",
                        number = 1
                    )
                } else {
                    mVM.reserveTimeResult = viewStrategy?.defaultTimePickerResult()
                }
                authCheck()
            }
        }

        // Stops the loading animation and clears callCarLoading before the null check, so a null
        // wrapper still ends the spinner. SUCCESS renders the model and shows the map-fence toast
        // only when isHitMapFence is set and the text is non-empty. FAIL forwards ret and message
        // to priceCalcFail; any other type is ignored.
        mVM.priceCalcResult.observe(this) { wrapper ->
            viewStrategy?.stopLoadingAni()
            mVM.callCarLoading.value = false
            wrapper ?: return@observe
            when (wrapper.type) {
                OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal -> {
                    // A payload that is not an MCPriceCalcModel is dropped silently, and
                    // hasPricingSucceeded keeps its old value.
                    val model = wrapper.data as? MCPriceCalcModel ?: return@observe
                    mVM.hasPricingSucceeded = true
                    updatePriceCalcInfoV2(model)
                    if (model.isHitMapFence) {
                        if (!TextUtils.isEmpty(model.mapFencePopUpText)) {
                            showWarnToast(this, model.mapFencePopUpText)
                        }
                    }
                }
                OrderConfirmConst.PriceCalcStatus.FAIL.ordinal -> {
                    priceCalcFail(wrapper.ret, wrapper.data as String?)
                }
            }
        }

        //下单结果
        mVM.orderCreateResult.observe(this) { it ->
            if (it?.type == OrderConfirmConst.OrderCreateStatus.SUCCESS.ordinal) {
                // Checks run in a fixed order: unfinished order, then blacklist status, then
                // orderUuid. The unfinished-order, blacklist and blank-uuid cases reset
                // isCreateOrderIng and skipMqttRefresh. A non-blank uuid resets only
                // isCreateOrderIng, leaving skipMqttRefresh true while the screen leaves for the
                // waiting page.
                mVM.callCarLoading.value = false
                mVM.isConfirmUnPaidOrder = false
                val model = it.data as? OrderCreateResultModel
                model?.let { orderCreateResult ->
                    if (mVM.hasUnfinishOrder(orderCreateResult)) {
                        onlineLog("hasUnfinishOrder ${GsonUtil.toJson(orderCreateResult)}")
                        showUnFinishOrder(model.userIndexOrderCheck)
                        mVM.isCreateOrderIng = false
                        couponRefreshStrategy?.skipMqttRefresh = false
                        return@observe
                    }
                    // For a blacklist createStatus, orderCreateSuccess is passed as a block to
                    // canShowDialog instead of being called directly.
                    if (isBlacklist(orderCreateResult.createStatus)) {
                        canShowDialog {
                            orderCreateSuccess(orderCreateResult)
                        }
                        mVM.isCreateOrderIng = false
                        couponRefreshStrategy?.skipMqttRefresh = false
                        return@observe
                    }
                    onlineLog("orderCreateResult: orderUuid = ${orderCreateResult.orderUuid}")
                    // A new session id and an IM login attempt happen before navigation, so both
                    // belong to the newly created order.
                    if (!orderCreateResult.orderUuid.isNullOrBlank()) {
                        SessionUtil.reFreshSessionId()
                        imLogin()
                        orderCreateSuccess(orderCreateResult)
                    } else {
                        couponRefreshStrategy?.skipMqttRefresh = false
                    }
                    mVM.isCreateOrderIng = false
                }
            } else if (it?.type == OrderConfirmConst.OrderCreateStatus.FAIL.ordinal) {
                // On failure the flags are released before orderCreateFail, which then clears
                // skipMqttRefresh and may recalculate the price.
                mVM.isCreateOrderIng = false
                mVM.callCarLoading.value = false
                mVM.isConfirmUnPaidOrder = false
                orderCreateFail(it.ret, it.data as? String)
            }
        }

        // Only logs; the collected pay data is not used further here.
        mVM.dataCollectPayResult.observe(this) { dataCollectResultVo ->
            dataCollectResultVo ?: return@observe
            offlineLog("DataCollectPayResult,dataCollectPayResult success")
        }

        // Both outcomes of cancelling an order restart pricing. Success reports status 1, and
        // failure reports status 0 with the ret code as a string.
        mVM.orderCancelInfo.observe(this) {
            when (it.type) {
                OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal -> {
                    cancelOrderRequestStatus(1)
                    onlineLog("orderCancel,orderCancel success,start priceCalculation")
                    priceCalculation("order cancel succeed")
                }
                OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal -> {
                    cancelOrderRequestStatus(0, it.ret.toString())
                    onlineLog("orderCancel,orderCancel failed,start priceCalculation")
                    priceCalculation("order cancel failed")
                }
            }
        }
        // Single place that maps callCarLoading onto the loading indicator. The price-result,
        // order-result and record-auth observers set it back to false.
        mVM.callCarLoading.observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        // Answers the mVM.recordAuth() call made from confirmClick. Anything other than an
        // explicit false, including null, proceeds to beforeConfirmOrder. False opens the router
        // strategy's auth flow and releases the in-progress flag and loading state.
        mVM.recordAuthResult.observe(this) {
            if (it != false) {
                beforeConfirmOrder()
            } else {
                routerStrategy?.recordAuth()
                mVM.isCreateOrderIng = false
                mVM.callCarLoading.value = false
            }
        }
        // Each AB-test result reloads ads for the locally selected city; a missing city passes a
        // null id.
        mVM.abTestCommonModel.observe(this) {
            val cityId = LocalCommonRepository.getSelectedCity()?.cityId?.toString()
            mVM.adList(cityId, OrderFrom.RideShareOrder)
        }
        // After a login event the AB test is reloaded and the agreement intercept runs with an
        // empty continuation.
        LiveEventBus.get("login_success", Any::class.java).observe(this) {
            mVM.userABTestCommon()
            agreementStrategy?.rideShareAgreementIntercept { }
        }
    }

    /**
     * Coupons come from the category view, and the unchecked cast assumes each entry is a
     * string-keyed map. The VM is then asked to clear both order-create results, because
     * canCreateOrder blocks while a result with a non-blank orderUuid is held.
     */
    fun priceCalculation(tag: String) {
        val couponList = binding().rideShareMultiSelectCategoryView.getCouponList()
        onlineLog("priceCalculation couponList = ${couponList}")
        @Suppress("UNCHECKED_CAST")
        mVM.priceCalculation(couponList = couponList as List<Map<String, Any>>, tag = tag)
        mVM.clearOrderCreateResult()
        mVM.clearGeneralOrderCreateResult()
    }

    /**
     * Last successfully priced model. The floating view, the no-category warning and
     * confirmOrder's title all read it.
     */
    private var mcPriceCalcModel: MCPriceCalcModel? = null
    /**
     * selectCategory from the VM is handed to the view once and then nulled, so a later
     * recalculation does not reapply it. The button listener reaches confirmClick, through the
     * general order strategy, only when the clicked info has pricing enabled. The rest refreshes
     * button, floating view and dialogs and reports exposure.
     */
    private fun updatePriceCalcInfoV2(model: MCPriceCalcModel) {
        mcPriceCalcModel = model
        mBinding.rideShareMultiSelectCategoryView.initialize(
            model = model,
            delegate = this,
            fromStopCityId = mVM.fromStop.value?.cityId,
            selectIndependent = mVM.selectCategory
        )
        mVM.selectCategory = null
        with(mBinding.rideShareMultiSelectCategoryView) {
            setOnFireworkListener { origin, index -> }
            setOnBtnClickListener {
                if (it?.isPriceCalcEnabled() == true) {
                    generalOrderStrategy?.confirmClick()
                }
            }
        }
        // Read after initialize, so it reflects the view's choice for the new model. When it is
        // null, onlyCarpoolExpressMsg is shown if non-empty, otherwise a fixed fallback text.
        val selectCategoryInfo = mBinding.rideShareMultiSelectCategoryView.getSelectCategoryInfo()
        viewStrategy?.showPriceCalcSuccess()
        viewStrategy?.onPriceCalcInfoUpdate(model)
        if (selectCategoryInfo == null) {
            //显示无可选车型
            showWarnMessage(this, mcPriceCalcModel?.onlyCarpoolExpressMsg?.takeIf { it.isNotEmpty() } ?: "请选择车型")
        }
        showNearDistanceToast()
        onlineLog("updatePriceCalcInfoV2, model = $model,  priceInfo = ${selectCategoryInfo?.priceInfo}")
        updateOrderConfirmButton(selectCategoryInfo?.priceInfo, false)
        // The toll-fee dialog, when shown, runs before the coupon dialog; see
        // dealTollFeeChooseDialog.
        dealTollFeeChooseDialog(model)
        updateFloatingView(selectCategoryInfo?.priceInfo, false)
        // Reporting happens only when a category is selected. summary wraps that single category,
        // so every list parameter below carries exactly one entry.
        selectCategoryInfo?.let {
            val summary = listOf(it)
            confirmPageExpo(it.priceInfo, mcPriceCalcModel, mVM.pageFrom, viewStrategy?.getInvoiceTips())
            evaluateEvent(
                stop = mVM.fromStop.value,
                stops = mVM.destStops.value,
                priceCalcId = model.priceCalcId,
                distance = model.distanceInfo?.totalDistance,
                isMultiSupport = model.isSupportMultipleCategory,
                couponIdList = summary.map { it -> it.priceInfo.findSpecialFeeItem }
                    .map { item ->
                        if (item?.type == 1005) {
                            item.couponId
                        } else {
                            ""
                        }
                    },
                limitCouponIdList = summary.map { it -> it.priceInfo.findSpecialFeeItem }
                    .map { item ->
                        if (item?.type == 1006) {
                            item.couponId
                        } else {
                            ""
                        }
                    },
                orderSubtypeList = summary.map { it.priceInfo.orderSubType },
                mindTypeList = summary.map { it.priceInfo.getSpecialFeeStatusCode() },
                newPriceList = summary.map {
                    // Amounts are in fen and converted to yuan text; a null amount reports "0".
                    it.priceInfo.totalFeeNoCoupon?.fenToYuanText() ?: "0"
                },
                orderPriceList = summary.map { it.priceInfo.realPayFee?.fenToYuanText() ?: "0" },
                etaList = summary.map { it.priceInfo.realPayFee },
                fromSource = mVM.fromSource,
                mindTextList = summary.map { item ->
                    model.resolveFloatingTitle(item, mBinding.orderConfirmFloatingView.getTitleText())
                },
                pageName = SensorPageName.RIDE_SHARE.value,
                productType = it.priceInfo.title ?: "",
                pageFrom = mVM.pageFrom
            )
            // Reports realPayFee as an Int, or null when absent.
            DataCollectionSensorWrapper.reportTargetPrice(it.priceInfo.realPayFee?.toInt())
        }
    }

    /**
     * The toll dialog appears only when all four hold: the city supports toll fees,
     * isPopupTollComponet == 1, no toll option has been chosen yet, and the route contains a toll
     * road. The coupon dialog then runs from the dialog's callback. Example: after the user has
     * picked a toll option, tollFeeOption is non-null and the coupon dialog opens immediately.
     */
    private fun dealTollFeeChooseDialog(model: MCPriceCalcModel) {
        val isSupportTollFee = mVM.businessOpenCityConfig().isSupportTollFee == true
        val isPopupTollComponet =
            mVM.businessOpenCityConfig().isPopupTollComponet == 1
        val isContainTollRoad = model.distanceInfo?.isContainTollRoad == true
        if (isSupportTollFee && isPopupTollComponet && mVM.tollFeeOption == null && isContainTollRoad) {
            viewStrategy?.showTollFeePayTypeChooseDialog(false) {
                showCouponDialog(model)
            }
        } else {
            showCouponDialog(model)
        }
    }

    /**
     * isShowCouponPop is cleared before the selection check, so even a missing selection uses up
     * the single popup. Dismissing the popup notifies the category view. The sensor event sends
     * couponId via toString, so a missing coupon reports "null".
     */
    private fun showCouponDialog(model: MCPriceCalcModel?) {
        if (popupCouponEnable()) {
            isShowCouponPop = false
            val selectCategoryInfo = mBinding.rideShareMultiSelectCategoryView.getSelectCategoryInfo() ?: return
            couponPopManager.initialize(selectCategoryInfo, model?.isNewCompleteOrderUser ?: false) {
                mBinding.rideShareMultiSelectCategoryView.onCouponPopDismiss()
            }
            OrderSensor.Builder()
                .putParams("coupon_id", selectCategoryInfo.priceInfo.couponInfo?.couponId.toString())
                .build("confirm_coupon_popup")
                .trace()
        }
    }

    /**
     * Never on pageFrom 2 or without a selected category. Otherwise all of these must hold: a
     * special fee item exists or the dynamic discount is negative, the popup has not been used
     * yet, and the latest price model marks isNewCompleteOrderUser. Example: a new user with a
     * negative dynamic discount but no special fee item still qualifies.
     */
    fun popupCouponEnable(): Boolean {
        if (mVM.pageFrom == 2) {
            return false
        }
        val selectCategoryInfo = mBinding.rideShareMultiSelectCategoryView.getSelectCategoryInfo() ?: return false
        val isDiscountNegative = selectCategoryInfo.priceInfo.isDynamicDiscountNegative()
        val specialFeeItem = selectCategoryInfo.priceInfo.findSpecialFeeItem
        val model = mVM._priceCalcResult.value?.data as? MCPriceCalcModel
        val isZeroPrice = model?.isNewCompleteOrderUser == true
        return (specialFeeItem != null || isDiscountNegative) && isShowCouponPop && isZeroPrice
    }

    /**
     * Codes 30044 and 30103 record a toast exposure with the last destination's city id and show
     * failure type 3 with the server message. 30243 shows the same without the record. 50032,
     * 50033 and 50036 drop the chosen time and reopen the picker, whose confirmation re-runs
     * authCheck and pricing. 50038 sends the user to login without staying on this page. Any other
     * code shows failure type 2 and reports the code.
     */
    private fun priceCalcFail(ret: Int, msg: String?) {
        onlineLog("priceCalcFail, ret = $ret, msg = $msg")
        when (ret) {
            30044, 30103 -> {
                // msg.toString() turns a null message into the text "null".
                traceToastExpose(msg.toString(), mVM.destStops.value?.lastOrNull()?.cityId ?: "")
                viewStrategy?.showPriceCalcFail(3, msg ?: "")
            }
            30243 -> {
                viewStrategy?.showPriceCalcFail(3, msg ?: "")
            }
            50032, 50033, 50036 -> {
                showWarnMessage(
                    this,
                    msg ?: "请重新选择出发时间"
                )
                mVM.reserveTimeResult = null
                showTimePicker(AppointPopupExpoSource.VALIDATION_FAILED)
            }
            50038 -> {
                XLUserManager.goToLogin(stayCurrentPage = false)
            }
            else -> {
                viewStrategy?.showPriceCalcFail(2)
                evaluateFailed(ret)
            }
        }
    }

    /**
     * With a null check model no dialog is shown and the user stays on the screen.
     */
    private fun showUnFinishOrder(userIndexOrderCheck: UserIndexOrderCheck?) {
        userIndexOrderCheck?.let {
            orderInProgressDialog.show(
                activity = this,
                fromEp = false,
                epId = it.epId,
                model = it,
                pageName = SensorPageName.RIDE_SHARE.value,
                pageFrom = RideShareWaitingPageFrom.RIDE_SHARE_ORDER_CONFIRM,
                orderCreate = {
                    mVM.isConfirmUnPaidOrder = true
                    confirmClick()
                }
            )
        }
    }

    /**
     * The back button reports the click first. The cancel dialog appears only when a price result
     * exists, the VM says to show it for the selected category and pageFrom is not 2. Its confirm
     * callback finishes the activity, and the VM is told not to show it again. Every other tap
     * reports the real pay fee as the cancel price and finishes at once.
     */
    private fun initListener() {
        mBinding.imageFilterView4.setOnClickListener {
            val model = mVM.priceCalcResult()
            val categoryInfo = mBinding.rideShareMultiSelectCategoryView.getSelectCategoryInfo()
            confirmPageClick(
                "返回",
                categoryInfo?.priceInfo?.orderSubType,
                OrderFrom.RideShareOrder,
                SensorPageName.RIDE_SHARE
            )
            if (model != null && mVM.showCancelDialog(categoryInfo) && mVM.pageFrom != 2) {
                orderConfirmCancelDialog.show(mBinding.root, categoryInfo, model) {
                    finish()
                }
                mVM.setShowCancelDialog(false)
            } else {
                mVM.reportCancelPrice(categoryInfo?.priceInfo?.realPayFee?.toInt())
                finish()
            }
        }
    }

    /**
     * Two conditions block creation: an order already in flight, or a stored result that already
     * holds a non-blank orderUuid.
     */
    private fun canCreateOrder(): Boolean {
        val orderCreateResult = mVM.orderCreateResult.value?.data as? OrderCreateResultModel
        if (mVM.isCreateOrderIng) {
            // 5 秒后自动解除下单中状态
            onlineLog("confirmOrder , isCreateOrderIng")
            // While an order is being created, each blocked tap replaces the pending reset of
            // isCreateOrderIng 5000 ms later, so the flag clears at most 5 s after the last
            // blocked tap even if no result has come back.
            mBinding.orderConfirmButton.removeCallbacks(resetCreateOrderIngRunnable)
            mBinding.orderConfirmButton.postDelayed(resetCreateOrderIngRunnable, 5000)
            return false
        }
        // Stops a second order being created from a result that already succeeded;
        // priceCalculation asks the VM to clear this result before a new attempt.
        if (orderCreateResult != null && !orderCreateResult.orderUuid.isNullOrBlank()) {
            onlineLog("confirmOrder , orderCreateResult != null")
            return false
        }
        return true
    }

    /**
     * Login comes first because order creation and record auth need an account. The record-auth
     * check completes asynchronously in the recordAuthResult observer, which continues to
     * beforeConfirmOrder.
     */
    override fun confirmClick() {
        if (!XLAccountManager.instance().isLoggedIn) {
            appraiseLoginButtonClick(SensorPageName.RIDE_SHARE.value)
            XLUserManager.goToLogin()
            return
        }

        if (!canCreateOrder()) return

        checkRecordAuth()
        onlineLog("ReportManager 用户点击确认叫车")
    }

    /**
     * Needs both a price info and a cached model, otherwise nothing changes. The padding is given
     * in dp and converted to pixels: 16 left and right, 10 top, 34 bottom.
     */
    override fun updateFloatingView(priceInfo: MCPriceInfo?, isMultiSelected: Boolean) {
        priceInfo ?: return
        mcPriceCalcModel?.let {
            mBinding.orderConfirmFloatingView.setRootPadding(
                left = SizeUtils.dp2px(16f),
                top = SizeUtils.dp2px(10f),
                right = SizeUtils.dp2px(16f),
                bottom = SizeUtils.dp2px(34f)
            )
            mBinding.orderConfirmFloatingView.initialize(
                model = it,
                priceInfos = listOf(priceInfo),
                isMultiSelected = false,
                newUserDiscountLayout = mBinding.newUserDiscount,
                userBidChecked = false
            )
        }
    }

    /**
     * The toll label is the chosen option's title, or the general-config fallback text when no
     * option is chosen.
     */
    override fun updateOrderConfirmButton(priceInfo: MCPriceInfo?, isMultiSelected: Boolean) {
        mBinding.orderConfirmButton.initialize(
            priceInfo = priceInfo,
            delegate = this,
            openCityConfig = mVM.businessOpenCityConfig(),
            tollFeeOption = mVM.tollFeeOption?.title ?: GeneralConfigManager.noTollAppraiseChangeEntranceText(),
            startTimeCallBack = { }
        )
    }

    private fun checkRecordAuth() {
        mVM.recordAuth()
    }

    /**
     * Shown only when the departure strategy exists and reports that the start and end points are
     * close.
     */
    private fun showNearDistanceToast() {
        fromStopStrategy?.run {
            if (this.needShowNearDistanceInfo()) {
                showWarnMessage(this@RideShareOrderConfirmActivity, "起终点相近，建议步行前往哦～")
                OrderSensor().nearPoiToastExpo()
            }
        }
    }

    /**
     * Also reached from onActivityResult for request 1022. When a departure strategy exists it can
     * hold the order until its own check passes and then calls back into confirmOrder. Without a
     * selected category a warning is shown instead.
     */
    private fun beforeConfirmOrder() {
        mBinding.rideShareMultiSelectCategoryView.getSelectCategoryInfo()?.let {
            val beforeStrategy = fromStopStrategy
            if (beforeStrategy != null) {
                beforeStrategy.beforeConfirmOrder {
                    confirmOrder()
                }
            } else {
                confirmOrder()
            }
        } ?: kotlin.run {
            showWarnMessage(this, mcPriceCalcModel?.onlyCarpoolExpressMsg?.takeIf { it.isNotEmpty() } ?: "请选择车型")
        }
    }

    /**
     * canCreateOrder is checked again because the record-auth and departure-strategy steps finish
     * asynchronously. The auto-reset is re-posted only when the config enables it. A missing
     * departure time opens the picker and stops here, before any flag is set. Only after that are
     * loading, the in-progress flag and skipMqttRefresh set, and the single selected category is
     * sent with location, title, status code and pay mode.
     */
    private fun confirmOrder() {
        if (!canCreateOrder()) return
        mBinding.orderConfirmButton.removeCallbacks(resetCreateOrderIngRunnable)
        if (createOrderClickAntiShakeAutoCancel()) {
            mBinding.orderConfirmButton.postDelayed(resetCreateOrderIngRunnable, 5000)
        }
        if (mVM.reserveTimeResult == null) {
            showTimePicker(AppointPopupExpoSource.VALIDATION_FAILED)
            return
        }
        // No selected category ends the attempt silently, with no flags set.
        val selectCategoryInfo = mBinding.rideShareMultiSelectCategoryView.getSelectCategoryInfo() ?: return
        mVM.callCarLoading.value = true
        mVM.isCreateOrderIng = true
        couponRefreshStrategy?.skipMqttRefresh = true
        mVM.categoryOrderCreate(
            this,
            mBinding.mapView.myLocation,
            listOf(selectCategoryInfo),
            mcPriceCalcModel.resolveFloatingTitle(selectCategoryInfo, mBinding.orderConfirmFloatingView.getTitleText()),
            selectCategoryInfo.priceInfo.getSpecialFeeStatusCode(),
            orderPayMode(
                OrderFrom.RideShareOrder,
                OrderSourcePage.SHARING_VALUATION,
                mVM.businessOpenCityConfig.value?.hitchhikingPayOccasion
            )
        )
    }

    /**
     * Returns RESULT_OK with is_need_finish so the caller can close too, opens the waiting page
     * with the new order_uuid and page_from, and finishes any NewOrderConfirmActivity.
     * onBackPressed then closes this screen. The creation report sends only categories whose
     * checked flag is set, with the uuids collected from the result.
     */
    private fun orderCreateSuccess(orderCreateResult: OrderCreateResultModel) {
        onlineLog("orderCreateSuccess: ${mVM.getOrderId()}")
        val intent = Intent()
        intent.putExtra("is_need_finish", true)
        setResult(Activity.RESULT_OK, intent)
        XlRouterProxy.newInstance("sydavex://order/rideShareWaiting")
            .put("order_uuid", orderCreateResult.orderUuid)
            .put("page_from", RideShareWaitingPageFrom.RIDE_SHARE_ORDER_CONFIRM.ordinal)
            .navigation()
        ActivityUtils.finishActivity(NewOrderConfirmActivity::class.java)
        onBackPressed()
        mBinding.rideShareMultiSelectCategoryView.getSelectCategoryInfo()?.let { it ->
            val summary = listOf(it)
            orderCreateEventReport(
                stop = mVM.fromStop.value,
                stops = mVM.destStops.value,
                eta = it.priceInfo.realPayFee?.toInt(),
                pageFrom = mVM.pageFrom,
                priceEtaT0 = mVM.priceCalcResult()?.priceEtaT0,
                priceCaleId = mVM.priceCalcResult()?.priceCalcId ?: "",
                productTypeList = summary.filter { it.checked }.map { it.priceInfo.title },
                isIndependentList = summary.filter { it.checked }
                    .map { it.isIndependent.toString() },
                orderSubtype = it.getOrderSubTypeName(),
                orderType = OrderFrom.parseType(it.priceInfo.orderFrom?.toIntOrNull()).orderTypeCode(false),
                orderFrom = it.getOrderFromName(),
                orderUuids = orderCreateResult.collectOrderUuids(),
                orderId = orderCreateResult.orderId,
            )
        }
    }

    /**
     * Clears skipMqttRefresh first and reports the failure with the current selection. Codes
     * 50032, 50033 and 50036 reset the time and reopen the picker. 30243 shows a toast and
     * recalculates. Any other code shows the message, if any, and recalculates.
     */
    private fun orderCreateFail(ret: Int, msg: String?) {
        couponRefreshStrategy?.skipMqttRefresh = false
        val selectCategoryInfo = mBinding.rideShareMultiSelectCategoryView.getSelectCategoryInfo()
        orderCreateFailed(
            errorCode = ret,
            orderFrom = selectCategoryInfo.getOrderFromName(),
            orderSubType = selectCategoryInfo.getOrderSubTypeName(),
            stops = mVM.destStops.value
        )
        when (ret) {
            50032, 50033, 50036 -> {
                showWarnMessage(
                    this,
                    msg ?: "请重新选择出发时间"
                )
                mVM.reserveTimeResult = null
                showTimePicker(AppointPopupExpoSource.VALIDATION_FAILED)
            }
            30243 -> {
                msg?.let {
                    showWarnToast(this, msg)
                }
                priceCalculation("order create failed")
            }
            else -> {
                msg?.let { showWarnMessage(this, msg) }
                priceCalculation("order create failed")
            }
        }
        onlineLog("orderCreateFail: ret = $ret, msg = $msg")
    }

    override fun getLayoutId(): Int = R.layout.activity_ride_share_order_confirm

    /**
     * Only request 1022 with RESULT_OK resumes order confirmation. Every other result, including
     * 1022 without RESULT_OK, goes to the departure strategy's address handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 1022
                    && resultCode == Activity.RESULT_OK -> {
                beforeConfirmOrder()
            }
            else -> {
                fromStopStrategy?.modifyAddressActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun checkCostDesc(info: MultiCategoryInfo) {
        routerStrategy?.checkCostDesc(info)
    }

    override fun discountCouponInfoClick(info: MultiCategoryInfo) {
        routerStrategy?.discountCouponInfoClick(info)
    }

    override fun showEstimateLoading() {
        viewStrategy?.startLoadingAni()
    }

    override fun hideEstimateLoading() {
        viewStrategy?.stopLoadingAni()
    }

    /**
     * The in-progress ride-share order times and the allowed gap from general config are handed to
     * the view strategy when the VM's list request completes. The picker is opened right away.
     * Closing it without cancelling restarts loading and authCheck, which leads to a new price
     * calculation.
     */
    override fun showTimePicker(source: AppointPopupExpoSource) {
        mVM.requestInProgressRideShareOrderList {
            viewStrategy?.setRideShareTimeConfig(
                RideShareTimeConfig(
                    inProgressOrderTimes = mVM.getInProgressRideShareOrderTimes(),
                    adjacentTimeDiff = GeneralConfigManager.rideSharingAllowCreateOrderGapTime()
                )
            )
        }
        viewStrategy?.showTimePicker(source) { isCancel ->
            if (!isCancel) {
                viewStrategy?.startLoadingAni()
                authCheck()
            }
        }
    }

    /**
     * Runs only when the delayed IM login switch is on and IM is not logged in already; the login
     * is recorded with the order-created scene.
     */
    private fun imLogin() {
        if (!imLoginDelayOrderCreateEnable()) {
            return
        }
        if (XLImManager.isLogin()) {
            return
        }
        XLImManager.login()
        IMSensor.imLogin(ImLoginScene.OrderCreateSucc)
    }

    /**
     * The category view applies the chosen coupon, and its callback reprices with the new coupon
     * list.
     */
    fun onCouponResult(couponResultModel: CouponResultModel) {
        viewStrategy?.startLoadingAni()
        binding().rideShareMultiSelectCategoryView.onSelectCouponResult(couponResultModel) {
            priceCalculation("coupon select result")
        }
    }

    /**
     * Dismisses both dialogs, posts true on reset_home_map, and clears the ride-share
     * perfect-order tracker.
     */
    override fun onDestroy() {
        super.onDestroy()
        orderConfirmCancelDialog.dismiss()
        orderInProgressDialog.dismiss()
        LiveEventBus.get("reset_home_map").post(true)
        PerfectOrderTracker.clear(OrderFrom.RideShareOrder)
    }

    /**
     * Greys the listed banner, logo, floating, button and ad views when the gray theme applies.
     */
    override fun applyGrayTheme() {
        GrayThemeConfig.grayViews(
            mBinding.carouselView,
            mBinding.ivSecurityLogo,
            mBinding.ivFloatingBall,
            mBinding.orderConfirmButton,
            mBinding.clSafeAdLocation,
            mBinding.flFloatView
        )
    }

    /**
     * Returns early when the dispatcher has enabled callbacks. Otherwise it runs the default back
     * handling and reports the selected category's real pay fee as the cancel price.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) return
        super.onBackPressed()
        mBinding.rideShareMultiSelectCategoryView.getSelectCategoryInfo()?.let {
            mVM.reportCancelPrice(it.priceInfo.realPayFee?.toInt())
        }
    }

    /**
     * Public so code outside this class can log under the same tag; offlineLog below is the
     * private offline counterpart.
     */
    fun onlineLog(msg: String?) =
        XLSensors.logger().online().i("RideShareOrderConfirmActivity", msg)

    private fun offlineLog(msg: String?) =
        XLSensors.logger().offline().i("RideShareOrderConfirmActivity", msg)

    /**
     * Delegate accessors used by the strategies to reach the binding, view model, strategy manager
     * and this activity.
     */
    override fun binding(): ActivityRideShareOrderConfirmBinding = mBinding

    override fun vm(): RideShareOrderConfirmVM = mVM

    override val strategyManager: RideShareOrderConfirmStrategyManager get() = mStrategyManager

    override fun activity(): RideShareOrderConfirmActivity = this
}
