/*
 * Runs the express-train upsell on the ride-share waiting screen. An order-info update shows the
 * guide entry and may schedule an automatic price estimate. A price-calc result opens a dialog,
 * and confirming it creates an order. A successful create starts prepay, a successful prepay opens
 * the cashier, and a successful payment routes to order detail and closes the page two seconds
 * later. The VM's LiveData results are observed once in onCreate. The flags hasPop, isAutoShow and
 * hasExpo, together with the main-thread handler, are shared between the timer path and the
 * user-click path. The VM flag isExpressTrainChangePayIng decides whether cashier notifications
 * are forwarded in update.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.aerial.Aerial
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.therouter.TheRouter
import com.sydavex.base.config.getCostDesc
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.extendkt.hide
import com.sydavex.base.extendkt.show
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.SessionUtil
import com.sydavex.foundation.ui.isActivityDestroyed
import com.sydavex.util.DevLog
import com.sydavex.util.FastClickHelper
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.UserIndexOrderCheck
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.dialog.OrderInProgressDialog
import com.bellarix.module_order.dialog.RideShareWaitingExpressTrainDialog
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst
import com.bellarix.module_order.view.order_confirm.trackOrderConfirm
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import com.bellarix.module_order.view.rideshare.waiting.trackRideShareWaiting
import com.bellarix.module_order.widget.showToastNoLimit
import com.bellarix.module_order.widget.multicategory.multiCategoryExtra
import com.bellarix.lib_common_base.model.getAddrNameList
import com.bellarix.lib_common_base.model.hasPassingAddrInfo
import com.bellarix.lib_common_base.model.orderCreateInfo
import com.bellarix.lib_common_base.model.toStop
import java.util.Observable
import java.util.Observer

/**
 * Implements java.util.Observer so it can receive CheckCounterObservable notifications. The VM,
 * binding and activity are read through the delegate on every access rather than cached.
 */
class RideShareWaitingExpressTrainStrategy(val delegate: IRideShareWaitingDelegate) : IRideShareWaitingStrategy(), Observer {
    override val mVM: RideShareWaitingVM
        get() = delegate.vm()

    override val mBinding: ActivityRideShareWaitingBinding
        get() = delegate.binding()

    override val activity: RideShareWaitingActivity
        get() = delegate.activity()

    /**
     * The phase is fixed at INIT and never reassigned in this class.
     */
    override val phase: MainPhase = MainPhase.INIT

    /**
     * Makes sure the entrance exposure event is tracked only once per strategy instance, however
     * many order-info updates arrive.
     */
    private var hasExpo = false
    /**
     * Set once a popup has been triggered, whether by the timer, a click on the entry or a cancel
     * in the fail dialog; while true, no automatic popup is scheduled. It is reset only when the
     * entry is hidden.
     */
    private var hasPop = false
    /**
     * True only when the estimate was started by the delayed timer; every tracking call reports it
     * as "1" (auto) or "2" (user action).
     */
    private var isAutoShow = false
    private var rideShareWaitingExpressTrainDialog: RideShareWaitingExpressTrainDialog? = null
    /**
     * Captured at construction so the auto-popup delay counts from page creation, not from the
     * latest order-info update.
     */
    private var initTime = System.currentTimeMillis()
    /**
     * All delayed popups go through this main-looper handler, so removeCallbacksAndMessages(null)
     * cancels every pending one at once.
     */
    private val handle = Handler(Looper.getMainLooper())
    private val orderInProgressDialog: OrderInProgressDialog by lazy { OrderInProgressDialog() }
    /**
     * Holds the latest flag from order info; the delayed runnable reads this field, not the
     * captured model, so a later update to false stops the popup.
     */
    var isNeedExpressTrainGuidePop: Boolean? = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Registration must be paired with the deleteObserver call in onDestroy, or the singleton
        // keeps a reference to this strategy.
        CheckCounterObservable.getInstance().addObserver(this)
        // The status is matched by enum ordinal, so the VM must post type values using the same
        // PriceCalcStatus ordering.
        mVM.priceCalcResult.observe(owner) { rs ->
            if (rs?.type == NewOrderConfirmActivity.PriceCalcStatus.SUCCESS.ordinal) {
                // Null data is only logged; the safe cast below then skips the dialog and tracking
                // entirely.
                if (rs.data == null) {
                    online("<- evaluate data is null,don't collect to SA")
                }
                (rs.data as? MCPriceCalcModel)?.run priceCalcModel@{
                    mVM.orderInfoValue()?.run {
                        mVM.multiCategoryInfo?.apply {
                            val startStop = addrInfo.firstOrNull()?.toStop()
                            val endStop = addrInfo.lastOrNull()?.toStop()
                            //联程信息
                            val viaStopList = arrayListOf<Stop>()
                            // Via stops are the passing stops followed by the end stop; for
                            // example, two passing addresses plus a destination give three
                            // entries.
                            if (hasPassingAddrInfo()) {
                                viaStopList.addAll(passingAddrInfo?.map { it.toStop() } ?: emptyList())
                            }
                            if (endStop != null) {
                                viaStopList.add(endStop)
                            }
                            trackOrderConfirm(startStop, viaStopList, this@priceCalcModel, listOf(this), null, "", emptyList(), SensorPageName.WAITING.value, multiCategoryExtra(this))
                            DataCollectionSensorWrapper.reportTargetPrice(this.priceInfo?.realPayFee?.toInt())
                        }

                        // Each success result replaces the dialog reference with a new dialog
                        // bound to this estimate and this order info.
                        rideShareWaitingExpressTrainDialog = RideShareWaitingExpressTrainDialog(activity,
                            this@priceCalcModel, this, rs.ret, null, dataBinder = { priceCalc ->
                                if (FastClickHelper.get().isFastClick(priceCalc)) {
                                    return@RideShareWaitingExpressTrainDialog
                                }

                                mVM.multiCategoryInfo?.let {
                                    // The order-create outcome is not returned here; it arrives
                                    // through the orderCreateResult observer below.
                                    mVM.orderCreate(activity, true, orderUuid, this@priceCalcModel, it, false)
                                }
                                trackRideShareWaiting(
                                    orderFrom.toString(), "顺风车等待应答页", if (isAutoShow) "1" else "2",
                                    if (billPayStatus == BillPayStatus.PAY_PENDING.value) "1" else "2", "确认"
                                )
                            }, payFailBinder = {
                                trackRideShareWaiting(
                                    orderFrom.toString(), "顺风车等待应答页", if (isAutoShow) "1" else "2",
                                    if (billPayStatus == BillPayStatus.PAY_PENDING.value) "1" else "2", it
                                )
                            }, toCreditBinder = { priceInfo ->
                                val model = priceInfo.copy()
                                val params: HashMap<String, String> = HashMap<String, String>().apply {
                                    // Falls back to an empty string when no order has been created
                                    // yet or the create info list is empty.
                                    put("orderUuid", ((mVM.orderCreateResult.value as? WrapperHttpRs)?.data as? OrderCreateResultModel).orderCreateInfo().firstOrNull() ?: "")
                                    put("priceCalcId", ((mVM.priceCalcResult.value as? WrapperHttpRs)?.data as? MCPriceCalcModel)?.priceCalcId.toString())
                                    put("orderType", model.orderFrom.toString())
                                    put("orderSubType", model.orderSubType.toString())
                                    put("isIndependent", model.isIndependent.toString())
                                }

                                XlRouterProxy.newInstance("sydavex://webview/home").put("url", UrlParamsUtils.addParamsToUrl(getCostDesc(true) ?: "", params)).navigation()
                            }
                        )
                        rideShareWaitingExpressTrainDialog?.show(mBinding.root)
                        // Storing this order's uuid under the key stops onOrderInfoUpdate from
                        // auto-popping again for the same order.
                        XlNewKv.putCommon("EXPRESS_TRAIN_GUIDE_POP", orderUuid.toString())
                        trackRideShareWaiting(
                            orderFrom.toString(), "顺风车等待应答页", if (isAutoShow) "1" else "2",
                            if (billPayStatus == BillPayStatus.PAY_PENDING.value) "1" else "2"
                        )
                    }
                }
            } else if (rs?.type == NewOrderConfirmActivity.PriceCalcStatus.FAIL.ordinal) {
                // On a failed estimate, the dialog is built without a price model. Its confirm
                // only debounces, and its cancel starts a fresh estimate the same way a tap on the
                // entry does.
                trackOrderConfirm(rs.ret)
                mVM.orderInfoValue()?.run {
                    rideShareWaitingExpressTrainDialog = RideShareWaitingExpressTrainDialog(activity, null, this, rs.ret, rs.data, dataBinder = {
                        if (FastClickHelper.get().isFastClick(it)) {
                            return@RideShareWaitingExpressTrainDialog
                        }
                    }, payFailBinder = {
                        trackRideShareWaiting(
                            orderFrom.toString(), "顺风车等待应答页", if (isAutoShow) "1" else "2",
                            if (billPayStatus == BillPayStatus.PAY_PENDING.value) "1" else "2", it
                        )
                    }, toCreditBinder = {

                    }, cancelBinder = {
                        hasPop = true
                        isAutoShow = false
                        handle.removeCallbacksAndMessages(null)
                        mVM.priceCalculationV2()
                    })
                    rideShareWaitingExpressTrainDialog?.show(mBinding.root)
                    XlNewKv.putCommon("EXPRESS_TRAIN_GUIDE_POP", orderUuid.toString())
                    trackRideShareWaiting(
                        orderFrom.toString(), "顺风车等待应答页", if (isAutoShow) "1" else "2",
                        if (billPayStatus == BillPayStatus.PAY_PENDING.value) "1" else "2"
                    )
                }
            }
        }



        // The order-create result feeds the prepay step, which leads to the payment flow in pay().
        mVM.orderCreateResult.observe(owner) { rs ->
            val ret = rs?.ret
            when (rs?.type) {
                NewOrderConfirmActivity.OrderCreateStatus.SUCCESS.ordinal -> {
                    (rs.data as? OrderCreateResultModel)?.run createResult@{
                        // An unfinished order stops the flow before prepay; the user is shown the
                        // in-progress dialog instead, unless the activity is already destroyed.
                        if (userIndexOrderCheck?.hasUnFinishOrder == true) {
                            if (!isActivityDestroyed(delegate.activity())) {
                                showUnFinishOrder(userIndexOrderCheck)
                            }
                            online("hasUnfinishOrder ${GsonUtil.toJson(this)}")
                            return@observe
                        }
                        SessionUtil.reFreshSessionId()
                        mVM.orderInfoValue()?.run {
                            mVM.multiCategoryInfo?.run {
                                // The city code comes from the first address, with "0" used when
                                // it is missing.
                                val code = addrInfo?.firstOrNull()?.cityId ?: "0"
                                // The order uuid is read back from the LiveData value rather than
                                // from this result; handlePaySuccess is passed as the completion
                                // callback.
                                mVM.orderPrePaying(code, this@run, ((mVM.orderCreateResult.value as? WrapperHttpRs)?.data as? OrderCreateResultModel)?.orderUuid ?: "") {
                                    handlePaySuccess()
                                }
                                DataCollectionSensorWrapper.reportCreateOrder(this@createResult.orderUuid, this.priceInfo?.realPayFee?.toInt() ?: 0)
                                val startStop = addrInfo.firstOrNull()?.toStop()
                                val endStop = addrInfo.lastOrNull()?.toStop()
                                val viaStopList = arrayListOf<Stop>().apply {
                                    if (hasPassingAddrInfo()) {
                                        addAll(passingAddrInfo?.map { it.toStop() } ?: emptyList())
                                    }
                                    if (endStop != null) {
                                        add(endStop)
                                    }
                                }
                                trackOrderConfirm(startStop, viaStopList, this@createResult, priceInfo?.realPayFee?.toInt() ?: 0, this, isSplitOrder = -1, listOf(this),
                                    ((mVM.priceCalcResult.value as? WrapperHttpRs)?.data as? MCPriceCalcModel)?.priceEtaT0, ((mVM.priceCalcResult.value as? WrapperHttpRs)?.data as? MCPriceCalcModel)?.priceCalcId ?: "")
                            }
                        }
                    }
                }
                NewOrderConfirmActivity.OrderCreateStatus.FAIL.ordinal -> {
                    // A message is shown only when the data is non-null and its string form is
                    // non-empty. Code 30243 uses the toast variant, and every other code uses a
                    // warning message.
                    if (rs.data?.toString()?.isNullOrEmpty() == false) {
                        if (rs.ret == 30243) {
                            showToastNoLimit(delegate.activity(), rs.data as String, false)
                        } else {
                            showWarnMessage(delegate.activity(), rs.data as String)
                        }
                    }
                    mVM.orderInfoValue()?.run {
                        mVM.multiCategoryInfo?.run {
                            val endStop = addrInfo.lastOrNull()?.toStop()
                            //联程信息
                            val viaStopList = ArrayList<Any?>().apply {
                                if (hasPassingAddrInfo()) {
                                    addAll(passingAddrInfo?.map { it.toStop() } ?: emptyList())
                                }
                                if (endStop != null) {
                                    add(endStop)
                                }
                            }
                            // -1 is tracked when the result carries no ret code.
                            trackOrderConfirm(ret ?: -1, this, viaStopList)
                        }
                    }
                }
            }
        }

        mVM.expressTrainOrderPrePayResult.observe(owner) {
            it.run {
                // The prepay outcome is reported to the pay monitor before it is branched on, so
                // both success and failure are counted.
                XLPayMonitor.reportPayUrlReport("user.order.prepaying", it.ret, it.data as? String
                    ?: "", XLPayMonitor.XLPayScene.OrderCreate)
                if (it.type == OrderConfirmConst.OrderPrePayStatus.SUCCESS.ordinal) {
                    (it.data as? OrderPrePayResultModel)?.run {
                        // Only a successful prepay with a parsable model opens the cashier.
                        pay(this)
                    }
                    mVM.multiCategoryInfo?.run {
                        trackOrderConfirm(1, multiCategoryInfo = this, via = via())
                    }
                } else if (it.type == OrderConfirmConst.OrderPrePayStatus.FAIL.ordinal) {
                    if (it.data?.toString()?.isNullOrEmpty() == false) {
                        showWarnMessage(delegate.activity(), it.data.toString())
                    }
                    mVM.multiCategoryInfo?.run {
                        trackOrderConfirm(0, ret.toString(), this, via())
                    }
                }
            }
        }
    }

    /**
     * The flag is set before the cashier opens so that update() forwards cashier notifications
     * during payment. Each callback clears it again.
     */
    private fun pay(orderPrePayModel: OrderPrePayResultModel) {
        mVM.isExpressTrainChangePayIng = true
        HllPayManager.pay(
            delegate.activity(), HllPayScene.RideShareWaitOrderCreate,
            orderPrePayModel.isHalfScreenCashier(),
            ((mVM.orderCreateResult.value as? WrapperHttpRs)?.data as? OrderCreateResultModel).orderCreateInfo(), orderPrePayModel.payToken, "hll_pay_result", object : HllPayResultCallback {
                override fun success() {
                    handlePaySuccess()
                    mVM.isExpressTrainChangePayIng = false
                }

                override fun unknown(code: Int) {
                    mVM.isExpressTrainChangePayIng = false
                    // An unknown result is handled as a cancel, so it also ends in handePayFail.
                    cancel(code)
                }

                override fun cancel(code: Int) {
                    mVM.isExpressTrainChangePayIng = false
                    handePayFail(code)
                }
            })
    }

    /**
     * Reached either from the prepay callback or from the cashier success callback. It routes to
     * order detail and finishes the waiting activity 2000 ms later, using a post on the root view.
     */
    fun handlePaySuccess() {
        XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
        val multiCategoryInfo = mVM.multiCategoryInfo
        multiCategoryInfo?.run {
            trackOrderConfirm(mVM.orderCreateResult().orderCreateInfo(), via(), this)
        }
        val orderInfo = mVM.orderInfoValue()
        // The end addresses are the passing names followed by the last address name, for example
        // ["A","B","C"], serialized as JSON for the route.
        val endAddr = arrayListOf<String>().apply {
            // map is used here only for its side effect of adding each name to the list.
            orderInfo?.passingAddrInfo?.map { this.add(it.name) }
        }.apply {
            // An empty string is added when there is no last address.
            add(orderInfo?.addrInfo?.lastOrNull()?.toStop()?.name ?: "")
        }
        TheRouter.build("sydavex://order/orderDetail")
            .withString("orderUuid", ((mVM.orderCreateResult.value as? WrapperHttpRs)?.data as? OrderCreateResultModel)?.orderUuid)
            .withInt("needFeeDetail", 1)
            .withString("startAddr", orderInfo?.addrInfo?.firstOrNull()?.toStop()?.name.toString())
            .withString("endAddr", GsonUtil.toJson(endAddr))
            .withInt("realPayFee", multiCategoryInfo?.priceInfo?.realPayFee?.toInt() ?: 0)
            .withLong("currTime", Aerial.now())
            .withInt("page_from", 10001)
            .navigation()

        mBinding.root.postDelayed({
            delegate.activity().finish()
        }, 2000)
    }

    /**
     * Returns 1 when the order has at least one passing address and 2 otherwise, including when
     * order info is null.
     */
    fun via(): Int {
        val passingAddrSize = mVM.orderInfoValue()?.passingAddrInfo?.size ?: 0
        return if (passingAddrSize > 0) 1 else 2
    }

    /**
     * Tracks the failure with the cashier code and counts the result the same way as a success.
     */
    fun handePayFail(code: Int) {
        mVM.multiCategoryInfo?.run {
            trackOrderConfirm(mVM.orderCreateResult().orderCreateInfo(), via(), this, code)
        }
        XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
    }

    override fun onOrderInfoUpdate(model: OrderInfoModel) {
        super.onOrderInfoUpdate(model)
        // The entry is visible only while order info explicitly asks for it; a null flag hides it.
        if (model.isNeedExpressTrainGuideEntrance == true) {
            mBinding.expressTrainEntry.show()
            // A click always starts a fresh estimate as a user action. It marks the popup as done
            // and cancels any pending automatic one.
            mBinding.expressTrainGuide.initialize(model) {
                val startAndEndNameList = mVM.orderInfoValue().getAddrNameList()
                trackRideShareWaiting(startAndEndNameList, "呼叫快车引导", ProductType.fromValue(mVM.orderInfoValue()?.productType), mVM.orderInfoValue()?.orderSourcePage)
                hasPop = true
                //点击的每次都重新预估
                isAutoShow = false
                handle.removeCallbacksAndMessages(null)
                mVM.priceCalculationV2()
            }
            // The exposure is tracked on the first update that shows the entry, using the current
            // title, button and description texts.
            if (!hasExpo) {
                trackRideShareWaiting(
                    model.getAddrNameList(), mBinding.titleText.text.toString(), ProductType.fromValue(mVM.orderInfoValue()?.productType), mVM.orderInfoValue()?.orderSourcePage,
                    mBinding.actionButton.getBtnText(), mBinding.descText.text.toString(), entranceType = "呼叫快车引导"
                )
                hasExpo = true
            }

        } else {
            mBinding.expressTrainEntry.hide()
            // Clearing hasPop lets a later update that shows the entry schedule the automatic
            // popup again.
            hasPop = false
        }
        isNeedExpressTrainGuidePop = model.isNeedExpressTrainGuidePop
        // The automatic popup requires the pop flag to be true and that this order's uuid has not
        // already been stored as shown.
        if (isNeedExpressTrainGuidePop == true && XlNewKv.getStringCommon("EXPRESS_TRAIN_GUIDE_POP") != model.orderUuid) {
            val hitchResponsePagePickupTimeThreshold = GeneralConfigManager.hitchResponsePagePickupTimeThreshold()
            // A threshold of zero or less disables the automatic popup.
            if (hitchResponsePagePickupTimeThreshold > 0 && !hasPop) {
                //再预估一次
                handle.removeCallbacksAndMessages(null)
                DevLog.log("RideShareWaitingActivity", "延迟弹窗 delayTime:$hitchResponsePagePickupTimeThreshold")
                handle.postDelayed({
                    // The field is checked again because it may have been set to false by an
                    // update received during the delay.
                    if (isNeedExpressTrainGuidePop == true) {
                        mVM.priceCalculationV2()
                        isAutoShow = true
                        XlNewKv.putCommon("EXPRESS_TRAIN_GUIDE_POP", model.orderUuid.toString())
                        hasPop = true
                    }
                }, (hitchResponsePagePickupTimeThreshold * 1000 - (System.currentTimeMillis() - initTime)))
            }
        } else {
            // When the popup is no longer wanted, or was already shown for this order, any pending
            // automatic estimate is cancelled.
            handle.removeCallbacksAndMessages(null)
        }
    }

    /**
     * The dialog's action cancels pending popups and creates the order again from the latest
     * estimate, passing true as the final argument where the first attempt passed false.
     */
    private fun showUnFinishOrder(data: UserIndexOrderCheck?) {
        data?.run {
            orderInProgressDialog.show(activity, false, this.epId, this, RideShareWaitingPageFrom.RIDE_SHARE_WAIT_PAGE, {
                handle.removeCallbacksAndMessages(null)
                ((mVM.priceCalcResult.value as? WrapperHttpRs)?.data as? MCPriceCalcModel)?.run {
                    mVM.multiCategoryInfo?.apply {
                        mVM.orderCreate(activity, true, mVM.orderInfoValue()?.orderUuid, this@run, this@apply, true)
                    }
                }
            })
        }
    }

    // 快车支付进行中时，由 HllPayManager 处理收银台的通知
    override fun update(data: Observable?, arg: Any?) {
        // Notifications that arrive while no express-train payment is in progress are ignored.
        if (mVM.isExpressTrainChangePayIng) HllPayManager.dealObserver(
            data, arg, mVM.orderCreateResult().orderCreateInfo(),
            OrderFrom.GeneralOrder, ProductType.STANDARD_EXPRESS
        )
    }

    /**
     * This strategy needs nothing from the generic handle call.
     */
    override fun handle(vararg data: Any?) {
    }

    /**
     * Teardown deregisters the observer, closes any half-screen cashier, releases the pay manager
     * and drops pending popups before the base class runs.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        CheckCounterObservable.getInstance().deleteObserver(this)
        HllPayManager.closeHalfScreenCashier(activity)
        HllPayManager.recycle()
        handle.removeCallbacksAndMessages(null)
        super.onDestroy(owner)
    }
}
