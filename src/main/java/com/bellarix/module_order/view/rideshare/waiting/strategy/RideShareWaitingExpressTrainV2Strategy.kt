/*
 * Runs the express-car upsell on the ride-share waiting screen: while an order is matching, it
 * offers extra car categories inline in additionalView or in AddMultiCategoryDialog, which pops up
 * on a delay. Price lists come from mVM.addCategoryPriceCalculation() and arrive through LiveData
 * observers registered in onCreate. Confirming a choice runs one of two paths. An order-create
 * item creates an order, prepays it and pays through HllPayManager. An add-category item calls
 * addCategoryCreate and then payAddCategory. A cheaper matching bargain driver can step in first
 * through MatchedBargainDriverDialog. The shared state is mVM.isExpressTrainChangePayIng, which
 * gates update() and new clicks while a payment runs, plus one main-thread Handler that holds only
 * the pending popup runnable.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ellenia.wp.aerial.Aerial
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.therouter.TheRouter
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.sensor.additionalPopupExpo
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.SessionUtil
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.AddCategoryPriceInfoV2
import com.bellarix.lib_common_base.model.ApplyEditOrderCategoryModel
import com.bellarix.lib_common_base.model.CategoryItemVO
import com.bellarix.lib_common_base.model.DriverConsultVOList
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.UserIndexOrderCheck
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.collectOrderUuids
import com.bellarix.lib_common_base.model.getOrderId
import com.bellarix.lib_common_base.model.getOrderIds
import com.bellarix.lib_common_base.model.isAddCategoryAction
import com.bellarix.lib_common_base.model.isDefaultSelected
import com.bellarix.lib_common_base.model.isMultiStop
import com.bellarix.lib_common_base.model.isOrderCreateAction
import com.bellarix.lib_common_base.model.isSameOrder
import com.bellarix.lib_common_base.model.toStop
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.dialog.AddMultiCategoryDialog
import com.bellarix.module_order.dialog.MatchedBargainDriverDialog
import com.bellarix.module_order.dialog.OrderInProgressDialog
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst
import com.bellarix.module_order.view.order_confirm.orderTypeCode
import com.bellarix.module_order.view.order_confirm.orderCreateEventReport as trackOrderCreate
import com.bellarix.module_order.view.order_confirm.orderCreateFailed as trackOrderCreateFail
import com.bellarix.module_order.view.order_confirm.payRequestStatusByType as trackOrderPrePay
import com.bellarix.module_order.view.order_confirm.orderPayFailedByType as trackPayFail
import com.bellarix.module_order.view.order_confirm.orderPaySuccessByIds as trackPaySuccess
import com.bellarix.module_order.view.order_confirm.trackPriceCalcFail
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import com.bellarix.module_order.view.rideshare.waiting.trackAdditionalClick
import com.bellarix.module_order.view.rideshare.waiting.trackAdditionalExpo
import com.bellarix.module_order.view.rideshare.waiting.trackAdditionalPopupClick
import com.bellarix.module_order.view.rideshare.waiting.trackGeneralOrderPopupExpo
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageClick
import com.bellarix.module_order.view.rideshare.waiting.trackGeneralOrderPopupClick
import com.bellarix.module_order.widget.showWarnToast
import com.bellarix.module_order.widget.multicategory.getDiscountLabelState
import com.bellarix.module_order.widget.multicategory.getRideGoldLabelState
import java.util.Observable
import java.util.Observer

/**
 * Also acts as a java.util.Observer so that pay-result notifications reach update(). The activity,
 * binding and VM are read from delegate on every access, not cached in fields.
 */
class RideShareWaitingExpressTrainV2Strategy(val delegate: IRideShareWaitingDelegate) :
    IRideShareWaitingStrategy(), Observer {

    override val activity: RideShareWaitingActivity get() = delegate.activity()
    override val mBinding: ActivityRideShareWaitingBinding get() = delegate.binding()
    override val mVM: RideShareWaitingVM get() = delegate.vm()

    override val phase: MainPhase get() = MainPhase.INIT

    /**
     * Both sibling strategies are looked up from the activity's strategyManager on each access and
     * may be null; every use goes through ?. so a missing strategy just skips that step.
     */
    private val payStrategy get() = activity.strategyManager.obtainSpecific(RideShareWaitingPayStrategy::class.java)
    private val bargainStrategy get() = activity.strategyManager.obtainSpecific(RideShareWaitingBargainStrategy::class.java)

    override fun handle(vararg data: Any?) {
    }

    /**
     * True only while the dialog was opened by the delayed popup in refreshDialogPop; it is reset
     * on dismiss and reported to tracking as "1" (auto) versus "2".
     */
    internal var isAutoShow = false

    /**
     * Created on first access, bound to the activity's lifecycleScope; getCurrSelectedCategory
     * calls isShowing() on it, so any selection lookup also instantiates it.
     */
    internal val addCategoryDialog: AddMultiCategoryDialog by lazy {
        AddMultiCategoryDialog(activity, activity.lifecycleScope)
    }

    private val matchedDriverDialog: MatchedBargainDriverDialog by lazy { MatchedBargainDriverDialog() }
    /**
     * Reset right before a popup delay is computed; the elapsed time since then is subtracted from
     * the delay in refreshDialogPop.
     */
    private var initTime = System.currentTimeMillis()
    /**
     * Last isNeedExpressTrainGuideEntrance value that was handled; it starts null and is only
     * written in the recalculation's complete callback, so updates arriving before that callback
     * compare against the old value and trigger again.
     */
    private var changePriceStatus: Boolean? = null
    /**
     * Main-looper Handler that only ever carries the delayed popup runnable, which is why every
     * removeCallbacksAndMessages(null) call in this class cancels exactly that popup.
     */
    private val handle = Handler(Looper.getMainLooper())

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Hosts the estimate price layout at the bottom of the inline category view, so the price
        // and pay button stay together with the list.
        mBinding.additionalView.addBottomLayout(mBinding.estimatePriceLayout)
        mBinding.additionalView.setShadowHidden(false)

        // Whenever the inline selection changes, the price hint, title and button are refreshed
        // from the first selected item only.
        mBinding.additionalView.onSelectedChangeListener = {
            updateTitleAndButtonText(mBinding.additionalView.getSelectedItem<AddCategoryPriceInfoV2>().firstOrNull())
        }
        // The estimate button in the inline view starts the same pay flow as the dialog, using the
        // first selected inline item.
        mBinding.additionalView.setOnEstimatePriceClickListener({
            onPayNowClick(mBinding.additionalView.getSelectedItem<AddCategoryPriceInfoV2>().firstOrNull())
        })

        // Closing the dialog logs the click, clears the auto-show flag, cancels any pending popup
        // so it cannot reopen, and recalculates prices so the inline view is rebuilt afterwards.
        addCategoryDialog.setOnDismiss {
            trackWaitPageClick(
                mVM.orderInfoValue().getOrderIds(),
                "呼叫快车引导",
                mVM.orderInfoValue().getOrderId(),
                mVM.orderInfoValue()?.orderSourcePage
            )
            isAutoShow = false
            handle.removeCallbacksAndMessages(null)
            mVM.addCategoryPriceCalculation()
        }

        // Null results are ignored. On success with data, an open dialog is refreshed in place;
        // otherwise the inline view is rebuilt. On failure only the ret code is tracked.
        mVM.addCategoryPriceCalcLiveDate.observe(owner) { rs: WrapperHttpRs? ->
            if (rs == null) return@observe
            when (rs.type) {
                NewOrderConfirmActivity.PriceCalcStatus.SUCCESS.ordinal -> {
                    if (rs.data == null) {
                        online("<- evaluate data is null,don't collect to SA")
                    } else {
                        if (addCategoryDialog.isShowing()) {
                            val newData = mVM.addCategoryPriceCalcV2
                            val newPriceInfos = newData?.priceInfoList?.filterNotNull()
                            // defaultPriceInfoIndex reads the dialog's current selection here, so
                            // a refresh keeps the user's pick when the same order still appears in
                            // the new list.
                            addCategoryDialog.updateItems(mapToDialogCheckableItems(newPriceInfos), defaultPriceInfoIndex(newPriceInfos ?: emptyList()))
                            // The button text follows the first entry of the new list, not the
                            // user's current selection.
                            addCategoryDialog.updateButtonText(getDialogButtonText(newPriceInfos?.firstOrNull()))
                        } else {
                            updateAddCategoryView()
                        }
                    }
                }

                NewOrderConfirmActivity.PriceCalcStatus.FAIL.ordinal -> {
                    trackPriceCalcFail(rs.ret)
                }
            }
        }

        // Handles the order-create result of the order-create path; on success it chains into
        // prepaying, on failure it shows the message and re-prices.
        mVM.orderCreateResult.observe(owner) { rs: WrapperHttpRs? ->
            if (rs == null) return@observe
            when (rs.type) {
                NewOrderConfirmActivity.OrderCreateStatus.SUCCESS.ordinal -> {
                    val data = rs.data as? OrderCreateResultModel

                    if (data == null) return@observe

                    // The server reported another unfinished order, so instead of prepaying, the
                    // in-progress dialog is shown (unless the activity is finishing) and this
                    // result stops here.
                    data.userIndexOrderCheck?.let {
                        if (it.hasUnFinishOrder) {
                            if (!activity.isActivityFinished()) {
                                showUnFinishOrder(data.userIndexOrderCheck)
                            }
                            online("hasUnfinishOrder " + GsonUtil.toJson(data))
                            return@observe
                        }
                    }

                    SessionUtil.reFreshSessionId()
                    mVM.orderInfoValue()?.let { orderInfo ->
                        val currSelectedCategory = getCurrSelectedCategory()
                        // Prepays with the first address's cityId (or "0") and the first selected
                        // category; with no selection the observer returns before prepaying or
                        // tracking. The order uuid is re-read from the LiveData's current value,
                        // or "" if absent, and the callback re-prices.
                        mVM.generalOrderPrePaying(
                            orderInfo.addrInfo.firstOrNull()?.cityId ?: "0",
                            currSelectedCategory.firstOrNull() ?: return@observe,
                            true,
                            (mVM.orderCreateResult.value as? WrapperHttpRs)?.data.run {
                                (this as? OrderCreateResultModel)?.orderUuid ?: ""
                            }
                        ) {
                            mVM.addCategoryPriceCalculation()
                        }
                        // realPayFee is truncated to Int, falling back to 0 when there is no
                        // selection or no fee.
                        DataCollectionSensorWrapper.reportCreateOrder(
                            data.orderUuid,
                            getCurrSelectedCategory().firstOrNull()?.realPayFee?.toInt() ?: 0,
                        )
                        val start = orderInfo.addrInfo.firstOrNull()?.toStop()
                        val end = orderInfo.addrInfo.lastOrNull()?.toStop()
                        // Passing stops are included only for multi-stop orders and the
                        // destination is always appended last, e.g. passing P1, P2 with end E
                        // gives [P1, P2, E]; a single-stop order gives [E].
                        val passStops = ArrayList<Stop>().apply {
                            if (orderInfo.isMultiStop()) {
                                addAll(orderInfo.passingAddrInfo?.map { it.toStop() } ?: emptyList())
                            }
                            end?.let { add(it) }
                        }
                        val currCategory = getCurrSelectedCategory().firstOrNull()
                        val categories = listOf(currCategory)
                        val totalFee = currCategory?.realPayFee?.toInt() ?: 0
                        val mainPostNo = currCategory?.addCategoryPriceCalcId ?: ""

                        val orderFrom = currCategory?.orderFrom?.toIntOrNull()
                        // Event for the new order built from one category; categories is a
                        // one-element list, so titles and independence flags each become
                        // single-entry lists.
                        trackOrderCreate(
                            start,
                            passStops,
                            totalFee,
                            31,
                            0,
                            mainPostNo,
                            null,
                            null,
                            categories.map { it?.title },
                            categories.map { "${it?.isIndependent}" },
                            currCategory?.orderSubType,
                            OrderFrom.parseType(orderFrom).orderTypeCode(true),
                            currCategory?.orderFrom,
                            (
                                rs.data as? OrderCreateResultModel
                            ).collectOrderUuids(),
                            data.orderId,
                        )
                    }
                }

                // A non-empty message is shown to the user. ret 30243 goes through showWarnToast
                // and every other code through showWarnMessage. Prices are then recalculated
                // whether or not a message was shown.
                NewOrderConfirmActivity.OrderCreateStatus.FAIL.ordinal -> {
                    val message: String? = rs.data?.toString()
                    if (message.isNullOrEmpty().not()) {
                        if (rs.ret == 30243) {
                            showWarnToast(delegate.activity(), rs.data as String)
                        } else {
                            showWarnMessage(delegate.activity(), rs.data as String)
                        }
                    }
                    mVM.addCategoryPriceCalculation()
                    // Failure tracking needs both the order info and a selected category; if
                    // either is missing, only the message and the re-price above happen.
                    val orderInfo = mVM.orderInfoValue() ?: return@observe
                    val category = getCurrSelectedCategory().firstOrNull() ?: return@observe
                    val end = orderInfo.addrInfo.lastOrNull()?.toStop()
                    val passStops = ArrayList<Stop>().apply {
                        if (orderInfo.isMultiStop()) {
                            addAll(orderInfo.passingAddrInfo?.map { it.toStop() } ?: emptyList())
                        }
                        end?.let { add(it) }
                    }
                    trackOrderCreateFail(
                        rs.ret,
                        category.orderFrom,
                        category.orderSubType,
                        passStops
                    )
                }

                else -> {}
            }
        }

        // Every prepay result, success or not, is first reported to XLPayMonitor with the data as
        // a string or "".
        mVM.expressTrainOrderPrePayResult.observe(owner) { rs: WrapperHttpRs ->
            rs.ret
            XLPayMonitor.reportPayUrlReport(
                "user.order.prepaying",
                rs.ret,
                rs.data as? String ?: "",
                XLPayMonitor.XLPayScene.OrderCreate
            )

            when (rs.type) {
                // A successful prepay starts the cashier when the payload is an
                // OrderPrePayResultModel; the status event uses 1 and via() for the selected
                // category.
                OrderConfirmConst.OrderPrePayStatus.SUCCESS.ordinal -> {
                    val data = rs.data as? OrderPrePayResultModel
                    if (data != null) {
                        pay(data)
                    }
                    getCurrSelectedCategory().firstOrNull()?.let { currTypeInfo ->
                        trackOrderPrePay(
                            1,
                            null,
                            currTypeInfo.orderSubType,
                            currTypeInfo.orderFrom,
                            via(),
                        )
                    }
                }

                // A failed prepay shows any non-empty message and re-prices so the user can pick
                // again.
                OrderConfirmConst.OrderPrePayStatus.FAIL.ordinal -> {
                    val message: String? = rs?.data?.toString()
                    message?.let {
                        if (it.isNotEmpty()) {
                            showWarnMessage(delegate.activity(), it)
                        }
                    }
                    mVM.addCategoryPriceCalculation()
                    getCurrSelectedCategory()
                }

                else -> {}
            }
        }
    }

    /**
     * Returns 1 when the order has at least one passing address and 2 otherwise, including when no
     * order info is loaded (size treated as 0).
     */
    fun via(): Int {
        val orderInfo = mVM.orderInfoValue()
        return if ((orderInfo?.passingAddrInfo?.size ?: 0) > 0) {
            1
        } else {
            2
        }
    }

    /**
     * Ignored when no order info is loaded, while a change payment is running, or with nothing
     * selected. Tracking runs even if readyPay ends up doing nothing, and the logged button text
     * matches the one getButtonText picks.
     */
    private fun onPayNowClick(selectedPriceInfo: AddCategoryPriceInfoV2?) {
        val orderInfo = mVM.orderInfoValue() ?: return
        if (mVM.isExpressTrainChangePayIng || selectedPriceInfo == null) return
        readyPay(selectedPriceInfo)

        val priceInfos = mVM.addCategoryPriceCalcV2?.priceInfoList
        val buttonText = if (selectedPriceInfo.isOrderCreateAction()) "立即呼叫" else "追加并支付"
        trackAdditionalClick(
            orderInfo.getOrderIds(),
            mVM.orderInfoValue().getOrderId(),
            priceInfos?.map { it?.title ?: "" } ?: emptyList(),
            listOf(selectedPriceInfo.title ?: ""),
            buttonText,
            mVM.requestBasicNo
        )

        // The popup-click event reports "1"/"2" for auto-shown and for a pending bill pay status.
        trackGeneralOrderPopupClick(
            orderInfo.orderFrom.toString(),
            "顺风车等待应答页",
            if (isAutoShow) "1" else "2",
            if (orderInfo.billPayStatus == BillPayStatus.PAY_PENDING.value) "1" else "2",
            "确认"
        )
    }

    /**
     * Nothing happens unless the item maps to a known action and has a userExtraFee. If the
     * bargain strategy finds a driver for that fee, the action is deferred behind the
     * matched-driver dialog; otherwise it runs at once.
     */
    private fun readyPay(priceInfo: AddCategoryPriceInfoV2?) {
        if (priceInfo == null) return
        val payAction = continuePayAction(priceInfo) ?: return
        priceInfo.userExtraFee?.let { fee ->
            bargainStrategy?.findMatchingBargainDriver(fee)?.let { matchedDriver ->
                showMatchedDriverDialog(matchedDriver, payAction)
                return
            }
            payAction()
        }
    }

    /**
     * The add-category check comes first, so an item matching both checks takes the add-category
     * path. Items matching neither yield null, which makes readyPay a no-op.
     */
    private fun continuePayAction(priceInfo: AddCategoryPriceInfoV2): (() -> Unit)? =
        when {
            priceInfo.isAddCategoryAction() -> {
                { addCategoryOrderCreate(priceInfo) { mVM.addCategoryPriceCalculation() } }
            }

            priceInfo.isOrderCreateAction() -> {
                { mVM.orderCreate(activity, true, priceInfo, false) }
            }

            else -> null
        }

    /**
     * A result of type ApplyEditOrderCategoryModel leads into the add-category payment, which
     * calls complete itself; any other result calls complete straight away so prices are still
     * refreshed.
     */
    private fun addCategoryOrderCreate(
        priceInfo: AddCategoryPriceInfoV2,
        complete: () -> Unit
    ) {
        mVM.addCategoryCreate(priceInfo) { _, _, result ->
            (result as? ApplyEditOrderCategoryModel)?.let { payAddCategory(it, complete) } ?: complete()
        }
    }

    /**
     * The listeners are reassigned on every call, so they always capture the latest deferred
     * action.
     */
    private fun showMatchedDriverDialog(driver: DriverConsultVOList, function: () -> Unit) {
        // Taking the cheaper driver closes both dialogs and, if the consult has an id, completes
        // that consult instead of paying for the extra category.
        matchedDriverDialog.setOnAcceptDriver {
            matchedDriverDialog.dismiss(activity)
            addCategoryDialog.dismiss()
            it?.takeIf { item -> item.consultId != null }?.let { consult ->
                mVM.userCompleteConsult(consult.consultId!!, "加价成功，行程结束需支付给车主～")
            }
        }

        // Declining the offer runs the deferred add-category or order-create action.
        matchedDriverDialog.setOnContinuePay {
            matchedDriverDialog.dismiss(activity)
            function()
        }

        matchedDriverDialog.show(
            activity, mBinding.root, driver,
            "有更低价的车主，选择可立即同行", "立即同行"
        )
    }

    /**
     * Sets the pay-in-progress flag before opening the cashier, so update() forwards payment
     * notifications and onPayNowClick ignores repeat taps. The order uuids come from the latest
     * order-create result.
     */
    private fun pay(orderPrePayModel: OrderPrePayResultModel) {
        mVM.isExpressTrainChangePayIng = true
        payStrategy?.setPrePayFrom(RideShareWaitingPayStrategy.OrderPrePayFrom.PAY_NOW_BUTTON)
        HllPayManager.pay(
            delegate.activity(),
            HllPayScene.RideShareWaitOrderCreate,
            isHalfScreenCashier = orderPrePayModel.isHalfScreenCashier(),
            (
                (mVM.orderCreateResult.value as? WrapperHttpRs)?.data?.run { this as? OrderCreateResultModel }
            ).collectOrderUuids(),
            payToken = orderPrePayModel.payToken,
            livedataKey = "hll_pay_result",
            callback = object : HllPayResultCallback {
                override fun success() {
                    handlePaySuccess()
                    // On success the flag is cleared only after handlePaySuccess, while cancel
                    // clears it before handlePayFail; unknown outcomes reuse cancel.
                    mVM.isExpressTrainChangePayIng = false
                }

                override fun cancel(code: Int) {
                    mVM.isExpressTrainChangePayIng = false
                    handlePayFail(code)
                }

                override fun unknown(code: Int) {
                    cancel(code)
                }
            }
        )
    }

    /**
     * Pays for an added category against the existing order. It returns early without paying if
     * the activity is gone, or after a warning if the order uuid or pay token is missing.
     * showCashier == "3" goes into the same third argument that pay() fills with
     * isHalfScreenCashier.
     */
    internal fun payAddCategory(data: ApplyEditOrderCategoryModel, complete: () -> Unit) {
        if (!ActivityUtils.isActivityAlive(delegate.activity())) return
        val orderUuid = mVM.orderInfoValue()?.orderUuid
        val payToken = data.payToken
        if (orderUuid.isNullOrEmpty() || payToken.isNullOrEmpty()) {
            showWarnMessage(delegate.activity(), "支付异常")
            return
        }
        payStrategy?.setPrePayFrom(RideShareWaitingPayStrategy.OrderPrePayFrom.PAY_NOW_BUTTON)
        HllPayManager.pay(
            delegate.activity(), HllPayScene.AddCategory,
            data.showCashier == "3",
            listOf(orderUuid), payToken, "hll_add_category_pay_result",
            object : HllPayResultCallback {
                // After a successful payment the dialogs close, the order detail and consult list
                // reload, the popup timer is re-armed for the current order, and complete
                // re-prices.
                override fun success() {
                    addCategoryDialog.dismiss()
                    matchedDriverDialog.dismiss(activity)
                    showSuccessMessage(delegate.activity(), "支付成功")
                    mVM.getOrderDetail()
                    mVM.driverConsultList()
                    refreshDialogPop(mVM.orderInfoValue())
                    complete()
                }

                // Unknown and cancelled outcomes only run complete; the order is not re-queried
                // here, unlike the order-create flow.
                override fun unknown(code: Int) {
                    complete()
                }

                override fun cancel(code: Int) {
                    complete()
                }
            }
        )
    }

    /**
     * The dialog's selection wins while it is open; otherwise the inline view's selection is used.
     * Either list may be empty, and most callers take firstOrNull().
     */
    private fun getCurrSelectedCategory() =
        if (addCategoryDialog.isShowing()) {
            addCategoryDialog.getSelectedItems().mapNotNull { it.data as? AddCategoryPriceInfoV2 }
        } else {
            mBinding.additionalView.getSelectedItem<AddCategoryPriceInfoV2>()
        }

    /**
     * Completes the order-create flow: reports, closes the dialog, tracks success, opens the order
     * detail for the newly created order, then finishes this screen after 2000 ms.
     */
    fun handlePaySuccess() {
        XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
        addCategoryDialog.dismiss()
        mVM.orderInfoValue()?.let { orderInfo ->
            trackPaySuccess(
                mVM.orderCreateResult().collectOrderUuids(),
                if (orderInfo.isMultiStop()) 1 else 2,
                orderInfo.orderFrom.toString(),
                orderInfo.orderSubType
            )
        }
        val orderInfo = mVM.orderInfoValue()
        // Every passing stop name comes first, then the destination name or "", e.g. passing A, B
        // with end C is sent as the JSON ["A","B","C"] in endAddr. Unlike passStops, passing stops
        // are added here whether or not the order is multi-stop.
        val stopInfo = ArrayList<String?>().apply {
            orderInfo?.passingAddrInfo?.forEach {
                add(it.name)
            }
            add(orderInfo?.addrInfo?.lastOrNull()?.toStop()?.name ?: "")

        }
        TheRouter.build("sydavex://order/orderDetail")
            .withString(
                "orderUuid",
                (mVM.orderCreateResult.value as? WrapperHttpRs)?.data.run { (this as? OrderCreateResultModel)?.orderUuid }
            )
            .withString("requestBasicNo", mVM.requestBasicNo)
            .withInt("needFeeDetail", 1)
            .withString("startAddr", orderInfo?.addrInfo?.firstOrNull()?.toStop()?.name.toString())
            .withString("endAddr", GsonUtil.toJson(stopInfo))
            .withInt(
                "realPayFee",
                getCurrSelectedCategory().firstOrNull()?.realPayFee?.toInt() ?: 0
            )
            .withLong("currTime", Aerial.currentTime())
            .withInt("page_from", 10001)
            .navigation()
        mBinding.root.postDelayed({
            delegate.activity().finish()
        }, 2000L)
    }

    /**
     * A cancelled or unknown cashier result is not taken as final; the order's status is queried
     * and decides the outcome in getExpressTrainOrderBaseInfo.
     */
    fun handlePayFail(code: Int) {
        val order = mVM.orderInfoValue()
        trackPayFail(
            mVM.orderCreateResult().collectOrderUuids(),
            if (order.isMultiStop()) 1 else 2,
            order?.orderSubType,
            "${order?.orderFrom}",
            code
        )
        code.toString()
        XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
        getExpressTrainOrderBaseInfo()
    }

    private fun handlePayCancel() {
        mVM.expressTrainOrderCancel { mVM.addCategoryPriceCalculation() }
    }

    /**
     * ORDER_NOPAY cancels the unpaid order and re-prices. UNPAID_CANCELED only re-prices. Any
     * other status is treated as paid and routed to handlePaySuccess. A request error cancels the
     * order.
     */
    private fun getExpressTrainOrderBaseInfo() {
        mVM.getExpressTrainOrderBaseInfo(
            success = { billPayStatus ->
                when (billPayStatus) {
                    OrderStatus.ORDER_NOPAY.value -> {
                        handlePayCancel()
                        XLPayMonitor.reportPayBusinessResultCountByOrderCreate(billPayStatus.toString())
                    }

                    OrderStatus.UNPAID_CANCELED.value -> {
                        mVM.addCategoryPriceCalculation()
                        XLPayMonitor.reportPayBusinessResultCountByOrderCreate(billPayStatus.toString())
                    }

                    else -> {
                        handlePaySuccess()
                        XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
                    }
                }
            },
            error = { errCodeStatus ->
                handlePayCancel()
                XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
            }
        )
    }

    /**
     * The inline view is always initialised with the new list and its default selection indices,
     * even when it is then hidden because showAddCategory is not true.
     */
    private fun updateAddCategoryView() {
        val data = mVM.addCategoryPriceCalcV2
        val priceInfos = data?.priceInfoList?.filterNotNull() ?: emptyList()
        mBinding.additionalView.initialize(
            priceInfos, defaultPriceInfoIndex(priceInfos),
            selectInfo = { selectInfos: List<AddCategoryPriceInfoV2> ->
                updateTitleAndButtonText(selectInfos.firstOrNull())
            }
        ) { toCategoryItemVO(it) }
        if (data?.showAddCategory != true) {
            mBinding.additionalView.setGone()
            return
        }
        // canVisible() may still leave the view hidden, so exposure is tracked only when it really
        // ended up VISIBLE.
        mBinding.additionalView.canVisible()
        if (mBinding.additionalView.visibility == View.VISIBLE) {
            trackAdditionalExpo(
                mVM.orderInfoValue()?.getOrderIds(),
                mVM.orderInfoValue()?.getOrderId(),
                priceInfos.map { it.title ?: "" },
                priceInfos.filter { it.isDefaultSelected() }.map { it.title ?: "" },
                mVM.requestBasicNo
            )
        }
        // The texts follow the current selection, or the server-default items when nothing is
        // selected yet.
        val items = getCurrSelectedCategory().ifEmpty { priceInfos.filter { it.isDefaultSelected() } }
        updateTitleAndButtonText(items.firstOrNull())
    }

    /**
     * Shows userExtraFee as both price arguments with the fixed prefix; an item without
     * userExtraFee leaves the estimate untouched.
     */
    private fun updatePriceEstimate(priceInfos: AddCategoryPriceInfoV2) =
        priceInfos.userExtraFee?.let { fee ->
            mBinding.additionalView.updatePriceEstimate(
                fee,
                fee,
                "还需"
            )
        }

    /**
     * Reads the selection from the dialog only, since popup clicks come from the dialog.
     */
    internal fun reportAdditionalPopupClick(moduleName: String) {
        val orderInfo = mVM.orderInfoValue() ?: return
        val items = addCategoryDialog.getSelectedItems().mapNotNull { it.data as? AddCategoryPriceInfoV2 }
        trackAdditionalPopupClick(
            moduleName, orderInfo.getOrderIds(), mVM.requestBasicNo,
            items.map { it.title ?: "" },
            items.map { it.orderSubType ?: "" }
        )
    }

    /**
     * Returns the indices to preselect in a new price list. First come the items matching the
     * current selection via isSameOrder, then the server defaults, then {0}. For new list [A, B,
     * C] with B selected the result is {1}; with nothing selected and C default it is {2}; with
     * neither it is {0}; an empty list gives an empty set.
     */
    private fun defaultPriceInfoIndex(newPriceInfos: List<AddCategoryPriceInfoV2>): Set<Int> {
        if (newPriceInfos.isEmpty()) return emptySet()
        val selectItems = LinkedHashSet<Int>()
        val defaultItems = newPriceInfos.filter { it.isDefaultSelected() }

        val selectNewPriceInfos = LinkedHashSet<Int>()
        // With no current selection this falls back to the defaults, so selectItems then already
        // holds the default indices.
        val selectItemsOri = getCurrSelectedCategory().ifEmpty { defaultItems }

        val selected = selectItemsOri

        newPriceInfos.forEachIndexed { index, newPriceInfo ->
            if (selected.any { it.isSameOrder(newPriceInfo) }) {
                selectItems += index
            }
            if (defaultItems.any { it.isSameOrder(newPriceInfo) }) {
                selectNewPriceInfos += index
            }
        }
        // LinkedHashSet keeps the indices in ascending order of the list.
        return selectItems.ifEmpty { selectNewPriceInfos.ifEmpty { setOf(0) } }
    }

    /**
     * Only shown for a non-empty list while the order is MATCHING and OrderLockManager is not
     * locking. An open dialog just gets its items replaced, keeping the selection through
     * defaultPriceInfoIndex.
     */
    internal fun showAddCategoryDialog(priceInfoList: List<AddCategoryPriceInfoV2>?) {
        if (priceInfoList.isNullOrEmpty()) return
        if (mVM.orderInfoValue()?.orderStatus != OrderStatus.MATCHING.value || OrderLockManager.isLocking) return
        if (addCategoryDialog.isShowing()) {
            addCategoryDialog.updateItems(mapToDialogCheckableItems(priceInfoList), defaultPriceInfoIndex(priceInfoList))
            return
        }
        val items = mapToDialogCheckableItems(priceInfoList)
        val firstPriceInfo = priceInfoList.firstOrNull()
        addCategoryDialog.setOnPopupClick { moduleName: String -> reportAdditionalPopupClick(moduleName) }
        // Title and button start from the first price info; the confirm callback pays for the
        // first selected item only.
        addCategoryDialog.show(
            mBinding.root,
            delegate.activity(),
            items,
            defaultPriceInfoIndex(priceInfoList),
            getDialogTitle(firstPriceInfo),
            getDialogButtonText(firstPriceInfo),
            subtitle = "订单价格以实际被接单的车型为准"
        ) { selectedItems: List<CategoryItemVO> ->
            val selectedInfos = selectedItems.mapNotNull { it.data as? AddCategoryPriceInfoV2 }
            readyPay(selectedInfos.firstOrNull())
            online("click addCategory selectedCount=${selectedInfos.size}")
        }
        // Changing the selection re-labels the dialog from the first selected item, falling back
        // to the add-category texts when nothing is selected.
        addCategoryDialog.setOnSelectionChanged { selectedItems: List<CategoryItemVO> ->
            val selectedInfo = selectedItems.firstOrNull()?.data as? AddCategoryPriceInfoV2
            addCategoryDialog.updateTitle(getDialogTitle(selectedInfo))
            addCategoryDialog.updateButtonText(getDialogButtonText(selectedInfo))
        }
        // Exposure is reported to both trackers with the auto-show and pending-pay flags.
        trackGeneralOrderPopupExpo(
            mVM.orderInfoValue()?.orderFrom.toString(),
            "顺风车等待应答页",
            if (isAutoShow) "1" else "2",
            if (mVM.orderInfoValue()?.billPayStatus == BillPayStatus.PAY_PENDING.value) "1" else "2"
        )
        additionalPopupExpo(
            mVM.orderInfoValue()?.getOrderIds() ?: emptyList(),
            priceInfoList.map { it.title ?: "" },
            mVM.requestBasicNo
        )
    }

    /**
     * When the order leaves MATCHING, the pending popup is cancelled and the dialog closed. While
     * it is matching, a change in the guide-entrance flag triggers a re-price and re-arms the
     * popup.
     */
    override fun onOrderInfoUpdate(model: OrderInfoModel) {
        super.onOrderInfoUpdate(model)
        if (model.orderStatus != OrderStatus.MATCHING.value) {
            handle.removeCallbacksAndMessages(null)
            addCategoryDialog.dismiss()
            return
        }

        if (changePriceStatus != model.isNeedExpressTrainGuideEntrance) {
            mVM.addCategoryPriceCalculation(complete = {
                changePriceStatus = model.isNeedExpressTrainGuideEntrance
            })
            refreshDialogPop(model)
        }
    }


    /**
     * Schedules the auto popup unless the KV entry already holds this order's uuid, in which case
     * any pending popup is cancelled. The delay is in seconds, from the order or the config, and a
     * negative value disables scheduling; e.g. 3 gives about 3000 ms minus the time elapsed since
     * initTime.
     */
    private fun refreshDialogPop(model: OrderInfoModel?) {
        model ?: return
        if (XlNewKv.getStringCommon("EXPRESS_TRAIN_V2_GUIDE_POP") != model.orderUuid) {
            initTime = System.currentTimeMillis()
            val expressTrainGuideDelayTime = model.guideCarTypePopupDelayTime ?: GeneralConfigManager.addCategoryWaitTime()
            if (expressTrainGuideDelayTime >= 0L) {
                handle.removeCallbacksAndMessages(null)
                DevLog.log("RideShareWaitingActivity", "延迟计价 delayTime:$expressTrainGuideDelayTime")
                // When it fires, the runnable re-prices with the current order's guide-pop flag
                // and shows the dialog from the fresh list, marking it as auto-shown.
                handle.postDelayed({
                    mVM.addCategoryPriceCalculation(
                        isNeedExpressTrain = mVM.orderInfoValue()?.isNeedExpressTrainGuidePop,
                        complete = {
                            isAutoShow = true
                            showAddCategoryDialog(mVM.addCategoryPriceCalcV2?.priceInfoList?.filterNotNull())
                        }
                    )
                }, expressTrainGuideDelayTime * 1000L - (System.currentTimeMillis() - initTime))
            }
        }else{
            handle.removeCallbacksAndMessages(null)
        }
    }

    private fun mapToDialogCheckableItems(priceInfoList: List<AddCategoryPriceInfoV2>?) =
        priceInfoList?.map { toCategoryItemVO(it) } ?: emptyList()

    private val orderInProgressDialog: OrderInProgressDialog by lazy { OrderInProgressDialog() }
    /**
     * Lets the user continue despite an unfinished order: the callback cancels the pending popup
     * and recreates the order for the current selection with the last flag set to true.
     */
    private fun showUnFinishOrder(userIndexOrderCheck: UserIndexOrderCheck?) {
        userIndexOrderCheck ?: return
        orderInProgressDialog.show(
            activity = activity,
            epId = userIndexOrderCheck.epId,
            model = userIndexOrderCheck,
            requestBasicNo = mVM.requestBasicNo,
            pageName = SensorPageName.WAITING.value,
            pageFrom = RideShareWaitingPageFrom.RIDE_SHARE_WAIT_PAGE,
            orderCreate = {
                handle.removeCallbacksAndMessages(null)
                mVM.orderCreate(activity, true, getCurrSelectedCategory().firstOrNull(), true)
            }
        )
    }

    /**
     * Cancels the popup and closes both dialogs before the base teardown, so no delayed runnable
     * or window outlives the activity.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        handle.removeCallbacksAndMessages(null)
        addCategoryDialog.dismiss()
        matchedDriverDialog.dismiss(activity)
        super.onDestroy(owner)
    }

    /**
     * Payment notifications are forwarded to HllPayManager only while a change payment started by
     * pay() is running, tagged as a general order of standard express type.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (mVM.isExpressTrainChangePayIng) {
            HllPayManager.dealObserver(
                o, arg,
                mVM.orderCreateResult().collectOrderUuids(),
                OrderFrom.GeneralOrder, ProductType.STANDARD_EXPRESS, listOf(mVM.orderInfoValue().getOrderId())
            )
        }
    }

    /**
     * A null item leaves the inline texts unchanged; otherwise price hint, title and button all
     * follow the same item.
     */
    private fun updateTitleAndButtonText(selectedInfo: AddCategoryPriceInfoV2?) {
        selectedInfo ?: return
        updatePriceEstimate(selectedInfo)
        mBinding.additionalView.updateTipsTitle(getTitleText(selectedInfo))
        mBinding.additionalView.updateEstimateButton(
            false,
            getButtonText(selectedInfo),
            null
        )
    }

    private fun getTitleText(selectedInfo: AddCategoryPriceInfoV2) =
        if (selectedInfo.isOrderCreateAction()) "呼叫以下车型，更快出发" else "追加以下车型，更快出发"

    private fun getButtonText(selectedInfo: AddCategoryPriceInfoV2) =
        if (selectedInfo.isOrderCreateAction()) "立即呼叫" else "追加并支付"

    /**
     * The dialog variants accept null and then fall back to the add-category texts.
     */
    private fun getDialogTitle(selectedInfo: AddCategoryPriceInfoV2?) =
        if (selectedInfo != null && selectedInfo.isOrderCreateAction()) "呼叫以下车型，更快出发" else "追加以下车型，更快出发"

    private fun getDialogButtonText(selectedInfo: AddCategoryPriceInfoV2?) =
        if (selectedInfo != null && selectedInfo.isOrderCreateAction()) "立即呼叫" else "追加并支付"

    /**
     * The shown price is userExtraFee, else realPayFee, else 0. An order-create item on a
     * pending-pay order takes its price label from GeneralConfigManager by the first address's
     * city id; every other item uses the default label. Ride-gold and discount texts are kept only
     * when their label state says to show them.
     */
    internal fun toCategoryItemVO(priceInfo: AddCategoryPriceInfoV2): CategoryItemVO {
        val displayPrice = priceInfo.userExtraFee ?: priceInfo.realPayFee ?: 0L
        val isOrderCreate = priceInfo.isOrderCreateAction()
        val fixPriceText = isOrderCreate && mVM.orderInfoValue()?.billPayStatus == BillPayStatus.PAY_PENDING.value
        val priceText = if (fixPriceText) {
            GeneralConfigManager.getFixedPriceTextByCityId(
                mVM.orderInfoValue()?.addrInfo?.firstOrNull()?.cityId?.toIntOrNull()
            )
        } else "还需"
        val rideGolfLabel = priceInfo.getRideGoldLabelState()
        val discountLabel = priceInfo.getDiscountLabelState()
        return CategoryItemVO(
            iconUrl = priceInfo.icon,
            name = priceInfo.title ?: "",
            subtitle = priceInfo.introduce,
            priceLabel = priceText,
            priceFen = displayPrice,
            rideGoldText = rideGolfLabel.text.takeIf { rideGolfLabel.showLabel },
            discountTagText = discountLabel.text.takeIf { discountLabel.showLabel },
            tagTitle = priceInfo.tagTitle,
            tagTitleColor = priceInfo.tagTitleColor,
            data = priceInfo
        )
    }
}
