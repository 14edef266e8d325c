/*
 * Runs the elder ride confirmation page, from showing a fare quote through order creation and
 * payment to the waiting page. Start and end addresses from the intent go to the view model; a
 * city-access check then starts price calculation, and the LiveData observers show either the
 * quote or a failure panel. A confirm tap checks recording authorization, creates the order,
 * requests prepayment and opens the cashier. Payment results arrive through callbacks, a local
 * broadcast receiver and an observable; each path ends on the waiting page or cancels the order,
 * and a cancel triggers a fresh quote. The last quote model is the shared state; the displayed
 * price entry is derived from it.
 */
package com.bellarix.module_order.view.elder.elder_orderconfirm

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.therouter.TheRouter
import com.sydavex.base.config.getCostDesc
import com.sydavex.base.config.getRecordAuthLink
import com.sydavex.base.config.isDegradeOrderCancel
import com.sydavex.base.constant.enums.ConfirmPageOrderFrom
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sydavex.base.sensor.OlderSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.traceToastExpose
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.SessionUtil
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.loadImage
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.foundation.ui.dialog.CommonDialog2
import com.sydavex.foundation.ui.view.listener.XlClickListener
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.UrlUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.MCFeeItem
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.UserIndexOrderCheck
import com.bellarix.lib_common_base.model.collectOrderUuids
import com.bellarix.lib_common_base.model.isEligibleForSpecialPricing
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityElderOrderConfirmBinding
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.utils.toSourceTag
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst
import com.bellarix.module_order.widget.multicategory.getDiscountLabelState
import com.bellarix.module_order.widget.multicategory.getRideGoldLabelState
import com.bellarix.module_order.widget.showWarnToast
import com.bellarix.sensors.core.XLSensors

import java.util.HashMap
import java.util.Observable
import java.util.Observer

/**
 * Activity that also acts as a java.util Observer so CheckCounterObservable can push cashier
 * events into update(); it is added in initData and removed in onDestroy.
 */
class ElderOrderConfirmActivity : BaseVmActivity<ElderOrderConfirmViewModel, ActivityElderOrderConfirmBinding>(), Observer {

    /**
     * Set and used together with hllPayResultReceiver: registered in registerHllPayReceiver,
     * released in unRegisterHllPayReceiver.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null

    private var hllPayResultReceiver: HllPayResultReceiver? = null

    /**
     * Guards the loading GIF so it is loaded into the image view once; later loading phases only
     * toggle the layout's visibility.
     */
    private var shouldLoadGIF: Boolean = true

    /**
     * Full result of the latest successful price calculation. It is stored before the
     * eligible-entry check, so it can hold a model that has no usable price entry.
     */
    private var mcPriceCalcModel: MCPriceCalcModel? = null

    private var mCurrentFeeItem: MCFeeItem? = null

    /**
     * Derived on every read, never cached: the first entry in priceInfoList that passes
     * isEligibleForSpecialPricing. For a list of [A not eligible, B eligible, C eligible] it
     * yields B. It is null before any quote arrives, or when no entry is eligible, and every fee
     * report and click handler that reads it is then skipped or sends null.
     */
    private val mcPriceInfo: MCPriceInfo?
        get() =
            mcPriceCalcModel?.priceInfoList?.firstOrNull { it.isEligibleForSpecialPricing() }

    private var isClickPay = false

    /**
     * Records the last variant passed to showPriceCalcFail: 1 from an access-check failure, 2 for
     * a generic failure, 3 for the no-open-city panel.
     */
    private var failType = 1

    override fun getLayoutId(): Int = R.layout.module_order_activity_elder_order_confirm

    /**
     * Setup order: the receiver and view come first, and observers are attached before
     * initExtraData starts the address and pricing requests, so their results find handlers.
     */
    override fun initData(savedInstanceState: Bundle?) {
        registerHllPayReceiver()
        initView()
        initObserver()
        initExtraData()
        initListener()
        mBinding.setGeneralConfigManager(GeneralConfigManager)
        // Reads fromStop at this moment; it stays null here if updateFromAndDest has not yet
        // filled it.
        mBinding.setCityId(mVM.fromStop.value?.cityId?.toInt())
        CheckCounterObservable.getInstance().addObserver(this)
        // The city is given as a lambda that the sensor evaluates itself, falling back to an empty
        // string when the start stop is unknown.
        OlderSensor.oldPageConfirmExpo {
            mVM.fromStop.value?.city    ?: ""
        }
    }

    /**
     * The POI strings are passed on untouched; the view model resolves them to stops before
     * calling back.
     */
    private fun initExtraData() {
        val fromPoi = intent.getStringExtra("fromPoi")
        val destPoi = intent.getStringExtra("destPoi")
        startLoadingAni()
        // Runs once the stops are resolved: the last destination stop is shown as the end address,
        // and only then does the city-access check start.
        mVM.updateFromAndDest(fromPoi, destPoi) { from: Stop, to: List<Stop> ->
            mBinding.startAddrInfoTv.text = from.name ?: ""
            mBinding.endAddrInfoTv.text = to.lastOrNull()?.name ?: ""
            authCheck()
        }
    }

    private fun initListener() {
        // Confirm flow: show the blocking loader, then ask for the recording authorization;
        // recordAuthResult decides whether the order is actually created.
        mBinding.btnConfirm.setOnClickListener(object : XlClickListener {

            override fun viewClick(v: View?) {
                mVM.callCarLoading.value = true
                checkRecordAuth()
                XLSensors.logger().businessLog().i(
                    ElderOrderConfirmActivity::class.java.simpleName,
                    "ReportManager 用户点击确认叫车"
                )
            }
        })
        // Opens the fare description web page for the displayed price entry; does nothing while
        // mcPriceInfo is null. orderFrom, orderSubType and isIndependent come from that
        // MCPriceInfo through run.
        mBinding.layerLayout.setOnClickListener {
            mcPriceInfo?.run {
                val params: MutableMap<String, String> = HashMap()
                params["orderUuid"] = mVM.getOrderId()
                // If the view model has no price result, the safe call yields null and toString
                // sends the literal text null as priceCalcId.
                params["priceCalcId"] = mVM.priceCalcResult()?.priceCalcId.toString()
                params["orderType"] = orderFrom.toString()
                params["orderSubType"] = orderSubType.toString()
                params["isIndependent"] = isIndependent.toString()
                // The base URL comes from getCostDesc(true), or an empty string when it is absent,
                // with the params appended as query values.
                val priceUrl = UrlParamsUtils.addParamsToUrl(
                    getCostDesc(true) ?: "",
                    params
                )
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("url", priceUrl)
                    .navigation()
            }
        }

        mBinding.backIv.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Gates pricing on the city check for the elder accessible sub-type. A false answer only hides
     * the loader and leaves no panel, a true answer starts pricing, and a failed request shows
     * failure panel variant 1.
     */
    private fun authCheck() {
        mVM.authCheck(
            OrderFrom.GeneralOrder,
            OrderSubType.OLD_MAN_ACCESSIBLE_ORDER,
            sFunc = {
                if (!it) {
                    stopLoadingAni()
                } else {
                    mVM.priceCalculation(tag = "有开城权限请求计价")
                }
            },
            fFunc = { _, _ ->
                stopLoadingAni()
                showPriceCalcFail()
            }
        )
    }

    /**
     * The answer comes back through recordAuthResult, not as a return value.
     */
    private fun checkRecordAuth() {
        mVM.recordAuth()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
        // setMargins works in pixels, so the back button sits 16 px below the status bar height
        // measured by ImmersionBar.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        (mBinding.backIv.layoutParams as ConstraintLayout.LayoutParams).also {
            it.setMargins(0, statusBarHeight + 16, 0, 0)
        }
        // Applies the bundled bold font to the fare amount only.
        Typeface.createFromAsset(assets, "fonts/TG-TYPE-Bold.otf")?.also {
            mBinding.realPayFeeTv.typeface = it
        }
        mBinding.btnConfirm.isEnabled = true
        startLoadingAni()
    }

    /**
     * Shows the price loading overlay; the GIF is loaded only on the first call because
     * shouldLoadGIF is cleared right away.
     */
    private fun startLoadingAni() {
        mBinding.priceLoadingLayout.visibility = View.VISIBLE
        if (shouldLoadGIF) {
            shouldLoadGIF = false
            mBinding.priceLoadingIfv.loadImage(R.drawable.gif_price_loadingdot)
        }
    }

    private fun stopLoadingAni() {
        mBinding.priceLoadingLayout.visibility = View.GONE
    }

    /**
     * Listens on the process-local broadcast bus for the two pay actions; the receiver instance is
     * kept so onDestroy can unregister the same object.
     */
    private fun registerHllPayReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        hllPayResultReceiver = HllPayResultReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.wellaria.zenverex.hllpay_result")
        intentFilter.addAction("com.wellaria.zenverex.close")
        localBroadcastManager?.registerReceiver(hllPayResultReceiver!!, intentFilter)
    }

    private fun initObserver() {
        //计价结果
        mVM.priceCalcResult.observe(this) {
            // Any price result, success or failure, ends the loading overlay first.
            stopLoadingAni()
            it?.also { rs ->
                when (rs.type) {
                    OrderConfirmConst.PriceCalcStatus.SUCCESS.ordinal -> {
                        // A null payload is only logged here; the safe cast on the next line then
                        // returns, so nothing on the page changes.
                        if (rs.data == null) {
                            XLSensors.logger().trackLog().i(
                                "OrderEventTrack",
                                "<- evaluate data is null,don't collect to SA"
                            )
                        }
                        val mcPriceCalcModel = rs.data as? MCPriceCalcModel ?: return@observe
                        this@ElderOrderConfirmActivity.mcPriceCalcModel =
                            mcPriceCalcModel        //暂存全量数据

                        // No eligible entry: a hit map fence with non-empty popup text shows the
                        // no-open-city panel with that text, otherwise the generic failure panel
                        // (variant 2).
                        if (mcPriceInfo == null) {
                            if (mcPriceCalcModel.isHitMapFence && !TextUtils.isEmpty(
                                    mcPriceCalcModel.mapFencePopUpText
                                )
                            ) {
                                showPriceCalcFail(3, mcPriceCalcModel.mapFencePopUpText)
                            } else {
                                showPriceCalcFail(2)
                            }
                            return@observe
                        }

                        mcPriceInfo?.run {
                            updatePriceCalcInfo(this)
                            // The real pay fee is reported in the same unit it arrives in,
                            // converted to Int; a null fee reports null.
                            DataCollectionSensorWrapper.reportTargetPrice(realPayFee?.toInt())
                        }
                    }

                    OrderConfirmConst.PriceCalcStatus.FAIL.ordinal -> {
                        // Codes 30103 and 30044 are traced with the last destination's city id and
                        // then shown in the no-open-city panel; 30243 uses the same panel without
                        // the trace. Any other code shows the message as a warning plus the
                        // generic panel.
                        when (rs.ret) {
                            30103, 30044 -> {
                                traceToastExpose(
                                    rs.data.toString(),
                                    mVM.destStops.value?.lastOrNull()?.cityId ?: ""
                                )
                                showPriceCalcFail(3, (rs.data as String?))
                            }

                            30243 -> {
                                showPriceCalcFail(3, (rs.data as String?))
                            }

                            else -> {
                                showWarnMessage(rs.data.toString())
                                showPriceCalcFail(2)
                            }
                        }
                    }
                }
            }
        }

        //下单结果
        mVM.orderCreateResult.observe(this) { rs ->
            rs?.also {
                when (it.type) {
                    OrderConfirmConst.OrderCreateStatus.SUCCESS.ordinal -> {
                        // Both outcomes clear the blocking loader before branching.
                        mVM.callCarLoading.value = false
                        val model = it.data as OrderCreateResultModel
                        // An order already in progress stops creation: its dialog is shown only
                        // when userIndexOrderCheck is present, and nothing is paid or reported.
                        if (mVM.hasUnfinishOrder(model)) {    //有订单进行中
                            XLSensors.logger().businessLog()
                                .e("orderCreate", "hasUnfinishOrder ${GsonUtil.toJson(model)}")
                            model.userIndexOrderCheck?.run {
                                showUnFinishOrder(this)
                            }
                            return@observe
                        }

                        // A blacklisted create status opens the account dialog, gated by
                        // canShowDialog, and also stops the flow.
                        if (isBlacklist(model.createStatus)) {
                            canShowDialog {
                                showAccountAbnormalDialog(
                                    this@ElderOrderConfirmActivity,
                                    model.texts,
                                    model.createStatus
                                )
                            }
                            return@observe
                        }

                        // The creation report and session refresh happen before prepayment is
                        // requested, and happen only for an order that passed both checks above.
                        mVM.reportCreateOrder(model.orderUuid, mcPriceInfo?.realPayFee?.toInt())
                        SessionUtil.reFreshSessionId()

                        // Only noNeedPay leaves the page here; the pay result itself arrives
                        // through orderPrePayResult.
                        mVM.orderPrePaying(
                            noNeedPay = {
                                XlRouterProxy.newInstance("sydavex://elder/order/orderwaiting")
                                    .put("orderUuid", model.orderUuid)
                                    .put("needFeeDetail", 1)
                                    .navigation()
                                finish()
                            }
                        )

                        // This creation sensor runs right after orderPrePaying is called, whatever
                        // prepayment later returns. Source tags for both ends come from each
                        // stop's addressUpdateType, lowercased.
                        val orderUuids = model.collectOrderUuids()
                        val fromStop = mVM.fromStop.value
                        val fromSourceTag = mVM.fromStop.value?.addressUpdateType
                            .toSourceTag().lowercase()
                        val toStop = mVM.destStops.value?.lastOrNull()
                        val toSourceTag = mVM.destStops.value?.lastOrNull()?.addressUpdateType
                            .toSourceTag().lowercase()
                        val from_source = intent.getStringExtra("from_source") ?: ""
                        OlderSensor.oldPageOrderCreate(
                            orderUuids,
                            fromStop,
                            fromSourceTag,
                            toStop,
                            toSourceTag,
                            from_source
                        )
                    }

                    OrderConfirmConst.OrderCreateStatus.FAIL.ordinal -> {
                        mVM.callCarLoading.value = false
                        // Failure handling runs only when a message payload exists: the price is
                        // recalculated so a fresh quote backs the next try, and code 30243 is
                        // shown as a toast instead of a warning message.
                        it.data?.apply {
                            mVM.priceCalculation(tag = "order create failed")
                            when (it.ret) {
                                30243 -> {
                                    showWarnToast(this@ElderOrderConfirmActivity, it.data as String)
                                }

                                else -> {
                                    showWarnMessage(it.data as String)
                                }
                            }
                        }
                    }
                }
            }
        }

        //预支付url
        mVM.orderPrePayResult.observe(this) { rs ->
            rs?.also {
                // Every prepay result is reported. A successful payload is a model rather than a
                // String, so the safe cast reports an empty string for it.
                XLPayMonitor.reportPayUrlReport(
                    "user.order.prepaying",
                    it.ret,
                    it.data as? String ?: "",
                    XLPayMonitor.XLPayScene.OrderCreate
                )
                if (it.type == OrderConfirmConst.OrderPrePayStatus.SUCCESS.ordinal) {
                    val model = it.data as OrderPrePayResultModel
                    // Opens the cashier (half screen or full, as the model says) for every uuid
                    // collected from the created order, paying with the prepay token.
                    HllPayManager.pay(
                        this,
                        HllPayScene.OrderCreate,
                        model.isHalfScreenCashier(),
                        mVM.orderCreateResult().collectOrderUuids(),
                        model.payToken,
                        "hll_pay_result",
                        object : HllPayResultCallback {
                            override fun success() {
                                //支付成功
                                handlePaySuccess()
                                XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
                            }

                            // An unknown pay status is handled exactly as a cancel.
                            override fun unknown(payStatus: Int) {
                                cancel(payStatus)
                                XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
                            }

                            override fun cancel(payStatus: Int) {
                                // When the degrade flag is on, a cancel is trusted and cancels the
                                // order at once. Otherwise the order detail is fetched, and
                                // orderDetailInfo decides between paid, unpaid and already
                                // cancelled.
                                if (isDegradeOrderCancel()) {
                                    //支付取消
                                    handlePayCancel()
                                    XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
                                } else {
                                    //走查询orderDetail接口，降级orderCancel接口
                                    mVM.getOrderDetail()
                                }
                            }
                        })
                    XLSensors.logger().businessLog()
                        .e("hllpay", "start pay")
                } else if (it.type == OrderConfirmConst.OrderPrePayStatus.FAIL.ordinal) {
                    //预支付url失败
                }
            }
        }

        // Only logs that a non-null pay collection result arrived.
        mVM.dataCollectPayResult.observe(this) {
            it ?: return@observe
            XLSensors.logger().businessLog().d("DataCollectPayResult", "dataCollectPayResult success")
        }

        //订单取消相关
        mVM.orderCancelInfo.observe(this) {
            // Cancel success and failure both lead to a new price calculation, so the page offers
            // a fresh quote after an abandoned payment.
            when (it.type) {
                OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal -> {
                    DevLog.log("订单已取消")
                    XLSensors.logger().businessLog()
                        .e("orderCancel", "orderCancel success,start priceCalculation")
                    mVM.priceCalculation(tag = "order cancel succeed")
                }

                OrderRequestStatus.ORDER_CANCEL_FAIL.ordinal -> {
                    DevLog.log("订单失败")
                    XLSensors.logger().businessLog()
                        .e("orderCancel", "orderCancel failed,start priceCalculation")
                    mVM.priceCalculation(tag = "order cancel failed")
                }
            }
        }

        //授权校验结果，未授权时跳转授权页
        mVM.recordAuthResult.observe(this) {
            // Any value other than false, including null, counts as authorized and goes straight
            // to order creation.
            if (it != false) {
                confirmOrder()
            } else {
                mVM.callCarLoading.value = false
                // Not authorized: the loader is cleared and the authorization web page opens with
                // request code 1022, which onActivityResult checks.
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("url", UrlUtil.appendParams(getRecordAuthLink() ?: "", CommonParamUtil.getCommon()))
                    .navigation(this@ElderOrderConfirmActivity, 1022)
            }
        }

        //获取最新的订单详情
        mVM.orderDetailInfo.observe(this) {
            when (it.type) {
                OrderRequestStatus.GET_ORDER_DETAIL_SUCC.ordinal -> {
                    val detailModel = it.data as OrderInfoModel?
                    if (detailModel == null) { //此时订单已不存在，处理成支付取消
                        handlePayCancel()
                        return@observe
                    }
                    val orderStatus = detailModel.orderStatus
                    // Unpaid runs the full cancel path; an order already in UNPAID_CANCELED skips
                    // the cancel call and only requotes. Any other status counts as paid.
                    if (orderStatus == OrderStatus.ORDER_NOPAY.value) { //未支付
                        handlePayCancel()
                        XLPayMonitor.reportPayBusinessResultCountByOrderCreate(
                            detailModel.orderStatus.toString()
                        )
                    } else if (orderStatus == OrderStatus.UNPAID_CANCELED.value) { //已取消
                        mVM.priceCalculation(tag = "order pay canceled: order status is 17")
                        XLPayMonitor.reportPayBusinessResultCountByOrderCreate(
                            detailModel.orderStatus.toString()
                        )
                    } else {
                        //支付成功
                        handlePaySuccess()
                        XLPayMonitor.reportPayBusinessResultCountByOrderCreate(
                            detailModel.orderStatus.toString()
                        )
                    }
                }

                OrderRequestStatus.GET_ORDER_DETAIL_FAIL.ordinal -> {
                    // Code 30243 with a message shows a toast first; every detail failure then
                    // falls back to cancelling the payment.
                    if (it.ret == 30243 && it.data != null) {
                        showWarnToast(this@ElderOrderConfirmActivity, it.data as String)
                    }
                    handlePayCancel()
                }
            }
        }

        // A cashier close event on the event bus offers the quit-payment dialog for the created
        // orders, when canShowDialog allows.
        LiveEventBus.get("hll_pay_close", Any::class.java)
            .observe(this) {
                canShowDialog {
                    HllPayManager.showQuitPaymentDialog(
                        this,
                        mVM.orderCreateResult().collectOrderUuids()
                    )
                }
            }

        // Single switch for the blocking loader; the confirm tap and confirmOrder set it, and the
        // order-create and authorization-denied paths clear it.
        mVM.callCarLoading.observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    /**
     * 支付成功
     */
    fun handlePaySuccess() {
        // Order id and pay type are passed as lambdas, so the sensor reads them when it evaluates
        // them.
        OlderSensor.oldPagePaySuccess(
            {
                mVM.getOrderId()
            },
            {
                HllPayManager.payType?.name ?: ""
            }
        )
        mVM.reportPay(mcPriceInfo?.realPayFee?.toInt())
        XLSensors.logger().businessLog().e("hllpay", "success")
        // Pushes the new order id to the lock-screen manager before leaving for the waiting page.
        LockScreenGlobalManager.updateOrderInfo(
            mVM.getOrderId(),
            0,
            "",
            "",
            false,
            false
        )
        // Same destination and extras as the no-payment path in the order-create observer; the
        // confirm page then finishes.
        XlRouterProxy.newInstance("sydavex://elder/order/orderwaiting")
            .put("orderUuid", mVM.getOrderId())
            .put("needFeeDetail", 1)
            .navigation()
        finish()
    }

    /**
     * 支付取消
     */
    fun handlePayCancel() {
        // Cancels the unpaid order with both flags false and an empty enterprise id. The follow-up
        // quote comes from the orderCancelInfo observer, not from here.
        DataCollectionSensorWrapper.reportCancelPay(mcPriceInfo?.realPayFee?.toInt(), mVM.getOrderId())
        mVM.orderCancel(false, false, epId = "")
        XLSensors.logger().businessLog().e("hllpay", "fail")
        XLSensors.logger().businessLog().e("priceCalculation", "支付失败返回重新")
    }

    /**
     * Reached from recordAuthResult or from a successful return from the authorization page, so it
     * turns the loader on again itself.
     */
    private fun confirmOrder() {
        mVM.callCarLoading.value = true
        isClickPay = true
        mVM.orderCreate(this)
        // The sensor runs only when a price entry is shown. The coupon id comes from the first fee
        // item of type 1005 and the elder coupon id from type 1006, each empty when no such item
        // exists.
        mcPriceInfo?.run {
            val couponId =
                feeItemList?.firstOrNull { it.type == 1005 }?.couponId
                    ?: ""
            val elderCouponId =
                feeItemList?.firstOrNull { it.type == 1006 }?.couponId
                    ?: ""
            OlderSensor.oldPageConfirm(
                couponId,
                elderCouponId,
            ) {
                mVM.fromStop.value?.city ?: ""
            }
        }
    }

    private fun showUnFinishOrder(userIndexOrderCheck: UserIndexOrderCheck) {
        val orderStatus = userIndexOrderCheck.orderStatus
        val orderUuid = userIndexOrderCheck.orderUuid
        val isEpOrder = OrderFrom.isEPOrder(OrderFrom.parseType(userIndexOrderCheck.orderFrom))

        // Order status 13 switches both the message and the positive button to the pay-now
        // strings; any other status uses the enter-now pair.
        val content =
            if (orderStatus == 13) ResUtil.getString(R.string.i18n_module_order_has_order_to_pay)
            else ResUtil.getString(R.string.i18n_module_order_has_unfinish)
        val positiveContent =
            if (orderStatus == 13) ResUtil.getString(R.string.i18n_module_order_pay_now)
            else ResUtil.getString(R.string.i18n_module_order_enter_now)
        val negativeContent = ResUtil.getString(R.string.i18n_module_order_cancel)
        val unFinisDialog = CommonDialog2(
            this,
            "",
            content,
            positiveContent,
            negativeContent,
            object : CommonDialog2.DialogListener {
                override fun onNegativeClick(dialog: Dialog?) {
                    dialog?.dismiss()

                    OrderSensor.Builder()
                        .putParams("module_name", "取消")
                        .build("confirm_popup_click")
                        .trace()
                }

                override fun onPositiveClick(dialog: Dialog?) {
                    val isBilling = OrderStatusManager.isBilling(orderStatus)
                    // Reads as (more than one in-process order and not billing) or blank uuid,
                    // which goes to the order list. Example: total 2 and not billing goes to the
                    // list; total 2 while billing with a uuid goes on to the single-order branch.
                    if ((userIndexOrderCheck.inProcessOrderTotal?.toInt()
                            ?: 0) > 1 && !isBilling || userIndexOrderCheck.orderUuid.isBlank()
                    ) {
                        TheRouter.build("sydavex://order/list").navigation()
                    } else {
                        // A ride-share order that is still matching opens the ride-share waiting
                        // page, flagged as downgraded when no waiting page style is given; every
                        // other order opens its detail page.
                        if (OrderFrom.isRideShareOrder(OrderFrom.parseType(userIndexOrderCheck.orderFrom)) && userIndexOrderCheck.orderStatus == OrderStatus.MATCHING.value) {
                            XlRouterProxy.newInstance("sydavex://order/rideShareWaiting")
                                .put("order_uuid", orderUuid)
                                .put("page_from", RideShareWaitingPageFrom.ELDER_CONFIRM.ordinal)
                                .put(
                                    "downgrade",
                                    userIndexOrderCheck.waitingPickUpPageStyleType.isNullOrEmpty()
                                )
                                .navigation(this@ElderOrderConfirmActivity)
                        } else {
                            XlRouterProxy.newInstance("sydavex://order/orderDetail")
                                .put("orderUuid", orderUuid)
                                .put("needFeeDetail", 1)
                                .put("isEpOrder", isEpOrder)
                                .put("epId", userIndexOrderCheck.epId)
                                .navigation(this@ElderOrderConfirmActivity)
                        }
                    }

                    // Whichever page opened, the dialog closes and the confirm page finishes
                    // before the click is traced.
                    dialog?.dismiss()
                    finish()

                    // The tracked label is chosen by comparing the resource string with this
                    // literal, not by the order status.
                    val isPayClick = positiveContent.contentEquals("立即支付")
                    OrderSensor.Builder()
                        .putParams("module", if (isPayClick) "立即支付" else "点击进入")
                        .putParams("popup_name", if (isPayClick) "订单未支付弹窗" else "订单正在进行中弹窗")
                        .build("confirm_popup_click")
                        .trace()
                }
            })
        unFinisDialog.show()
    }

    /**
     * Renders one quote and re-enables confirm. Fees are converted with fen2YuanPrice, and each
     * text size is chosen by resetTextSize from the formatted string.
     */
    private fun updatePriceCalcInfo(model: MCPriceInfo) {
        mBinding.btnConfirm.isEnabled = true
        val realPay = model.realPayFee?.fen2YuanPrice()
        mBinding.realPayFeeTv.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            resetTextSize(realPay, TextSizeType.RealPayFee)
        )
        mBinding.realPayFeeTv.text = realPay
        val totalFee = model.totalFeeNoCoupon?.fen2YuanPrice()
        mBinding.totalFeeTv.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            resetTextSize(totalFee, TextSizeType.TotalFee)
        )
        mBinding.totalFeeTv.text = String.format("%s元", totalFee)
        // The first fee item of type 1005 or 1006 is kept; a quote without one leaves the previous
        // item in place.
        model.feeItemList?.find {
            it.type == 1005 || it.type == 1006
        }?.also {
            mCurrentFeeItem = it
        }

        model.getRideGoldLabelState().also {
            if (it.showLabel) {
                mBinding.rideGoldInfoTv.text = it.text
                mBinding.rideGoldInfoLayout.visibility = View.VISIBLE
            } else {
                mBinding.rideGoldInfoLayout.visibility = View.GONE
            }
        }

        // With a discount label the pre-coupon total is shown struck through next to the discount
        // text; without one the total is hidden.
        model.getDiscountLabelState(false).also {
            if (it.showLabel) {
                mBinding.totalFeeTv.paint.let {
                    it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG
                }
                mBinding.discountCouponInfoTv.text = it.text
                mBinding.discountCouponInfoLayout.visibility = View.VISIBLE
                mBinding.totalFeeTv.isVisible = true
                mBinding.couponTypeTv.isVisible = false
            } else {
                mBinding.discountCouponInfoLayout.visibility = View.GONE
                mBinding.totalFeeTv.isVisible = false
            }
        }

        // Both service fee views are hidden first, so a tip from an earlier quote never stays on
        // screen.
        mBinding.serviceFeeTipTv.visibility = View.GONE
        mBinding.serviceTipLayout.visibility = View.GONE
        //服务费
        model.feeItemList?.find {
            it.type == 1007
        }?.also {
            val tipServiceFee = it.feeItemExtend?.label
            mBinding.serviceFeeTipTv.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                resetTextSize(tipServiceFee, TextSizeType.ServiceFee, realPay ?: "")
            )
            mBinding.serviceFeeTipTv.text = tipServiceFee
            // The tip views become visible only when the type 1007 item carries a non-empty label;
            // the text is set even when it does not.
            if (!it.feeItemExtend?.label.isNullOrEmpty()) {
                mBinding.serviceTipLayout.visibility = View.VISIBLE
                mBinding.serviceFeeTipTv.visibility = View.VISIBLE
            }
        }
        mBinding.priceCalcInfoLayout.visibility = View.VISIBLE
        mBinding.priceCalcFailLayout.visibility = View.GONE

        // Exposure sensors fire on every rendered quote, including requotes after a cancel or a
        // failed creation.
        OlderSensor.oldPageEvaluate(
            mcPriceCalcModel,
            mVM.fromStop.value,
            mVM.destStops.value?.lastOrNull(),
            mVM.fromStop.value?.city ?: "",
            intent.getStringExtra("from_source") ?: ""
        )

        OrderSensor.Builder()
            .putParams("page_exposure", "页面曝光")
            .putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId ?: "")
            .putParams("estimate_time", (model.estimatedBoardingTime ?: 0).toString())
            .putParams("order_subtype", OrderSubType.OLD_MAN_ACCESSIBLE_ORDER.name)
            .putParams("page_from", ConfirmPageOrderFrom.OLDER.value)
            .putParams("price_calc_id", mcPriceCalcModel?.priceCalcId)
            .build("confirm_page_expo")
            .trace()
    }

    /**
     * Every variant disables the confirm button but keeps it visible. Variants 1 and 2 show the
     * generic failure layout, variant 3 shows the no-open-city layout with msg as its text, and
     * any other value only updates failType.
     */
    private fun showPriceCalcFail(type: Int = 1, msg: String? = "") {
        failType = type
        if (type == 1 || type == 2) {
            mBinding.priceCalcInfoLayout.visibility = View.GONE
            mBinding.priceCalcFailLayout.visibility = View.VISIBLE
            mBinding.noOpenCityLayout.visibility = View.GONE
            mBinding.btnConfirm.isEnabled = false
            mBinding.btnConfirm.visibility = View.VISIBLE
        } else if (type == 3) {
            mBinding.btnConfirm.isEnabled = false
            mBinding.btnConfirm.visibility = View.VISIBLE
            mBinding.priceCalcInfoLayout.visibility = View.GONE
            mBinding.priceCalcFailLayout.visibility = View.GONE
            mBinding.noOpenCityLayout.visibility = View.VISIBLE
            mBinding.descTv.text = msg
        }
    }

    /**
     * Cleanup: the broadcast receiver, the observable registration and the cashier are released,
     * and the order tracker for the elder accessible general order is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterHllPayReceiver()
        CheckCounterObservable.getInstance().deleteObserver(this)
        HllPayManager.closeHalfScreenCashier(this)
        HllPayManager.recycle()
        PerfectOrderTracker.clear(OrderFrom.GeneralOrder, OrderSubType.OLD_MAN_ACCESSIBLE_ORDER)
    }

    private fun unRegisterHllPayReceiver() {
        // Unregisters only if registration happened.
        if (hllPayResultReceiver != null && localBroadcastManager != null) {
            localBroadcastManager!!.unregisterReceiver(hllPayResultReceiver!!);
        }
    }

    /**
     * Forwards each cashier observable event to HllPayManager with the uuids of the created order
     * and fixed product and business tags.
     */
    override fun update(o: Observable?, arg: Any?) {
        HllPayManager.dealObserver(
            o, arg, mVM.orderCreateResult().collectOrderUuids(), OrderFrom.GeneralOrder,
            ProductType.STANDARD_EXPRESS, listOf("老人打车")
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from the authorization page retries creation; any other result
        // leaves the page idle with the loader already cleared.
        if (requestCode == 1022) {
            if (resultCode == Activity.RESULT_OK) {
                confirmOrder()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reports the abandoned quote after the normal back handling, with a null fee when no
        // price entry was shown.
        mVM.reportCancelPrice(mcPriceInfo?.realPayFee?.toInt())
    }
}
