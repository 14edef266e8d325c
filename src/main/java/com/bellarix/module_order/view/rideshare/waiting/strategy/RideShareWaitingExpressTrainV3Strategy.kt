/*
 * Runs the add-vehicle-type flow on the ride-share waiting page while an order is still matching:
 * it polls add-category prices, shows them in an inline panel and in an auto-popped dialog, and
 * submits the chosen types, paying when the server asks for it. Price results come back through a
 * LiveData observer, which rebuilds both views, keeps the user's current selection and reports
 * exposure. A user confirm goes through readyPay, which may first offer a cheaper bargaining
 * driver, then applyAddCategory and, if needed, payAddCategory. Two main-thread handlers share the
 * lifecycle: one drives the price polling chain and one times the auto popup. Both are cleared
 * when the order leaves MATCHING or the page is destroyed.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.sensor.additionalPopupExpo
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.isTrue
import com.sydavex.util.DevLog
import com.sydavex.util.XlNewKv
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModelV3
import com.bellarix.lib_common_base.model.ApplyAddCategoryModel
import com.bellarix.lib_common_base.model.CategoryItemVO
import com.bellarix.lib_common_base.model.DriverConsultVOList
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.collectOrderUuids
import com.bellarix.lib_common_base.model.collectSignPlatforms
import com.bellarix.lib_common_base.model.getOrderCodes
import com.bellarix.lib_common_base.model.getOrderSourceCode
import com.bellarix.lib_common_base.model.getPriceDisplayText
import com.bellarix.lib_common_base.model.isSpecialOrder
import com.bellarix.lib_common_base.model.openProtocolPage
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.dialog.AddMultiCategoryDialog
import com.bellarix.module_order.dialog.MatchedBargainDriverDialog
import com.bellarix.module_order.utils.PriceCheckSensor
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.orderPaySuccessByIds as trackOrderConfirm
import com.bellarix.module_order.view.order_confirm.trackPriceCalcFail
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import com.bellarix.module_order.view.rideshare.waiting.trackAdditionalClick
import com.bellarix.module_order.view.rideshare.waiting.trackAdditionalExpo
import com.bellarix.module_order.view.rideshare.waiting.trackAdditionalPopupClick
import com.bellarix.module_order.view.rideshare.waiting.trackGeneralOrderPopupClick
import com.bellarix.module_order.view.rideshare.waiting.trackGeneralOrderPopupExpo
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageClick
import com.bellarix.module_order.widget.multicategory.getDiscountLabelState
import com.bellarix.module_order.widget.multicategory.getRideGoldLabelState
import java.util.Observable
import java.util.Observer

/**
 * Pay and bargain strategies are looked up from the host activity's strategy manager on each
 * access. Either may be null, and every use goes through ?. so a missing strategy is skipped. The
 * class also implements java.util.Observer so that pay results can reach update().
 */
class RideShareWaitingExpressTrainV3Strategy(val delegate: IRideShareWaitingDelegate): IRideShareWaitingStrategy(),Observer {


    /**
     * 追加弹窗是否为自动弹出
     */
    private var isAutoShow = false

    // ── v3 追加计价弹窗 ───────────────────────────
    //AddMultiCategoryDialog多类型追加弹窗
    private val addCategoryDialog: AddMultiCategoryDialog by lazy { AddMultiCategoryDialog(getActivity(), getActivity().lifecycleScope) }

    //司机砍价同意加价弹窗
    private val matchedDriverDialog: MatchedBargainDriverDialog by lazy {MatchedBargainDriverDialog()}

    /**
     * These overrides read through the delegate on every access and cache nothing, so they always
     * reflect the delegate's current view model, binding and activity.
     */
    override val mVM: RideShareWaitingVM get() = getMVM()
    override val mBinding: ActivityRideShareWaitingBinding get() = getMBinding()
    override val activity: RideShareWaitingActivity get() = getActivity()

    @JvmName("vm") fun getMVM(): RideShareWaitingVM {
        return delegate.vm()
    }

    @JvmName("binding") fun getMBinding(): ActivityRideShareWaitingBinding {
        return delegate.binding()
    }

    @JvmName("host") fun getActivity(): RideShareWaitingActivity {
        return delegate.activity()
    }
    /** 支付策略 */
    private val payStrategy
        get() = getActivity().strategyManager.obtainSpecific(RideShareWaitingPayStrategy::class.java)

    /** 砍价策略 */
    private val bargainStrategy
        get() = getActivity().strategyManager.obtainSpecific(RideShareWaitingBargainStrategy::class.java)
    /**
     * Start time for the auto-popup countdown. refreshDialogPop overwrites it from persisted
     * storage or with the current time before each timer is posted.
     */
    private var initTime = System.currentTimeMillis()
    /**
     * Main-thread handler used only for the delayed auto popup. Its callbacks are cleared on
     * dismiss, on a non-matching order, on destroy and before every re-post, so at most one popup
     * timer is pending.
     */
    private val handle = Handler(Looper.getMainLooper())
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The inline panel gets the estimate price layout as its bottom bar. A selection change
        // refreshes the price range, protocol text and button text, then reports the changed
        // selection.
        getMBinding().additionalView.apply {
            addBottomLayout(getMBinding().estimatePriceLayout)
            setShadowHidden(false)
            onSelectedChangeListener = {
                updateTitleAndButtonText()
                //切换某一个报价
                reportChangeCategoriesForAdditional()
            }
            // The first lambda is the confirm button and pays for whatever getSelectedPriceInfos
            // returns. The second opens the protocol page for the sign platforms of the selected
            // items.
            setOnEstimatePriceClickListener(
                {
                    onPayNowClick(getSelectedPriceInfos())
                },
                {
                    openProtocolPage(getActivity(),
                        getMVM().addCategoryProtocolInfo,
                        getSelectedPriceInfos().collectSignPlatforms())
                }
            )
        }
        // On every dismissal the dialog is tracked as a page click and isAutoShow is reset.
        // Pending popup timers are also dropped, so a closed dialog is not reopened by an older
        // timer.
        addCategoryDialog.setOnDismiss {
            trackWaitPageClick(getOrderCodes(getMVM().orderInfoValue()), "呼叫快车引导",getMVM().orderInfoValue().getOrderSourceCode(),getMVM().orderInfoValue()?.orderSourcePage)
            isAutoShow = false
            handle.removeCallbacksAndMessages(null)
        }

        // This observer is the only place where fresh prices reach the UI. The dialog and inline
        // panel are both rebuilt from canDisplayPriceCalc, and the default indices keep the user's
        // current choice where the same category is still offered.
        getMVM().addCategoryPriceCalcLiveDate.observe(owner) { rs ->
            when (rs?.type) {
                NewOrderConfirmActivity.PriceCalcStatus.SUCCESS.ordinal -> {
                    if (rs.data == null) {
                        online("<- evaluate data is null,don't collect to SA")
                    } else {
                        //如果有弹窗的情况下要把新的价格传过去
                        addCategoryDialog.updateItems(
                            mapToDialogCheckableItems(getMVM().canDisplayPriceCalc),
                            defaultPriceInfoIndex(getMVM().canDisplayPriceCalc)
                        )
                        // The dialog update runs first so that defaultPriceInfoIndex reads the
                        // selection the user already had. updateAddCategoryView then rebuilds the
                        // inline panel.
                        updateAddCategoryView()
                        //金额根据选择的变化
                        reportPriceCategoriesForAdditional()
                    }
                }

                // Failures are only tracked. The views keep the previous prices.
                NewOrderConfirmActivity.PriceCalcStatus.FAIL.ordinal -> {
                    trackPriceCalcFail(rs.ret)
                }

            }
        }
    }

    /**
     * Returns 1 when the order has at least one passing address and 2 otherwise, including when
     * there is no order or the list is null.
     */
    fun via(): Int {
        return if ((getMVM().orderInfoValue()?.passingAddrInfo?.size
                ?: 0) > 0)
            1
        else 2
    }

    /**
     * Entry point for the inline panel's confirm button. It does nothing when there is no order,
     * when an express-train payment is already in progress, or when nothing is selected.
     */
    private fun onPayNowClick(
        selectedPriceInfo: List<AddCategoryPriceCalcModelV3.PriceInfo>
    ) {
        //追加按钮点击
        val orderInfoModel = getMVM().orderInfoValue() ?: return
        if (getMVM().isExpressTrainChangePayIng) return
        if (selectedPriceInfo.isEmpty()) {
            return
        }
        // Payment is started before tracking, so the tracking below is sent whether or not a
        // driver dialog interrupts the payment.
        readyPay(selectedPriceInfo)
        val categories = getMVM().canDisplayPriceCalc
        val addName = categories.map { it.title ?: "" }
        val chooseAdd = selectedPriceInfo.map { it.title ?: ""}
        val requestNo = getMVM().requestBasicNo
        trackAdditionalClick(getOrderCodes(orderInfoModel),getMVM().orderInfoValue().getOrderSourceCode(), addName,chooseAdd,"追加并支付",requestNo)
        //追加计价弹窗（全自动）_确定点击
        val orderFrom = "${orderInfoModel.orderFrom}"
        // Both flags are encoded as "1" for true and "2" for false. refundStatus is true only when
        // the bill is still pending payment.
        val autoShow = "${if (isAutoShow) "1" else "2"}"
        val refund = orderInfoModel.billPayStatus == BillPayStatus.PAY_PENDING.value
        val refundStatus = if (refund) "1" else "2"
        trackGeneralOrderPopupClick(orderFrom, "顺风车等待应答页", autoShow, refundStatus, "确认")
    }

    /**
     * The pay action is built first but not run. Only items with a userExtraFee or realPayFee
     * count, and userExtraFee is preferred. Example: fees 800 and 500 give minPrice 500, which
     * goes to the bargain strategy. A matching driver opens the driver dialog; otherwise payment
     * starts at once. If no item carries a fee, nothing is paid.
     */
    private fun readyPay(priceInfo: List<AddCategoryPriceCalcModelV3.PriceInfo>) {
        val payTask = continuePayAction(priceInfo)
        val enPriceInfos = priceInfo.filter {
            it.userExtraFee != null || it.realPayFee != null
        }
        val minPriceInfo = enPriceInfos.minByOrNull {
            it.userExtraFee ?: it.realPayFee ?: -1L
        } ?: return
        // If the cheapest item's fee is negative, the method returns before either the driver
        // dialog or the payment runs.
        val minPrice = minPriceInfo.userExtraFee ?: minPriceInfo.realPayFee ?: return
        if (minPrice < 0) return
        // When the bargain strategy is missing, dismatchedBargainDriver is null and payment starts
        // directly.
        val mBargainStrategy = bargainStrategy
        val dismatchedBargainDriver = mBargainStrategy?.findMatchingBargainDriver(minPrice)
        if(dismatchedBargainDriver != null){
            showMatchedDriverDialog(dismatchedBargainDriver,payTask)
        }else{
            payTask.invoke()
        }
    }
    /**
     * Wraps the whole apply-and-pay sequence in a closure, so the driver dialog can run it later
     * through its continue-pay button.
     */
    private fun continuePayAction(priceInfos: List<AddCategoryPriceCalcModelV3.PriceInfo>
    ): () -> Unit {
        return label@{
            // complete runs at the end of every path except an early return. It reloads order
            // detail and driver consult data and tracks the confirmed order. error closes the
            // dialog and re-requests prices. success re-requests prices and restarts the popup
            // countdown from now (isReset = true). It also closes both dialogs and reports the
            // business-result count.
            applyAddCategory(priceInfos, {
                // 追加流程结束，回调了就需要更新
                getMVM().getOrderDetail()
                getMVM().driverConsultList()
                getMVM().orderInfoValue()?.let {
                    trackOrderConfirm(
                        getMVM().orderCreateResult().collectOrderUuids(),
                        if (it.isSpecialOrder) 1 else 2, orderFrom = "${it.orderFrom}",
                        orderSubType = it.orderSubType)
                }
            }, {
                //追加失败
                addCategoryDialog.dismiss()
                getMVM().addCategoryPriceCalculation()
            }, {
                //需要支付成功，支付回调
                //刷新计价
                getMVM().addCategoryPriceCalculation()
                // Passing true stores a new first-entry time, so the popup delay is measured from
                // this successful add.
                refreshDialogPop(true)
                //隐藏司机订单接受
                matchedDriverDialog.dismiss(getActivity())
                //关闭追加弹窗
                addCategoryDialog.dismiss()

                //追加成功后上报业务结果计数
                XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
            })
        }
    }
    /**
     * 展示接受砍价司机dialog
     */
    private fun showMatchedDriverDialog(dismatchedBargainDriver: DriverConsultVOList,pay : () -> Unit){
        // Accepting the cheaper driver closes both dialogs and completes the consult with that
        // driver's consultId. The add-category payment is not run on this path.
        matchedDriverDialog.setOnAcceptDriver {
            matchedDriverDialog.dismiss(getActivity())
            //关闭追加弹窗
            addCategoryDialog.dismiss()
            //调用接口
            it?.consultId?.let { id ->
                getMVM().userCompleteConsult(id,"加价成功，行程结束需支付给车主～")
            }
        }
        // Choosing to keep paying closes the driver dialog and runs the pay closure built by
        // continuePayAction.
        matchedDriverDialog.setOnContinuePay {
            matchedDriverDialog.dismiss(getActivity())
            pay.invoke()
        }
        matchedDriverDialog.show(getActivity(),getMBinding().root,dismatchedBargainDriver,"有更低价的车主，选择可立即同行","立即同行")
    }
    /**
     * Sends the selected items to the view model. Every response is first reported to the pay
     * monitor with its code and message.
     */
    private fun applyAddCategory(list: List<AddCategoryPriceCalcModelV3.PriceInfo>,complete: () -> Unit,  error: () -> Unit, success: () -> Unit) {
        getMVM().applyAddCategory(list) { code, msg, data ->
            //businessResult：追加支付接口结果 上报埋点
            XLPayMonitor.reportPayUrlReport(
                "apply.edit.order.category",
                code,
                msg.orEmpty(),
                XLPayMonitor.XLPayScene.AddCategory
            )
            // Code 0 with null data returns without calling any callback. With data, the result is
            // routed by needPay. Without payment, success runs before complete, so the dialogs are
            // closed before order detail reloads.
            when (code) {
                0 -> {
                    data ?: return@applyAddCategory
                    if (data.needPay == true) {
                        payAddCategory(data, complete, success)
                    } else {
                        showSuccessMessage(delegate.activity(), "成功追加${list.size}个车型，加速呼叫中")
                        success.invoke()
                        complete.invoke()
                    }
                }

                in listOf(30215, 30216, 30219, 30222) -> {
                    error.invoke()
                    complete.invoke()
                    showWarnMessage(delegate.activity(), "抱歉，周围暂无此车型的车主啦～")
                }

                else -> {
                    error.invoke()
                    complete.invoke()
                    showWarnMessage(delegate.activity(), msg)
                }

            }

        }
    }

    /**
     * 追加计价-支付
     */
    private fun payAddCategory(data: ApplyAddCategoryModel,complete: () -> Unit, success: () -> Unit) {
        // Leaves without calling any callback when the activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(delegate.activity())) {
            return
        }
        val orderId = getMVM().orderInfoValue()?.orderUuid
        val payToken = data.payToken
        // A missing order id or pay token ends the flow with complete only. error is not called,
        // so the dialog stays open.
        if (orderId.isNullOrEmpty() || payToken.isNullOrEmpty()) {
            showWarnMessage(delegate.activity(), "支付异常")
            complete.invoke()
            return
        }
        // The pre-pay source is recorded before the cashier opens so the pay strategy can
        // attribute the result.
        payStrategy?.setPrePayFrom(RideShareWaitingPayStrategy.OrderPrePayFrom.PAY_NOW_BUTTON)
        // The cashier is half-screen only when showCashier equals "3". The result is also
        // published under the given livedata key.
        HllPayManager.pay(delegate.activity(), HllPayScene.AddCategory,isHalfScreenCashier = data.showCashier == "3",orderIds = listOf(orderId), payToken = payToken,livedataKey = "hll_add_category_pay_result", object :
            HllPayResultCallback {
            // Only a successful payment calls success, which closes the dialogs and refreshes
            // prices.
            override fun success() {
                // 支付完成回调
                showSuccessMessage(delegate.activity(), "支付成功")
                success.invoke()
                complete.invoke()
            }
            // On cancel, the pending add request is withdrawn when it has a non-blank applyEditNo.
            // complete then runs without success, so the dialog remains open.
            override fun cancel(code: Int) {
                val applyEditNo = data.applyEditNo
                val replyNo = applyEditNo?.takeUnless { it.isBlank() }
                if (replyNo != null) {
                    getMVM().cancelAddCategory(replyNo, "用户放弃支付")
                }
                complete.invoke()
            }

            // An unknown result is handled like a cancel: the non-blank applyEditNo is withdrawn
            // and complete is called.
            override fun unknown(code: Int) {
                val applyEditNo = data.applyEditNo
                val replyNo = applyEditNo?.takeUnless { it.isBlank() }
                if (replyNo != null) {
                    getMVM().cancelAddCategory(replyNo, "用户放弃支付")
                }
                complete.invoke()
            }
        })
    }

    /**
     * 获取追加计价当前选中车型
     */
    private fun getSelectedPriceInfos(): List<AddCategoryPriceCalcModelV3.PriceInfo> {
        // The open dialog's selection wins over the inline panel. Dialog items are mapped back to
        // PriceInfo through the data field set in toCategoryItemVO, and items whose data is not a
        // PriceInfo are dropped.
        return if (addCategoryDialog.isShowing()) {
            addCategoryDialog.getSelectedItems().mapNotNull { it.data as? AddCategoryPriceCalcModelV3.PriceInfo }
        } else {
            getMBinding().additionalView.getSelectedItem()
        }
    }

    /**
     * 计价成功时，曝光一遍车型
     */
    private fun reportPriceCategoriesForAdditional() {
        // Exposure report for the full displayable list after a price result. The priceCalcId may
        // be null when no V3 result is stored.
        PriceCheckSensor.reportPriceCategoriesV3(
            getMVM().addCategoryPriceCalcV3?.priceCalcId,
            "addCate",
            priceInfoList = getMVM().canDisplayPriceCalc,
            showPriceAt = { index ->
                additionalShowPriceAt(index)
            }
        )
    }

    /**
     * Same payload as the price report, but sent when the selection changes. Price text comes from
     * whichever view is showing.
     */
    private fun reportChangeCategoriesForAdditional() {
        PriceCheckSensor.reportChangeCategoriesV3(
            getMVM().addCategoryPriceCalcV3?.priceCalcId,
            "addCate",
            priceInfoList = getMVM().canDisplayPriceCalc,
            showPriceAt = { index ->
                additionalShowPriceAt(index)
            }
        )
    }
    /**
     * 追加计价弹窗每个可选项的点击
     */
    private fun reportAdditionalPopupClick(clickText: String) {
        // Registered as the dialog's popup-click handler. It reports the clicked text with the
        // dialog's current selection, and does nothing when there is no order.
        val orderInfoModel = getMVM().orderInfoValue() ?: return
        val selectedItem = addCategoryDialog.getSelectedItems().mapNotNull { it.data as? AddCategoryPriceCalcModelV3.PriceInfo }
        trackAdditionalPopupClick(
            clickText,
            getOrderCodes(orderInfoModel),
            getMVM().requestBasicNo,
            selectedItem.map { it.title ?: "" },
            selectedItem.map { it.orderSubType ?: "" }
        )
    }
    /**
     * Reads the display price text for an index from the open dialog, otherwise from the inline
     * panel, so reports match what the user sees.
     */
    private fun additionalShowPriceAt(index: Int): String {
        return if (addCategoryDialog.isShowing()) {
            addCategoryDialog.getShowPriceTextAt(index)
        } else {
            getMBinding().additionalView.getCategoryShowPriceText(index)
        }
    }

    /**
     * The default indices are computed before initialize replaces the items, so the previous
     * inline or dialog selection carries over to the new list.
     */
    private fun updateAddCategoryView() {
        val list = getMVM().canDisplayPriceCalc
        val defaultIndex = defaultPriceInfoIndex(list)
        getMBinding().additionalView.initialize(
            items = list,
            defaultSelected = defaultIndex,
            multiSelected = true,
            selectInfo = {
                updateTitleAndButtonText()
                reportChangeCategoriesForAdditional()
            },
            mapper = ::toCategoryItemVO
        )
        // canVisible decides visibility. Exposure is tracked only when the panel ends up VISIBLE.
        getMBinding().additionalView.canVisible()
        if (getMBinding().additionalView.visibility == View.VISIBLE) {
            //计价弹窗（全自动）_展示
            val orderCodes = getMVM().orderInfoValue()?.let {
                getOrderCodes(it)
            }
            val requestNo = getMVM().requestBasicNo
            val additionalName = getMVM().orderInfoValue()?.getOrderSourceCode()
            val addName = list.map { it.title ?: "" }
            val defaultName = list.filter { it.defaultSelected() }.map { it.title ?: "" }
            trackAdditionalExpo(orderCodes,additionalName,addName,defaultName,requestNo)
        }
        // Runs after initialize so the texts reflect the new default selection.
        updateTitleAndButtonText()
    }
    /**
     * 刷新预估价格text
     */
    private fun updatePriceEstimate() {
        // Shows a min–max range over the selected items, or over all displayable items when none
        // is selected. Example: fees 1200 and 1500 give min 1200 and max 1500. Items without any
        // fee are ignored, and when none has a fee the estimate is left unchanged.
        val selectedItems = getSelectedPriceInfos()
        val display = selectedItems.ifEmpty { getMVM().canDisplayPriceCalc }
        val prices = display.mapNotNull { it.userExtraFee ?: it.realPayFee }
        if (prices.isEmpty()) return
        val min = prices.minOrNull() ?: return
        val max = prices.maxOrNull() ?: return
        getMBinding().additionalView.updatePriceEstimate(min, max, getEstimatePricePrefix(display))
    }

    /**
     * With more than one item the prefix is just the paid or unpaid word. With one item it uses
     * that item's display text for the first address's city, and when paid the paid word is
     * appended. An empty list falls back to the unpaid word.
     */
    private fun getEstimatePricePrefix(priceInfos: List<AddCategoryPriceCalcModelV3.PriceInfo>): String {
        val isPaid = getMVM().orderInfoValue()?.billPayStatus == BillPayStatus.PAY_SUCCESS.value
        if (priceInfos.size > 1) {
            return if (isPaid) "还需" else "预估"
        }
        val cityId = getMVM().orderInfoValue()?.addrInfo?.firstOrNull()?.cityId?.toIntOrNull()
        val price = priceInfos.firstOrNull()?.let { priceInfo ->
            priceInfo.getPriceDisplayText(cityId, getMVM().isDowngrade())
        } ?: "预估"
        return if (isPaid) "${price}还需" else price
    }
    /**
     * 获取默认的选中项序号
     * 1. 用户当前选中的
     * 2. 根据defaultSelected，默认选中的
     * 3.都没有，默认选中第一个
     */
    private fun defaultPriceInfoIndex(newPriceInfos: List<AddCategoryPriceCalcModelV3.PriceInfo>): Set<Int> {
        // Returns indices into newPriceInfos. Example: new list [A, B, C] with B currently
        // selected gives {1}. With nothing selected and C flagged default, it gives {2}. When
        // nothing matches, it gives {0}. Matching uses isSameCategory, not identity, because a new
        // price result brings new objects.
        if (newPriceInfos.isEmpty()) return emptySet()
        val newSelection = mutableSetOf<Int>()
        //默认选中的
        val defaultSelection = mutableSetOf<Int>()
        val selectedItems = getSelectedPriceInfos()
        // With no current selection, the base is the default-flagged items, so newSelection then
        // equals defaultSelection.
        val basePriceInfos = selectedItems.ifEmpty { newPriceInfos.filter { it.defaultSelected() } }
        newPriceInfos.forEachIndexed { index, newPriceInfo ->
            if (basePriceInfos.any { base -> base.isSameCategory(newPriceInfo) }) newSelection.add(index)
            if (newPriceInfos.filter { it.defaultSelected() }.any { base -> base.isSameCategory(newPriceInfo) }) defaultSelection.add(
                index
            )
        }
        return if (newSelection.isEmpty()) {
            if (defaultSelection.isEmpty()) setOf(0) else defaultSelection
        } else newSelection
    }

    /**
     * Shows nothing for an empty list, an order that is not MATCHING, or while OrderLockManager is
     * locking. Exposure tracking runs only on a fresh show, not on an update of an open dialog.
     */
    private fun showAddCategoryDialog(priceInfoList: List<AddCategoryPriceCalcModelV3.PriceInfo>?) {
        if (priceInfoList.isNullOrEmpty() || getMVM().orderInfoValue()?.orderStatus != OrderStatus.MATCHING.value || OrderLockManager.isLocking) {
            return
        }
        val items = mapToDialogCheckableItems(priceInfoList)
        addCategoryDialog.setOnPopupClick(::reportAdditionalPopupClick)
        val defaultIndex = defaultPriceInfoIndex(getMVM().canDisplayPriceCalc)
        //如果正在弹窗展示，刷新计价，刷新列表
        if (addCategoryDialog.isShowing()) {
            // An open dialog only gets new items and defaults. Its listeners and protocol content
            // from the first show stay in place.
            addCategoryDialog.updateItems(items, defaultIndex)
        } else {
            // At first show the button text is based on the default-flagged items (hasAll = true),
            // because the dialog has no selection yet. The confirm button goes straight to
            // readyPay, without the guards and tracking in onPayNowClick.
            addCategoryDialog.show(
                getMBinding().root, delegate.activity(),
                items = items,
                defaultSelectedIndex = defaultIndex,
                title = "追加车型，更快应答",
                buttonText = getAddButtonText(true),
                multiSelected = true,
                subtitle = "订单价格以实际被接单的车型为准",
               onAllSelectedChanged = {
                   //设置弹窗查看协议
                   addCategoryDialog.setProtocolContent(
                       getMVM().addCategoryProtocolInfo,getSelectedPriceInfos().collectSignPlatforms())
                   addCategoryDialog.updateButtonText(getAddButtonText(false))
               },
                onBtnClickListener = {
                    val checked = it.mapNotNull { item -> item.data as? AddCategoryPriceCalcModelV3.PriceInfo }
                    readyPay(checked)
                    online("click addCategory selectedCount=${checked.size}")
                },
            )
            // Each selection change refreshes the button text from the actual selection, reloads
            // the protocol sign platforms and reports the change.
            addCategoryDialog.setOnSelectionChanged {
                addCategoryDialog.updateButtonText(getAddButtonText())
                //切换某一个报价
                addCategoryDialog.setProtocolContent(
                    getMVM().addCategoryProtocolInfo,getSelectedPriceInfos().collectSignPlatforms())
                reportChangeCategoriesForAdditional()
            }
            //设置弹窗查看协议
            addCategoryDialog.setProtocolContent(
                getMVM().addCategoryProtocolInfo,getSelectedPriceInfos().collectSignPlatforms())

            //计价弹窗（全自动）_展示
            val orderFrom = getMVM().orderInfoValue()?.orderFrom
            val autoShow = if (isAutoShow) "1" else "2"
            val refund = getMVM().orderInfoValue()?.billPayStatus == BillPayStatus.PAY_PENDING.value
            trackGeneralOrderPopupExpo(
                "$orderFrom",
                "顺风车等待应答页",
                autoShow, if (refund) "1" else "2"
            )
            //展示
            val orderCodes = getMVM().orderInfoValue()?.let {
                getOrderCodes(it)
            } ?: emptyList()
            val addName = priceInfoList.map { it.title ?: "" }
            val requestNo = getMVM().requestBasicNo
            additionalPopupExpo(orderCodes, addName, requestNo)
        }
    }
    /**
     * Runs once per strategy instance, on the first MATCHING order update, and starts the price
     * polling chain.
     */
    private fun orderInfoInit() {
        requestPriceCheck()
    }
    /**
     * Separate from handle so that stopping polling in onStop does not cancel the popup timer, and
     * the reverse.
     */
    private val priceCheckHandler = Handler(Looper.getMainLooper())
    private var isFirstHandleOrder = true
    /** 订单匹配中时开始计价轮询，否则停止 */
    override fun onOrderInfoUpdate(model: OrderInfoModel) {
        // On a non-MATCHING order both timers are dropped and the dialog is closed. Polling stays
        // off until a MATCHING update or onStart starts it again.
        super.onOrderInfoUpdate(model)
        if (model.orderStatus != OrderStatus.MATCHING.value) {
            handle.removeCallbacksAndMessages(null)
            priceCheckHandler.removeCallbacksAndMessages(null)
            addCategoryDialog.dismiss()
            return
        }
        if(isFirstHandleOrder){
            isFirstHandleOrder = false
            orderInfoInit()
        }
        refreshDialogPop()
    }
    /**
     * Each price request reschedules itself from its callback, so there is one request in flight
     * or one pending at any time.
     */
    private fun requestPriceCheck() {
        getMVM().addCategoryPriceCalculation(null, false) {
            scheduleNextPriceCheck()
        }
    }
    /**
     * The chain stops when the app is in the background, the configured interval is zero or less,
     * or the order is missing or no longer MATCHING. Example: a setting of 15 seconds gives a
     * 15000 ms delay. Clearing the queue first prevents two pending polls.
     */
    private fun scheduleNextPriceCheck() {
        if (!AppUtils.isAppForeground()) return
        val intervalMs = GeneralConfigManager.addCategoryPricePollingS() * 1000L
        if (intervalMs <= 0L) return
        val order = getMVM().orderInfoValue() ?: return
        if (order.orderStatus != OrderStatus.MATCHING.value) return
        priceCheckHandler.removeCallbacksAndMessages(null)
        priceCheckHandler.postDelayed({ requestPriceCheck() }, intervalMs)
    }
    /**
     * Stores the order's id under the guide key once the popup has auto-shown, and skips the timer
     * after that. The delay comes from the order, or from config when the order has none; a
     * negative delay disables the timer.
     */
    fun refreshDialogPop(isReset: Boolean = false) {
        val orderInfoModel = getMVM().orderInfoValue() ?: return
        //引导弹过不弹了
        if (XlNewKv.getStringCommon("EXPRESS_TRAIN_V2_GUIDE_POP") != resolveOrderOnlyId(orderInfoModel)) {
            val delayTime =
                orderInfoModel.guideCarTypePopupDelayTime ?: GeneralConfigManager.addCategoryWaitTime()
            if (delayTime < 0) return
            // Reset starts the countdown now. Otherwise the persisted first-entry time is used,
            // where a stored 0 means "not set" and causes the current time to be stored.
            if (isReset) {
                initTime = System.currentTimeMillis()
                XlNewKv.putCommon("FIRST_INTO_WAITING"+resolveOrderOnlyId(getMVM().orderInfoValue()),initTime)
            } else {
                //为0时也走重置
                initTime = XlNewKv.getLongCommon("FIRST_INTO_WAITING"+resolveOrderOnlyId(getMVM().orderInfoValue()))
                    .takeIf { it != 0L }
                    ?: System.currentTimeMillis().also {
                        XlNewKv.putCommon("FIRST_INTO_WAITING"+resolveOrderOnlyId(getMVM().orderInfoValue()),it)
                    }
            }
            handle.removeCallbacksAndMessages(null)
            DevLog.log("RideShareWaitingActivity", "延迟计价 delayTime:$delayTime")
            // The remaining wait is delayTime in ms minus the time already spent. Example: delay
            // 10 s and entry 4 s ago gives 6000 ms. If more time has passed, the delay is negative
            // and the task runs on the next pass of the main looper.
            handle.postDelayed(
                {
                    // showAddCategoryDialog checks the same conditions itself. canShow only
                    // decides whether this run counts as the one auto popup for the order.
                    val canShow = getMVM().canDisplayPriceCalc.isNotEmpty() &&
                        getMVM().orderInfoValue()?.orderStatus == OrderStatus.MATCHING.value &&
                        !OrderLockManager.isLocking
                    //直接弹 v3 弹窗
                    showAddCategoryDialog(getMVM().canDisplayPriceCalc)
                    if (canShow) {
                        isAutoShow = true
                        XlNewKv.putCommon("EXPRESS_TRAIN_V2_GUIDE_POP",resolveOrderOnlyId(orderInfoModel))
                    }
                },
                delayTime * 1000 - (System.currentTimeMillis() - initTime)
            )
        } else {
            //引导已弹过，不需要计时了
            handle.removeCallbacksAndMessages(null)
        }
    }
    /**
     * 支付结果回调
     */
    override fun update(o: Observable?, arg: Any?) {
        // Pay results are forwarded only while the express-train change payment is in progress.
        // All other notifications are ignored.
        if(getMVM().isExpressTrainChangePayIng) {
            HllPayManager.dealObserver(
                o,
                arg,
                getMVM().orderCreateResult().collectOrderUuids(),
                OrderFrom.GeneralOrder,
                ProductType.STANDARD_EXPRESS,
                getMVM().canDisplayPriceCalc.map { it.title ?: "" })
        }
    }

    /**
     * Restarts polling after returning to the foreground. It is skipped before the first order
     * update, because onOrderInfoUpdate starts polling then.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (isFirstHandleOrder) return
        if (getMVM().orderInfoValue()?.orderStatus != OrderStatus.MATCHING.value) return
        requestPriceCheck()
    }

    /**
     * Only polling stops here. The popup timer keeps its pending callback.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        priceCheckHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Timers and dialogs are cleared before super.onDestroy, while the delegate can still supply
     * the activity.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        handle.removeCallbacksAndMessages(null)
        priceCheckHandler.removeCallbacksAndMessages(null)
        addCategoryDialog.dismiss()
        matchedDriverDialog.dismiss(getActivity())
        super.onDestroy(owner)
    }

    /**
     * Returns MainPhase.INIT on every read.
     */
    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handle(vararg data : Any?) {

    }

    /**
     * 更新文本、预估价格、按钮文本
     */
    private fun updateTitleAndButtonText() {
        // Called from both selection listeners and after the inline panel is rebuilt. It keeps the
        // price range, protocol line and button in step with the current selection.
        updatePriceEstimate()
        val selectedItems = getSelectedPriceInfos()
        // The protocol line is tappable when any selected item needs a signed protocol, or any
        // displayable item when nothing is selected.
        val isAllowTap = selectedItems.ifEmpty { getMVM().canDisplayPriceCalc }
            .any { isTrue(it.isNeedSignProtocol) }
        val protocolInfo = getMVM().addCategoryProtocolInfo
        val protocolName = protocolInfo?.protocolName.orEmpty()
        val rawContent = "我已阅读并同意平台《$protocolName》"

        // Example: protocol name "X" makes the text "…《X》". The underline covers both brackets and
        // the name. When protocolInfo is null, the name is empty and only "《》" is underlined.
        val protocolContent = SpannableString(rawContent)

        val startIndex = rawContent.indexOf("《")
        // 匹配到 》符号后，端点+1将其纳入被包裹区间
        val endIndex = rawContent.indexOf("》") + 1

        if (startIndex >= 0 && endIndex > startIndex) {
            protocolContent.setSpan(
                UnderlineSpan(),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        getMBinding().additionalView.updateEstimateButton(isAllowTap, getAddButtonText(), protocolContent)
    }

    /**
     * The text asks to agree to the protocol when any shown item needs signing, otherwise
     * add-and-pay under a prepay strategy, otherwise add-now. hasAll = false uses the current
     * selection and falls back to the default-flagged items.
     */
    private fun getAddButtonText(hasAll: Boolean = false): String {
        val all = getMVM().canDisplayPriceCalc
        val allPrice = all.filter { it.defaultSelected() }
        val displayItems = if (hasAll) allPrice else getSelectedPriceInfos().ifEmpty { allPrice }

        return if (displayItems.any { isTrue(it.isNeedSignProtocol) }) {
            "同意协议并追加"
        } else {
            if (getMVM().orderInfoValue()?.payStrategy?.isAddCategoriePrepay() == true) {
                "追加并支付"
            } else {
                "立即追加"
            }
        }
    }

    /**
     * 将报价映射为弹窗可选项
     */
    private fun mapToDialogCheckableItems(
        items: List<AddCategoryPriceCalcModelV3.PriceInfo>?,
    ): List<CategoryItemVO> {
        // A null list maps to an empty list, so updateItems always receives a list.
        return items?.map { toCategoryItemVO(it) }.orEmpty()
    }

    /**
     * The price falls back to 0 when both fees are null. A paid order shows the fixed paid word
     * instead of the city-based display text. data keeps the original PriceInfo so selections can
     * be cast back in getSelectedPriceInfos and reportAdditionalPopupClick.
     */
    private fun toCategoryItemVO(priceInfo: AddCategoryPriceCalcModelV3.PriceInfo): CategoryItemVO {
        val price = priceInfo.userExtraFee ?: priceInfo.realPayFee ?: 0L
        val isPaid = getMVM().orderInfoValue()?.billPayStatus == BillPayStatus.PAY_SUCCESS.value
        val cityId = getMVM().orderInfoValue()?.addrInfo?.firstOrNull()?.cityId?.toIntOrNull()
        val priceText = if (isPaid) "还需" else priceInfo.getPriceDisplayText(cityId, getMVM().isDowngrade())
        // Each label is shown only when its state has showLabel set. Otherwise the item gets null
        // and no tag.
        val rideGoldState = priceInfo.getRideGoldLabelState()
        val discountState = priceInfo.getDiscountLabelState()
        return CategoryItemVO(
            iconUrl = priceInfo.icon,
            name = priceInfo.title.orEmpty(),
            subtitle = priceInfo.introduce,
            priceLabel = priceText,
            priceFen = price,
            rideGoldText = if (rideGoldState.showLabel) rideGoldState.text else null,
            discountTagText = if (discountState.showLabel) discountState.text else null,
            tagTitle = priceInfo.tagTitle,
            tagTitleColor = priceInfo.tagTitleColor,
            data = priceInfo,
        )
    }
}
