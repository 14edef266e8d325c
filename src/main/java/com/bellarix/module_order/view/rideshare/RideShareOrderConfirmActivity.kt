/*
 * Runs the ride-share order confirmation screen, from the chosen trip through pricing to order
 * creation. updateFromAndDest parses the trip, shows map markers and opens the time picker. A
 * confirmed time leads to authCheck and then priceCalculation, whose result arrives through
 * priceCalcResult and fills the price, floating and coupon views. Confirming goes through
 * canCreateOrder, the app-installed check, recordAuth, recordAuthResult, beforeConfirmOrder,
 * confirmOrder and orderCreate, and orderCreateResult then either blocks on an unfinished order or
 * blacklist or opens the ride-share page. The flow shares the view model flags isCreateOrderIng
 * and callCarLoading, the last price model and the one-shot coupon popup flag, and the map, router
 * and view strategies are fetched from the strategy manager.
 */
package com.bellarix.module_order.view.rideshare

import com.sydavex.base.constant.enums.OrderRequestStatus
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.createOrderClickAntiShakeAutoCancel
import com.sydavex.base.config.imLoginDelayOrderCreateEnable
import com.sydavex.base.constant.enums.AppointPopupExpoSource
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.im.ImLoginScene
import com.sydavex.base.im.XLImManager
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.strategy.StrategyManagerOwner
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.SessionUtil
import com.sydavex.base.util.WxShareUtils
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.OOOO as bcCardCoupon
import com.bellarix.lib_common_base.model.OOoo as dynamicDiscountFeeVO
import com.bellarix.lib_common_base.model.OoO0 as payFeeText
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.UserIndexOrderCheck
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.dialog.OrderConfirmCancelDialog
import com.bellarix.module_order.dialog.OrderInProgressDialog
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.elder.elder_orderconfirm.isBlacklist
import com.bellarix.module_order.view.elder.elder_orderconfirm.showAccountAbnormalDialog
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import com.bellarix.module_order.view.order_confirm.CouponPopManager
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst
import com.bellarix.module_order.view.order_confirm.OOOO
import com.bellarix.module_order.view.rideshare.strategy.RideShareOrderConfirmMapStrategy
import com.bellarix.module_order.view.rideshare.strategy.RideShareOrderConfirmRouterStrategy
import com.bellarix.module_order.view.rideshare.strategy.RideShareOrderConfirmViewStrategy
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.OO0O
import com.bellarix.sensors.core.XLSensors
import com.bellarix.toast.user.showWarnMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Also acts as the delegate passed as this to the two price view initialize calls. binding(),
 * vm(), strategyManager and activity() at the end hand its binding, view model, manager and itself
 * to other code.
 */
class RideShareOrderConfirmActivity : BaseVmActivity<RideShareOrderConfirmVM, ActivityRideShareOrderConfirmBinding>(),
    StrategyManagerOwner , GrayThemeConfig.IGrayTheme, IRideShareOrderConfirmDelegate {

    //计价回调
    private var mcPriceCalcModel: MCPriceCalcModel? = null

    //取消dialog
    private val orderConfirmCancelDialog by lazy {
        OrderConfirmCancelDialog(this)
    }

    //进行中订单dialog
    private val orderInProgressDialog by lazy {
        OrderInProgressDialog()
    }

    /**
     * Built lazily from three binding views, so it is first created on the first call to
     * initialize in updatePriceCalcInfoV2.
     */
    private val couponPopManager by lazy {
        CouponPopManager(
            mBinding.OO0O,
            mBinding.OO0o,
            mBinding.OO00
        )
    }

    /**
     * One-shot flag. It starts true and is set false when the coupon popup is first shown, so
     * popupCouponEnable returns false afterwards and the popup appears at most once per activity
     * instance.
     */
    private var isShowCouponPop = true

    private val mStrategyManager by lazy {
        RideShareOrderConfirmStrategyManager(this)
    }

    /**
     * Each of these getters asks the manager again on every access and may yield null, which is
     * why every use goes through a safe call.
     */
    private val mapStrategy get() = mStrategyManager.obtainSpecific(RideShareOrderConfirmMapStrategy::class.java)

    private val routerStrategy get() = mStrategyManager.obtainSpecific(RideShareOrderConfirmRouterStrategy::class.java)

    private val viewStrategy get() = mStrategyManager.obtainSpecific(RideShareOrderConfirmViewStrategy::class.java)

    /**
     * Order matters here: the status bar is set up, then the map is given the saved state, then
     * the strategies are attached to the lifecycle and initialised, and only then are the LiveData
     * observers and the back-button listener registered.
     */
    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true)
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
     * The view model parses the raw POI strings and calls back with start and destination. Only
     * then are markers drawn and the time picker scheduled, and the A/B request whose result
     * triggers the ad fetch in initObserver is sent regardless.
     */
    fun updateFromAndDest(fromPoiStr: String?, destPoiStr: String?) {
        onlineLog("fromPoiStr = $fromPoiStr, destPoiStr = $destPoiStr")
        mVM.updateFromAndDest(fromPoiStr, destPoiStr) { start, dest ->
            onlineLog("start = $start, dest = $dest")

            mapStrategy?.showStartAndEndMarker(start, dest)

            // The 100 ms delay runs in lifecycleScope, so the picker is not opened if the activity
            // is destroyed first.
            lifecycleScope.launch {
                delay(100)
                showTimePicker(AppointPopupExpoSource.INIT)
            }
        }

        mVM.userABTestCommon()
    }

    /**
     * There are three outcomes: permission granted starts pricing, permission refused shows fail
     * state 3 with a fixed message, and a request error shows fail state 1. OOOO receives the
     * outcome before the loading animation stops.
     */
    fun authCheck() {
        mVM.authCheck(OrderFrom.RideShareOrder,
            loadingFunction = {
                when(it) {
                    true -> {
                        OOOO(true)
                        priceCalculation("有开城权限请求计价")
                    }
                    else -> {
                        OOOO(false)
                        viewStrategy?.stopLoadingAni()
                        viewStrategy?.showPriceCalcFail(3, "即将开城，敬请期待")
                    }
                }
            },
            errorFunction = { ret, msg ->
                OOOO(false, ret)
                viewStrategy?.stopLoadingAni()
                viewStrategy?.showPriceCalcFail(1)
            }
        )
    }

    private fun initObserver() {
        // Every emission stops the loading animation and clears callCarLoading, whatever its type.
        // SUCCESS only proceeds when data casts to MCPriceCalcModel, and FAIL uses a plain cast,
        // so its data must be a String or null.
        mVM.priceCalcResult.observe(this) {
            viewStrategy?.stopLoadingAni()
            mVM.callCarLoading.value = false

            it?.let { wrapperHttpRs ->
                when(wrapperHttpRs.type) {
                    OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal -> {
                        val model = wrapperHttpRs.data as? MCPriceCalcModel
                        model?.let {
                            mVM.setHasPricingSucceeded(true)
                            updatePriceCalcInfoV2(model)
                        }

                    }
                    OrderConfirmConst.PriceCalcStatus.FAIL.ordinal -> {
                        priceCalcFail(wrapperHttpRs.ret, wrapperHttpRs.data as String?)
                    }
                }
            }
        }

        // On success, checks run in this order: unfinished order, then blacklist, then a real
        // order uuid. Each early return still clears isCreateOrderIng so the next confirm tap is
        // not refused.
        mVM.orderCreateResult.observe(this) {
            it?.let { wrapperHttpRs ->
                when (wrapperHttpRs.type) {
                    OrderConfirmConst.OrderCreateStatus.SUCCESS.ordinal -> {

                        mVM.callCarLoading.value = false

                        mVM.setConfirmUnPaidOrder(false)

                        val model = wrapperHttpRs.data as? OrderCreateResultModel
                        model?.let {
                            if (mVM.hasUnfinishOrder(model)) {
                                onlineLog("hasUnfinishOrder ${GsonUtil.toJson(model)}")
                                showUnFinishOrder(model.userIndexOrderCheck)
                                mVM.isCreateOrderIng = false
                                return@observe
                            }

                            if (isBlacklist(model.createStatus)) {
                                canShowDialog(this) {
                                    showAccountAbnormalDialog(this, model.texts, model.createStatus)
                                }
                                mVM.isCreateOrderIng = false
                                return@observe
                            }

                            onlineLog("orderCreateResult: orderUuid = ${model.orderUuid}")

                            // With a blank uuid, no session refresh, IM login or page launch
                            // happens and only the in-progress flag is cleared. With a uuid, the
                            // session is refreshed before imLogin and orderCreateSuccess.
                            if (!model.orderUuid.isNullOrBlank()) {
                                SessionUtil.reFreshSessionId()
                                imLogin()
                                orderCreateSuccess(model)
                            }

                            mVM.isCreateOrderIng = false

                        }
                    }

                    // All three flags are reset before orderCreateFail runs, because it may reopen
                    // the time picker or start a new price request.
                    OrderConfirmConst.OrderCreateStatus.FAIL.ordinal -> {
                        mVM.isCreateOrderIng = false
                        mVM.callCarLoading.value = false
                        mVM.setConfirmUnPaidOrder(false)
                        orderCreateFail(wrapperHttpRs.ret, wrapperHttpRs.data as? String)
                    }
                }
            }
        }

        mVM.dataCollectPayResult.observe(this) { dataCollectResultVO ->
            dataCollectResultVO ?: return@observe
            offlineLog("DataCollectPayResult,dataCollectPayResult success")
        }

        // Success and failure both lead to a new price calculation. They differ only in the OOOO
        // call, with 1, or with 0 and the ret code.
        mVM.orderCancelInfo.observe(this) {
            when (it.type) {
                OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal -> {
                    OOOO(1)
                    onlineLog("orderCancel,orderCancel success,start priceCalculation")
                    priceCalculation("order cancel succeed")
                }
                OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal -> {
                    OOOO(0, it.ret.toString())
                    onlineLog("orderCancel,orderCancel failed,start priceCalculation")
                    priceCalculation("order cancel failed")
                }
            }
        }

        mVM.callCarLoading.observe(this) {
            if (it) showLoading()
            else hideLoading()
        }

        // Only an explicit false goes to recordAuth. True and null both count as passed, so a null
        // result continues to beforeConfirmOrder.
        mVM.recordAuthResult.observe(this) {
            if (it != false) {
                beforeConfirmOrder()
            } else {
                routerStrategy?.recordAuth()
                mVM.isCreateOrderIng = false
                mVM.callCarLoading.value = false
            }
        }

        //AB实验结果返回后按当前城市拉取广告
        mVM.abTestCommonModel.observe(this) {
            // With no selected city, cityId is null and the ad request is made with a null mdId.
            val cityId = LocalCommonRepository.selectedCity?.cityId?.toString()
            mVM.adList(mdId = cityId, postTypeId = OrderFrom.RideShareOrder)
        }
    }

    /**
     * The submitted list holds at most one entry, the current categoryInfo mapped through OO0O().
     * With no category, an empty list is sent.
     */
    fun priceCalculation(tag: String) {
        val couponList = mutableListOf<MultiCategoryInfo>()
        mVM.categoryInfo?.let { category -> couponList.add(category) }
        val submitList = couponList.map { it.OO0O() }

        onlineLog("priceCalculation couponList = $submitList")

        mVM.priceCalculation(submitList, tag)

        // canCreateOrder refuses while orderCreateResult still holds a model with a non-blank
        // orderUuid. This call follows every price request.
        mVM.clearOrderCreateResult()
    }

    /**
     * Order of work: store the model, bind the two price views and the floating view, maybe show
     * the coupon popup once, then send the OOOO calls and the target price report.
     */
    private fun updatePriceCalcInfoV2(model: MCPriceCalcModel) {
        mcPriceCalcModel = model
        // Without categoryInfo the model is still stored, but nothing is drawn or reported.
        val categoryInfo = mVM.categoryInfo ?: return

        onlineLog("updatePriceCalcInfoV2, model = $model,  priceInfo = ${categoryInfo.priceInfo}")

        viewStrategy?.showPriceCalcSuccess()

        mBinding.O0O0.initialize(model, categoryInfo.priceInfo, this)

        mBinding.O0o0.initialize(categoryInfo, this)

        updateFloatingView(categoryInfo.priceInfo)

        //弹出策略
        when(popupCouponEnable()) {
            true -> {
                isShowCouponPop = false
                // A null flag counts as false here. popupCouponEnable has already required it to
                // be true, read from the raw _priceCalcResult value.
                val isNewCompleteOrderUser = model.isNewCompleteOrderUser ?: false
                couponPopManager.initialize(
                    categoryInfo.priceInfo,
                    isNewCompleteOrderUser,
                    anchorView = mBinding.O0o0.realPayFeeView()
                ) {
                    mBinding.O0o0.onCouponPopDismiss()
                }

                OrderSensor.Builder()
                    .putParams("coupon_id", categoryInfo.priceInfo.couponInfo?.couponId.toString())
                    .build("confirm_coupon_popup")
                    .trace()
            }
        }

        OOOO(categoryInfo.priceInfo, mcPriceCalcModel, mVM.pageFrom)

        val fromStop = mVM.fromStop.value
        val destStops = mVM.destStops.value

        OOOO(
            start = fromStop,
            end = destStops,
            model = model,
            price = categoryInfo.priceInfo.realPayFee?.toInt(),
            categoryInfo = categoryInfo,
            feeVOList = categoryInfo.priceInfo,
            traceId = "",
            couponInfo = OOOO(model, categoryInfo, mBinding.O0oO.getTitleText())
        )

        // Reports the real pay fee converted with toInt, or null when the price info has none.
        DataCollectionSensorWrapper.reportTargetPrice(categoryInfo.priceInfo.realPayFee?.toInt())
    }

    /**
     * Uses the stored model rather than a parameter, so it must run after mcPriceCalcModel is
     * assigned, as it is in updatePriceCalcInfoV2.
     */
    private fun updateFloatingView(priceInfo: MCPriceInfo?) {
        mcPriceCalcModel?.let { model ->
            mBinding.O0oO.initialize(model, priceInfo,false, mBinding.O0Oo)
        }
    }

    /**
     * All of these must hold: a dynamic discount or a bcCardCoupon, the one-shot flag still set,
     * and isNewCompleteOrderUser exactly true. For example, a dynamic discount with the flag set
     * but isNewCompleteOrderUser null gives false.
     */
    override fun popupCouponEnable(): Boolean {
        val categoryInfo = mVM.categoryInfo ?: return false

        val isBcCardCoupon = categoryInfo.priceInfo.bcCardCoupon()

        val dynamicDiscountFeeVO = categoryInfo.priceInfo.dynamicDiscountFeeVO()

        val isNewCompleteOrderUser = (mVM._priceCalcResult.value?.data as? MCPriceCalcModel)?.isNewCompleteOrderUser == true

        return (dynamicDiscountFeeVO != null || isBcCardCoupon) && isShowCouponPop && isNewCompleteOrderUser
    }

    /**
     * There are three groups of codes. 30044 and 30103 show fail state 3 with the server message.
     * 50032, 50033 and 50036 clear the reserved time and reopen the picker, as orderCreateFail
     * does. Any other code shows fail state 2 and is passed to OOOO.
     */
    private fun priceCalcFail(ret: Int, msg: String?) {
        onlineLog("priceCalcFail, ret = $ret, msg = $msg")
        when(ret) {

            30044, 30103 -> {
                viewStrategy?.showPriceCalcFail(3, msg)
            }

            50032, 50033, 50036 -> {
                showWarnMessage(this, msg ?: "请重新选择出发时间")
                // Clearing the time means a confirm tap before a new pick sends confirmOrder back
                // to the time picker instead of creating an order.
                mVM.reserveTimeResult = null
                showTimePicker(AppointPopupExpoSource.VALIDATION_FAILED)
            }

            else -> {
                viewStrategy?.showPriceCalcFail(2)

                OOOO(ret)
            }
        }
    }

    /**
     * A null check result returns silently. Confirming in the dialog sets confirmUnPaidOrder and
     * re-enters confirmClick, and both create-result branches reset that flag to false.
     */
    private fun showUnFinishOrder(userIndexOrderCheck: UserIndexOrderCheck?) {
        val model = userIndexOrderCheck ?: return
        val orderUuid = model.epId
        orderInProgressDialog.show(this, false, orderUuid, model) {
            mVM.setConfirmUnPaidOrder(true)
            confirmClick()
        }
    }

    private fun initListener() {
        // OOOO is called on every tap. The cancel dialog needs both a price model and
        // showCancelDialog's approval, and otherwise the cancel price is reported and the screen
        // finishes.
        mBinding.OoOo.setOnClickListener {
            val model = mVM.priceCalcResult()
            val categoryInfo = mVM.categoryInfo

            OOOO(
                source = "返回",
                orderSubType = categoryInfo?.priceInfo?.orderSubType,
                OrderFrom.RideShareOrder
            )

            if (model != null && mVM.showCancelDialog(categoryInfo)) {
                // Confirming re-enters the normal confirm flow. Declining goes back after 500 ms
                // through onBackPressed, which also reports the cancel price.
                orderConfirmCancelDialog.show(mBinding.root, categoryInfo, model) { isConfirm ->
                    if (isConfirm) {
                        confirmClick()
                    } else {
                        lifecycleScope.launch {
                            delay(500)
                            onBackPressed()
                        }
                    }
                }
                // Called straight after show, not in the dialog callback.
                mVM.setShowCancelDialog(false)

            } else {
                mVM.reportCancelPrice(categoryInfo?.priceInfo?.realPayFee?.toInt())
                finish()
            }
        }
    }

    /**
     * There are two refusals: a create already in progress, or an existing result with a non-blank
     * order uuid.
     */
    private fun canCreateOrder(): Boolean {
        val orderCreateResult = mVM.orderCreateResult.value?.data as? OrderCreateResultModel

        if (mVM.isCreateOrderIng) {
            onlineLog("confirmOrder , isCreateOrderIng")
            // Each refused tap posts another reset 5 s later on the O0O0 view, so a flag left set
            // is cleared 5 s after a blocked tap.
            mBinding.O0O0.postDelayed({ mVM.isCreateOrderIng = false }, 5000)
            return false
        }

        if (orderCreateResult != null && !orderCreateResult.orderUuid.isNullOrBlank()) {
            onlineLog("confirmOrder , orderCreateResult != null")
            return false
        }

        return true
    }

    /**
     * A create is attempted only when isWXAppInstalled returns true, and the actual order starts
     * from the recordAuthResult observer. When it returns false, a warning is the only effect.
     */
    override fun confirmClick() {
        if (!canCreateOrder()) return

        if (WxShareUtils.isWXAppInstalled()) {
            checkRecordAuth()
            onlineLog("ReportManager 用户点击确认叫车")
        } else{
            showWarnMessage(this, "未安装微信，请安装微信后再下顺风车单")
        }
    }

    private fun checkRecordAuth() {
        mVM.recordAuth()
    }

    /**
     * Entered from recordAuthResult and from onActivityResult 1022, and it needs a current
     * category before going on.
     */
    private fun beforeConfirmOrder() {
        mVM.categoryInfo ?: return
        confirmOrder()
    }

    private fun confirmOrder() {
        // Checked again because the activity-result path skips confirmClick.
        if (!canCreateOrder()) return

        // When this config is on, a reset is posted 5 s ahead. It clears the isCreateOrderIng set
        // below even if no create result arrives.
        if (createOrderClickAntiShakeAutoCancel()) {
            mBinding.O0O0.postDelayed({
                mVM.isCreateOrderIng = false
            }, 5000)
        }


        val reserveTimeResult = mVM.reserveTimeResult
        // Returns before any flag is set, so the picker's confirm path reaches pricing again
        // instead of creating an order.
        if (reserveTimeResult == null) {
            showTimePicker(AppointPopupExpoSource.VALIDATION_FAILED)
            return
        }

        val categoryInfo = mVM.categoryInfo ?: return

        // Both flags are cleared by the orderCreateResult observer, on success or failure.
        mVM.callCarLoading.value = true
        mVM.isCreateOrderIng = true
        mVM.orderCreate(
            activity = this,
            myLocation = mBinding.Oo0o.myLocation,
            categoryInfo = categoryInfo,
            couponInfo = OOOO(mcPriceCalcModel, categoryInfo, mBinding.O0oO.getTitleText()),
            payFee = categoryInfo.priceInfo.payFeeText()
        )
    }

    private fun orderCreateSuccess(model: OrderCreateResultModel) {
        //拉起小程序
        mVM.callCarLoading.value = true
        // The callback ignores isSucc and errorMsg: whether or not the page opened, loading is
        // cleared and the screen goes back.
        WxShareUtils.openXLWxRideSharePage(this, model.orderUuid) {
            isSucc, errorMsg ->
            mVM.callCarLoading.value = false
                onBackPressed()
        }

        val categoryInfo = mVM.categoryInfo

        val fromStop = mVM.fromStop.value
        val destStops = mVM.destStops.value

        // If categoryInfo is null, the return inside the argument list leaves the method, so this
        // OOOO call is skipped.
        OOOO(
            start = fromStop,
            end = destStops,
            model = model,
            price = categoryInfo?.priceInfo?.realPayFee?.toInt(),
            categoryInfo = categoryInfo ?: return,
            traceId = "",
            pageSource = mVM.pageFrom)
    }

    /**
     * OOOO is called first with the ret code. The time-related codes match priceCalcFail's
     * handling, and any other code shows the message if there is one and recalculates the price.
     */
    private fun orderCreateFail(ret: Int, msg: String?) {
        OOOO(ret, mVM.categoryInfo, mVM.destStops.value)

        when(ret) {
            50032, 50033, 50036 -> {
                showWarnMessage(this, msg ?: "请重新选择出发时间")
                mVM.reserveTimeResult = null
                showTimePicker(AppointPopupExpoSource.VALIDATION_FAILED)
            }

            else -> {
                msg?.let { showWarnMessage(this, it) }
                priceCalculation("order create failed")
            }
        }

        onlineLog("orderCreateFail: ret = $ret, msg = $msg")
    }

    override fun checkCostDesc(info: MultiCategoryInfo) {
        routerStrategy?.checkCostDesc(info)
    }

    override fun discountCouponInfoClick(info: MultiCategoryInfo) {
        routerStrategy?.discountCouponInfoClick(info)
    }

    /**
     * Cancelling the picker does nothing. Confirming starts the loading animation and then
     * authCheck and pricing, so every picker path ends in a new price request.
     */
    override fun showTimePicker(source: AppointPopupExpoSource) {
        viewStrategy?.showTimePicker(source) { isCancel ->
            if (!isCancel) {
                viewStrategy?.startLoadingAni()
                authCheck()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_ride_share_order_confirm

    /**
     * Only request code 1022 with RESULT_OK continues to beforeConfirmOrder, and every other
     * result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode) {

            1022 -> {
                if (resultCode == Activity.RESULT_OK) beforeConfirmOrder()
            }

        }
    }

    /**
     * The coupon choice is stored before recalculating, and both branches reprice. Only the log
     * tag differs.
     */
    fun onCouponResult(couponResultModel: CouponResultModel) {
        viewStrategy?.startLoadingAni()
        mVM.setCouponInfo(couponResultModel)
        if (couponResultModel.checked()) {
            priceCalculation("券列表返回券信息重新计价")
        } else {
            priceCalculation("券列表返回不使用券重新计价")
        }
    }

    /**
     * Logs in only when the config flag is on and the IM manager reports no login, and records the
     * login with the order-created scene.
     */
    private fun imLogin() {
        if (imLoginDelayOrderCreateEnable() &&
            !XLImManager.isLogin()) {
            XLImManager.login()
            IMSensor.imLogin(ImLoginScene.OrderCreateSucc)
        }
    }

    /**
     * Dismisses both dialogs and posts true on the reset_home_map event.
     */
    override fun onDestroy() {
        super.onDestroy()
        orderConfirmCancelDialog.dismiss()
        orderInProgressDialog.dismiss()
        LiveEventBus.get("reset_home_map").post(true)
    }

    override fun applyGrayTheme() {
        GrayThemeConfig.grayViews(
            mBinding.OOOo,//轮播图
            mBinding.Ooo0,
            mBinding.OooO,
            mBinding.O0O0,
            mBinding.OOo0,
            mBinding.OoOO
        )
    }

    /**
     * Returns early, skipping super and the cancel report, whenever the dispatcher has an enabled
     * callback. Otherwise it performs the default back action and then reports the current real
     * pay fee.
     */
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            return
        }
        super.onBackPressed()
        mVM.categoryInfo?.let {
            mVM.reportCancelPrice(it.priceInfo.realPayFee?.toInt())
        }
    }

    /**
     * Both log helpers use the same tag and differ only in the createOnline or createOffline
     * logger.
     */
    private fun onlineLog(msg: String?) {
        XLSensors.logger().createOnline().i("RideShareOrderConfirmActivity", msg)
    }

    private fun offlineLog(msg: String?) {
        XLSensors.logger().createOffline().i("RideShareOrderConfirmActivity", msg)
    }

    override fun binding() = mBinding

    override fun vm() = mVM

    override val strategyManager get() = mStrategyManager

    override fun activity() = this
}
