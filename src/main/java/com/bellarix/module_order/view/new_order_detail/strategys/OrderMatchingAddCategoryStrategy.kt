/*
 * Runs the add-category feature while an order is in the matching status. It polls the view model
 * for prices of extra categories and shows them in an inline card. After a countdown it also shows
 * them in a popup dialog. It turns the user's selection into an apply request, followed by payment
 * when the response asks for it. Price results arrive through the addCategoryPriceCalcModel
 * observer, which refreshes both the dialog and the inline view, and selection changes from either
 * one lead to updateTitleAndButtonText and sensor reporting. Two main-thread handlers keep
 * separate timers, one for the popup countdown and one for price polling. Polling starts only
 * after the first handleOrder call.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.generalconfig.GeneralConfigManager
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
import com.bellarix.lib_common_base.model.getPriceDisplayText
import com.bellarix.lib_common_base.model.collectSignPlatforms
import com.bellarix.lib_common_base.model.openProtocolPage
import com.bellarix.lib_common_base.model.payParamList
import com.bellarix.lib_common_base.model.orderSceneList
import com.bellarix.lib_common_base.model.orderSceneText
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.module_order.dialog.AddMultiCategoryDialog
import com.bellarix.module_order.dialog.MatchedBargainDriverDialog
import com.bellarix.module_order.utils.PriceCheckSensor
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.trackPriceCalcFail
import com.bellarix.module_order.view.rideshare.waiting.trackAdditionalExpo
import com.bellarix.module_order.view.rideshare.waiting.trackAdditionalPopupClick
import com.bellarix.module_order.view.new_order_detail.trackWaitPageClick
import com.bellarix.module_order.widget.multicategory.getDiscountLabelState
import com.bellarix.module_order.widget.multicategory.getRideGoldLabelState

/**
 * Strategy bound to the matching status via targetStatus, receiving order updates through
 * handleOrder and lifecycle callbacks from the strategy framework.
 */
class OrderMatchingAddCategoryStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(), OrderObserver {
    /** 是否正在支付中 */
    var isPaying = false

    /** 上次选中的价格信息列表，用于对比勾选变化 */
    private var lastSelectItems: List<AddCategoryPriceCalcModelV3.PriceInfo> = emptyList()

    val mVM get() = delegate.vm()
    val mBinding get() = delegate.binding()
    val activity get() = delegate.activity()
    val additionalView get() = mBinding.orderMatchingLayout.additionalView()
    /**
     * Set when a pay flow completes; the next successful price result consumes it and resets the
     * bottom card once.
     */
    private var pendingCardReset = false
    /**
     * Looked up on each access and may be null, in which case payAddCategory makes no pay call.
     */
    private val payStrategy: OrderDetailPayStrategy?
        get() = delegate.activity()
            .strategyManager.obtainSpecific(OrderDetailPayStrategy::class.java)

    private val bargainStrategy: BargainStrategy?
        get() = delegate.activity()
            .strategyManager.obtainSpecific(BargainStrategy::class.java)

    /**
     * Created lazily on first use, so onCreate's setOnDismiss call is what builds it.
     */
    private val addCategoryDialog: AddMultiCategoryDialog by lazy {
        AddMultiCategoryDialog(activity, activity.lifecycleScope)
    }


    /**
     * Handler used only for price polling, kept apart from handle so that cancelling the popup
     * countdown does not stop polling, and the reverse.
     */
    private val priceCheckHandler = android.os.Handler(Looper.getMainLooper())

    private val matchedDriverDialog: MatchedBargainDriverDialog by lazy {
        MatchedBargainDriverDialog()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Closing the dialog cancels any queued popup task on handle, so a dismissed dialog is not
        // reopened by an older countdown.
        addCategoryDialog.setOnDismiss {
            handle.removeCallbacksAndMessages(null)
        }
        additionalView.apply {
            addBottomLayout(this@OrderMatchingAddCategoryStrategy.mBinding.estimatePriceBinding)
            // Inline selection changes refresh the price range and button, and report the change
            // to sensors.
            onSelectedChangeListener = {
                updateTitleAndButtonText()
                reportChangeCategoriesForAdditional()
            }
            // The first action pays with the current selection; the second opens the protocol page
            // for the platforms that the selected items need signed.
            setOnEstimatePriceClickListener(
                { onPayNowClick(getSelectedPriceInfos()) },
                { openProtocolPage(activity,
                    mVM.addCategoryProtocolInfo,
                    getSelectedPriceInfos().collectSignPlatforms()) }
            )
        }
        // Results are told apart by comparing rs.type with PriceCalcStatus ordinals, so reordering
        // that enum changes which branch runs.
        mVM.addCategoryPriceCalcModel.observe(owner) {
            it?.let { rs ->
                when (rs.type) {
                    NewOrderConfirmActivity.PriceCalcStatus.SUCCESS.ordinal -> {
                        // A success with no data stops here, before any UI update or reporting.
                        rs.data ?: kotlin.run {
                            online("<- evaluate data is null,don't collect to SA")
                            return@let
                        }
                        // The dialog items are refreshed even while it is hidden, keeping the
                        // selection from defaultPriceInfoIndex in step with the new prices.
                        addCategoryDialog.updateItems(
                            mapToDialogCheckableItems(mVM.canDisplayPriceCalc),
                            defaultPriceInfoIndex(mVM.canDisplayPriceCalc))
                        updateAddCategoryView()
                        if (pendingCardReset) {
                            pendingCardReset = false

                            // Posted so the reset runs on a later main-loop turn, after the view
                            // updates made just above.
                            delegate.binding().bottomCardLayout.post {
                                delegate.binding().bottomCardLayout.reset()
                            }
                        }
                        this.reportPriceCategoriesForAdditional()
                    }

                    NewOrderConfirmActivity.PriceCalcStatus.FAIL.ordinal -> {
                        trackPriceCalcFail(rs.ret)
                    }
                }
            }
        }
    }

    /**
     * Returns 1 when the current order has at least one passing address and 2 otherwise, including
     * when there is no order info.
     */
    fun via(): Int {
        val orderInfo = mVM.orderInfoValue
        val passingAddrInfoSize = orderInfo?.passingAddrInfo?.size ?: 0
        return if (passingAddrInfoSize > 0) 1 else 2
    }

    /**
     * 点击支付
     *
     */
    private fun onPayNowClick(selectedPriceInfo: List<AddCategoryPriceCalcModelV3.PriceInfo>) {
        // An empty selection does nothing, so the button is a no-op until at least one category is
        // checked.
        if (selectedPriceInfo.isEmpty()) return
        readyPay(selectedPriceInfo)
    }

    private fun readyPay(priceInfo: List<AddCategoryPriceCalcModelV3.PriceInfo>) {
        val continuePay = continuePayAction(priceInfo)

        // Compares the lowest userExtraFee among the selected items with bargain drivers; for fees
        // 500, 800 and null, payAmount is 500. With no fee at all, or a negative minimum, nothing
        // happens.
        val minPriceInfo = priceInfo
            .filter { it.userExtraFee != null }
            .minByOrNull { it.userExtraFee ?: 0L }

        val payAmount = minPriceInfo?.userExtraFee ?: return
        if (payAmount < 0) return

        val matchedDriver = bargainStrategy?.findMatchingBargainDriver(payAmount)

        // When the bargain strategy returns a driver, payment waits for the driver dialog and only
        // goes ahead through its continue action; otherwise it starts at once.
        when {
            matchedDriver != null -> {
                showMatchedDriverDialog(matchedDriver, continuePay)
            }
            else -> continuePay.invoke()
        }
    }
    /**
     * Returned as a lambda so the same apply-and-pay flow can run directly or later from the
     * matched-driver dialog.
     */
    private fun continuePayAction(priceInfo: List<AddCategoryPriceCalcModelV3.PriceInfo>): () -> Unit = {
        applyAddCategory(
            list = priceInfo,
            complete = {
                isPaying = false
                // 支付流程结束后，下次价格刷新时重置卡片
                pendingCardReset = true
                mVM.driverConsultList()
            },
            error = {
                addCategoryDialog.dismiss()
                mVM.addCategoryPriceCalculation()
            },
            success = {
                mVM.addCategoryPriceCalculation()
                matchedDriverDialog.dismiss(activity)
                delegate.binding().orderMatchingLayout.onAddCategorySuccess()
                refreshDialogPop(true)
                addCategoryDialog.dismiss()
                delegate.activity().refreshOrder(true)
                XLPayMonitor.reportPayBusinessResultCountByOrderCreate()
            })
    }

    /**
     * 展示匹配司机对话框
     * @param driver 匹配的司机
     * @param continuePay 继续支付回调
     */
    private fun showMatchedDriverDialog(
        driver: DriverConsultVOList,
        continuePay: () -> Unit
    ) {
        // Accepting the driver closes both dialogs and completes the consult instead of paying;
        // the completion call is made only when the driver has a consultId.
        matchedDriverDialog.apply {
            setOnAcceptDriver { driverInfo ->
                dismiss(activity)
                addCategoryDialog.dismiss()
                driverInfo?.consultId?.let { consultId ->
                    mVM.userCompleteConsult(
                        consultId,
                        "加价成功，行程结束需支付给车主～"
                    )
                }
            }
            // Continuing closes this dialog first, then runs the deferred apply-and-pay flow.
            setOnContinuePay {
                dismiss(activity)
                continuePay()
            }
            show(
                activity,
                mBinding.root,
                driver,
                "有更低价的车主，选择可立即同行",
                "立即同行"
            )
        }
    }


    private fun applyAddCategory(
        list: List<AddCategoryPriceCalcModelV3.PriceInfo>,
        complete: () -> Unit,
        error: () -> Unit,
        success: () -> Unit
    ) {
        // Every response is reported to the pay monitor before branching on ret.
        mVM.applyAddCategory(list) { ret, msg, data ->
            XLPayMonitor.reportPayUrlReport("apply.edit.order.category", ret, msg ?: "", XLPayMonitor.XLPayScene.AddCategory)

            when (ret) {
                // On ret 0, items that need payment go to the cashier; otherwise success and
                // complete run right away. A null data body runs neither.
                0 -> {
                    data?.let {
                        if (it.needPay == true) {
                            payAddCategory(it, complete, success)
                        } else {
                            showSuccessMessage(
                                delegate.activity(), "成功追加${list.size}个车型，加速呼叫中"
                            )
                            success()
                            complete()
                        }
                    }
                }

                // 这4个错误码使用同样的提示
                in listOf(30215, 30216, 30219, 30222) -> {
                    error()
                    complete()
                    showWarnMessage(delegate.activity(), "抱歉，周围暂无此车型的车主啦～")
                }

                else -> {
                    error()
                    complete()
                    showWarnMessage(delegate.activity(), msg)
                }
            }
        }
    }

    /**
     * 支付追加车型
     * @param data 返回（用于取消）需要
     */
    private fun payAddCategory(data: ApplyAddCategoryModel, onComplete: () -> Unit, onSuccess: () -> Unit) {
        // When the activity is gone it returns without calling onComplete, so isPaying keeps
        // whatever value it had.
        if (!ActivityUtils.isActivityAlive(delegate.activity())) return

        val orderUuid = mVM.orderInfoValue?.orderUuid
        val payToken = data.payToken
        // A missing order uuid or pay token ends the flow with a warning and complete, but without
        // the error callback that re-requests prices.
        if (orderUuid.isNullOrEmpty() || payToken.isNullOrEmpty()) {
            showWarnMessage(delegate.activity(), "支付异常")
            onComplete()
            return
        }

        // Set before pay so that any result callback can reset it through onComplete.
        isPaying = true
        payStrategy?.pay(
            scene = HllPayScene.AddCategory,
            hasPrePay = data.showCashier == "3",
            orderUuids = payParamList(delegate.vm().orderInfoValue),
            payToken = data.payToken ?: return,
            tag = "hll_add_category_pay_result",
            callback = object : HllPayResultCallback {
                // Each path runs onComplete last; success also runs onSuccess first, which
                // dismisses dialogs and refreshes the order.
                override fun success() {
                    showSuccessMessage(delegate.activity(), "支付成功")
                    onSuccess()
                    onComplete()
                }

                override fun cancel(code: Int) {
                    // Cancel and unknown both withdraw the pending apply record, but only when
                    // applyEditNo is not blank.
                    data.applyEditNo?.ifBlank { null }?.let {
                        mVM.cancelAddCategory(it,"用户放弃支付")}
                    onComplete()
                }

                override fun unknown(code: Int) {
                    data.applyEditNo?.ifBlank { null }?.let { mVM.cancelAddCategory(it,"用户放弃支付") }
                    onComplete()
                }
            })
    }

    /**
     * Reads the selection from whichever surface is active: the dialog while it is showing,
     * otherwise the inline view. Dialog items are cast back from CategoryItemVO.data, which
     * toCategoryItemVO fills with the PriceInfo.
     */
    private fun getSelectedPriceInfos(): List<AddCategoryPriceCalcModelV3.PriceInfo> {
        return if (addCategoryDialog.isShowing()) {
            addCategoryDialog.getSelectedItems()
                .mapNotNull { it.data as? AddCategoryPriceCalcModelV3.PriceInfo }
        } else {
            additionalView.getSelectedItem()
        }
    }

    /**
     * Both reporters pass additionalShowPriceAt by reference, so the sensor reads price text from
     * the surface that is visible at report time.
     */
    private fun reportPriceCategoriesForAdditional() {
        PriceCheckSensor.reportPriceCategoriesV3(
            mVM.addCategoryPriceCalcV3?.priceCalcId,
            fromSource = "addCate",
            priceInfoList = mVM.canDisplayPriceCalc,
            showPriceAt = this@OrderMatchingAddCategoryStrategy::additionalShowPriceAt
        )
    }

    private fun reportChangeCategoriesForAdditional() {
        PriceCheckSensor.reportChangeCategoriesV3(
            mVM.addCategoryPriceCalcV3?.priceCalcId,
            fromSource = "addCate",
            priceInfoList = mVM.canDisplayPriceCalc,
            showPriceAt = this@OrderMatchingAddCategoryStrategy::additionalShowPriceAt
        )
    }

    /**
     * Diffs the new selection against lastSelectItems by category. If the last selection was [A,
     * B] and the new one is [B, C], it sends one check event for C and one uncheck event for A.
     * Every event carries the full new title list. The caller updates lastSelectItems afterwards.
     */
    private fun trackCardItemChecked(selectedItems: List<AddCategoryPriceCalcModelV3.PriceInfo>) {
        val requestBasicNo = mVM.orderUuid.value
        if (requestBasicNo.isNullOrBlank()) return

        val orderInfo = mVM.orderInfoValue
        val cardType = mVM.canAddCategoryShow()
        val moduleName = mVM.addCategoryTitle
        val priceList = selectedItems.map { it.title ?: "" }

        // 新增勾选
        selectedItems.forEach { priceInfo ->
            if (lastSelectItems.none { it.isSameCategory(priceInfo) }) {
                trackWaitPageClick("勾选${priceInfo.title}", orderInfo, canAddCategoryShow = cardType, addCategoryTitle = moduleName, detailAdditionalName = priceList)
            }
        }

        // 取消选中
        lastSelectItems.forEach { priceInfo ->
            if (selectedItems.none { it.isSameCategory(priceInfo) }) {
                trackWaitPageClick("取消勾选${priceInfo.title}", orderInfo, canAddCategoryShow = cardType, addCategoryTitle = moduleName, detailAdditionalName = priceList)
            }
        }
    }

    /**
     * Registered as the dialog's popup click handler. It always reads the dialog's selection, and
     * does nothing when there is no order info.
     */
    fun reportAdditionalPopupClick(btnName: String) {
        val orderInfo = mVM.orderInfoValue ?: return
        val selectedPrices = addCategoryDialog.getSelectedItems()
            .mapNotNull { it.data as? AddCategoryPriceCalcModelV3.PriceInfo }

        trackAdditionalPopupClick(
            moduleName = btnName,
            orderUuids = orderSceneList(orderInfo),
            requestBasicNo = orderInfo.requestBasicNo ?: "",
            categoryNameList = selectedPrices.map { it.title ?: "" },
            orderSelectSubtypeList = selectedPrices.map { it.orderSubType ?: "" }
        )
    }

    /**
     * Index-based lookup of the price text in the dialog or the inline view, matching the source
     * used by getSelectedPriceInfos.
     */
    private fun additionalShowPriceAt(index: Int): String =
        if (addCategoryDialog.isShowing()) {
            addCategoryDialog.getShowPriceTextAt(index)
        } else {
            additionalView.getCategoryShowPriceText(index)
        }

    private fun updateAddCategoryView() {
        // While the order-locked animation is playing, the inline view is hidden and not rebuilt.
        if (mBinding.orderMatchingLayout.isOrderLockedAnimShowing()) {
            additionalView.gone()
            return
        }

        val priceInfoList = mVM.canDisplayPriceCalc
        // Rebuilds the inline view with multi-select on; the initial selection keeps what the user
        // had picked when those categories are still offered.
        additionalView.initialize(
            items = priceInfoList,
            defaultSelected = defaultPriceInfoIndex(priceInfoList),
            multiSelected = true,
            selectInfo = {
                trackCardItemChecked(it)
                updateTitleAndButtonText()
                this@OrderMatchingAddCategoryStrategy.reportChangeCategoriesForAdditional()
                lastSelectItems = it
            },
            mapper = this::toCategoryItemVO
        )
        additionalView.canVisible()
        // Exposure is tracked only if canVisible actually left the view visible.
        if (additionalView.visibility == View.VISIBLE) {
            trackAdditionalExpo(
                mVM.orderInfoValue?.let { orderSceneList(it) },
                productType = orderSceneText(mVM.orderInfoValue),
                categoryNameList = priceInfoList.map { it.title ?: "" },
                orderSelectSubtypeList = priceInfoList.filter { it.defaultSelected() }
                    .map { it.title ?: "" },
                requestBasicNo = mVM.orderInfoValue?.requestBasicNo ?: ""
            )
        }

        updateTitleAndButtonText()
        // Takes the new baseline for the next selection diff.
        lastSelectItems = getSelectedPriceInfos()
    }

    private fun updatePriceEstimate() {
        // With nothing selected, the range covers every displayable item. Each item uses
        // userExtraFee, falling back to realPayFee. For fees 300, 500 and 900 the range is 300 to
        // 900.
        val selectedItems = getSelectedPriceInfos().ifEmpty {
            mVM.canDisplayPriceCalc
        }
        val prices = selectedItems.mapNotNull { it.userExtraFee ?: it.realPayFee }
        if (prices.isEmpty()) return

        val minPrice = prices.minOrNull() ?: return
        val maxPrice = prices.maxOrNull() ?: return

        val prefix = getEstimatePricePrefix(selectedItems)
        additionalView.updatePriceEstimate(minPrice, maxPrice, prefix)
    }

    private fun getEstimatePricePrefix(priceInfos: List<AddCategoryPriceCalcModelV3.PriceInfo>): String {
        val orderInfo = mVM.orderInfoValue
        val isPaySuccess = (orderInfo != null && orderInfo.billPayStatus == BillPayStatus.PAY_SUCCESS.value)

        // With several items the prefix is fixed text; a single item uses its own display text,
        // with "还需" added when the bill is already paid.
        if (priceInfos.size > 1) {
            return if (isPaySuccess) "还需" else "预估"
        }

        val cityId = mVM.orderInfoValue?.addrInfo?.firstOrNull()?.cityId?.toIntOrNull()
        val text = priceInfos.firstOrNull()?.let { it.getPriceDisplayText(cityId, mVM.isDowngrade()) } ?: "预估"
        return if (isPaySuccess) "${text}还需" else text
    }

    /**
     * Picks the initial selection in order of priority. First come the indices of categories
     * already selected, or of the new defaults when nothing is selected. Next come the indices of
     * the new list's defaults. Otherwise index 0 is used. For a new list [A, B, C]: with B
     * selected it returns {1}; with only a vanished D selected and C as the default it returns
     * {2}.
     */
    private fun defaultPriceInfoIndex(newPriceInfos: List<AddCategoryPriceCalcModelV3.PriceInfo>): Set<Int> {
        if (newPriceInfos.isEmpty()) return emptySet()

        val newSelectedIndices = mutableSetOf<Int>()
        val newDefault = newPriceInfos.filter { it.defaultSelected() }
        val oldDefaultSelectedIndices = mutableSetOf<Int>()
        val oldSelected = getSelectedPriceInfos().ifEmpty { newDefault }

        newPriceInfos.forEachIndexed { index, item ->
            if (oldSelected.any { it.isSameCategory(item) }) {
                newSelectedIndices.add(index)
            }

            if (newDefault.any { it.isSameCategory(item) }) {
                oldDefaultSelectedIndices.add(index)
            }
        }
        return when {
            newSelectedIndices.isNotEmpty() -> newSelectedIndices
            oldDefaultSelectedIndices.isNotEmpty() -> oldDefaultSelectedIndices
            else -> setOf(0)
        }
    }

    private fun showAddCategoryDialog(priceInfoList: List<AddCategoryPriceCalcModelV3.PriceInfo>) {
        // The dialog opens only for a non-empty list, in the matching status, and while the order
        // lock is not active.
        if (priceInfoList.isEmpty()) return
        if (mVM.orderStatus.value != OrderStatus.MATCHING.value) return

        if (OrderLockManager.isLocking) return

        val checkableItems = mapToDialogCheckableItems(priceInfoList)

        addCategoryDialog.setOnPopupClick(this::reportAdditionalPopupClick)

        // 弹窗已显示时直接更新
        if (addCategoryDialog.isShowing()) {
            addCategoryDialog.updateItems(checkableItems, defaultPriceInfoIndex(priceInfoList))
        } else {
            addCategoryDialog.show(
                anchor = mBinding.root,
                context = delegate.activity(),
                items = checkableItems,
                defaultSelectedIndex = defaultPriceInfoIndex(priceInfoList),
                title = "追加车型，更快应答",
                buttonText = getAddButtonText(true),
                multiSelected = true,
                subtitle = "订单价格以实际被接单的车型为准",
                onAllSelectedChanged = {
                    addCategoryDialog.setProtocolContent(mVM.addCategoryProtocolInfo,
                        getSelectedPriceInfos().collectSignPlatforms())
                    addCategoryDialog.updateButtonText(getAddButtonText())
                },
                onBtnClickListener = { items ->
                    val selectedInfos = items.mapNotNull { it.data as? AddCategoryPriceCalcModelV3.PriceInfo }
                    readyPay(selectedInfos)

                    online("click addCategory selectedCount=" + selectedInfos.size)
                }
            )

            additionalPopupExpo(
                orderList = mVM.orderInfoValue?.let { orderSceneList(it) } ?: emptyList(),
                categoryNameList = priceInfoList.map { it.title ?: "" },
                requestBasicNo = mVM.getRequestBasicNo()
            )

            // Registered after show, so selection changes made in the dialog keep the protocol
            // text and button label in step.
            addCategoryDialog.setOnSelectionChanged {
                this.reportChangeCategoriesForAdditional()
                addCategoryDialog.setProtocolContent(mVM.addCategoryProtocolInfo, getSelectedPriceInfos().collectSignPlatforms())
                addCategoryDialog.updateButtonText(getAddButtonText())
            }
        }
        // Refreshed on every call so that updated items carry matching protocol content.
        addCategoryDialog.setProtocolContent(mVM.addCategoryProtocolInfo, getSelectedPriceInfos().collectSignPlatforms())
    }

    private fun getAddButtonText(isDefaultCheck: Boolean = false): String {
        // Needing a signature takes priority over the prepay label; the prepay label depends on
        // the order's pay strategy, not on the items.
        val selectedItems = if (isDefaultCheck) {
            mVM.canDisplayPriceCalc.filter { it.defaultSelected() }
        } else {
            getSelectedPriceInfos().ifEmpty {
                mVM.canDisplayPriceCalc
            }
        }

        val needSign = selectedItems.any { it.isNeedSignProtocol.isTrue() }
        if (needSign) {
            return "同意协议并追加"
        }

        val prepay = mVM.orderInfoValue?.payStrategy?.isAddCategoriePrepay() == true
        return if (prepay) "追加并支付" else "立即追加"
    }

    private fun updateTitleAndButtonText() {
        updatePriceEstimate()

        var selectedItems = getSelectedPriceInfos()

        if (selectedItems.isEmpty()) {
            selectedItems = mVM.canDisplayPriceCalc.filter { it.defaultSelected() }
        }

        val needSign = selectedItems.any { it.isNeedSignProtocol.isTrue() }

        val protocolPlatform = mVM.addCategoryProtocolInfo?.protocolName.orEmpty()
        val protocolText = "我已阅读并同意平台《$protocolPlatform》"

        // Underlines the bracketed protocol name including both brackets; with an empty name the
        // span covers just the two brackets.
        val spannable = SpannableString(protocolText).apply {
            val start = protocolText.indexOf("《")
            val end = protocolText.indexOf("》") + 1

            if (start >= 0 && end > start) {
                setSpan(
                    UnderlineSpan(),
                    start,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        additionalView.updateEstimateButton(
            hasNeedSignProtocol = needSign,
            buttonText = getAddButtonText(),
            spannableString = spannable
        )
    }

    private fun mapToDialogCheckableItems(
        items: List<AddCategoryPriceCalcModelV3.PriceInfo>?
    ): List<CategoryItemVO> {
        // A null list maps to an empty list.
        return items?.map { toCategoryItemVO(it) }.orEmpty()
    }

    private fun toCategoryItemVO(priceInfo: AddCategoryPriceCalcModelV3.PriceInfo): CategoryItemVO {
        // The price in fen falls back from userExtraFee to realPayFee to 0. Once the bill is paid,
        // the label becomes "还需" for every item.
        val realPay = priceInfo.userExtraFee ?: priceInfo.realPayFee ?: 0L
        val orderInfo = mVM.orderInfoValue
        val isPaySuccess = (orderInfo != null && orderInfo.billPayStatus == BillPayStatus.PAY_SUCCESS.value)

        val cityId = mVM.orderInfoValue?.addrInfo?.firstOrNull()?.cityId?.toIntOrNull()

        val priceText = if (isPaySuccess) "还需" else priceInfo.getPriceDisplayText(cityId, mVM.isDowngrade())

        val rideGoldState = priceInfo.getRideGoldLabelState()
        val labelState = priceInfo.getDiscountLabelState()

        return CategoryItemVO(
            iconUrl = priceInfo.icon,
            name = priceInfo.title.orEmpty(),
            subtitle = priceInfo.introduce,
            priceLabel = priceText,
            priceFen = realPay,
            rideGoldText = if (rideGoldState.showLabel) rideGoldState.text else null,
            discountTagText = if (labelState.showLabel) labelState.text else null,
            tagTitle = priceInfo.tagTitle,
            tagTitleColor = priceInfo.tagTitleColor,
            data = priceInfo
        )
    }

    override fun targetStatus(): List<Int> {
        return listOf(OrderStatus.MATCHING.value)
    }

    /**
     * 刷新追加车型弹窗的倒计时，reset 为 true 时重新计时
     */
    fun refreshDialogPop(reset: Boolean = false) {
        // The popup countdown runs only when there is order info.
        val orderInfo = mVM.orderInfoValue ?: return

        // Matching the id stored after a popup has been shown means this order already had its
        // popup, so pending tasks are cancelled instead.
        if (XlNewKv.getStringCommon("EXPRESS_TRAIN_V2_GUIDE_POP") == orderInfo.resolveOrderOnlyId()) {
            handle.removeCallbacksAndMessages(null)
            return
        }

        // The order's own delay in seconds takes priority over the general config; a negative
        // value turns the popup off without cancelling earlier tasks.
        val guideCarTypePopupDelyTime =
            orderInfo.guideCarTypePopupDelayTime ?: GeneralConfigManager.addCategoryWaitTime()
        if (guideCarTypePopupDelyTime < 0) return

        fun getInitTime(): Long? {
            // The start time is stored per order so the countdown survives leaving and reentering
            // the page; a stored 0 counts as no value.
            val valueCommon = XlNewKv.getLongCommon("FIRST_INTO_WAITING" + mVM.orderInfoValue.resolveOrderOnlyId()).takeIf {
                it != 0L
            }

            return valueCommon
        }

        // A reset, as after a successful add, restarts the countdown from now and overwrites the
        // stored start time.
        initTime = if (reset) {
            System.currentTimeMillis().apply {
                XlNewKv.putCommon("FIRST_INTO_WAITING" + mVM.orderInfoValue.resolveOrderOnlyId(), this)
            }
        } else {
            getInitTime() ?: run {
                System.currentTimeMillis().apply {
                    XlNewKv.putCommon("FIRST_INTO_WAITING" + mVM.orderInfoValue.resolveOrderOnlyId(), this)
                }
            }
        }

        handle.removeCallbacksAndMessages(null)
        DevLog.log("RideShareWaitingActivity", "延迟计价 delayTime:$guideCarTypePopupDelyTime")
        // Remaining wait in ms. A 30 s delay with 12000 ms already passed gives 18000. Once the
        // elapsed time exceeds the delay the value is negative, so the task is due at once.
        val delayTime = (guideCarTypePopupDelyTime * 1000 - (System.currentTimeMillis() - initTime))

        // 使用统一的Handler执行延迟任务
        handle.postDelayed({
            showAddCategoryDialog(mVM.canDisplayPriceCalc)
            // Recorded only after the popup runs, which is the marker checked at the top of this
            // method.
            XlNewKv.putCommon("EXPRESS_TRAIN_V2_GUIDE_POP", orderInfo.resolveOrderOnlyId())
        }, delayTime.toLong())
    }

    /**
     * Cancels the pending countdown as well, so the dialog does not reopen by itself.
     */
    fun dismissAddCategoryDialog() {
        handle.removeCallbacksAndMessages(null)
        addCategoryDialog.dismiss()
    }

    /**
     * True until the first handleOrder call; it gates both the first polling request and the
     * polling in onStart.
     */
    private var isFirstHandleOrder = true

    override fun handle(vararg data: Any?) {}
    override fun handleOrder(orderInfo: OrderInfoModel) {
        // Leaving the matching status stops both timers and closes the dialog.
        if (orderInfo.orderStatus != OrderStatus.MATCHING.value) {
            handle.removeCallbacksAndMessages(null)
            priceCheckHandler.removeCallbacksAndMessages(null)
            addCategoryDialog.dismiss()
            return
        }
        if (isFirstHandleOrder) {
            isFirstHandleOrder = false
            orderInfoInit()
        }
        // Runs on every matching update, rescheduling the popup from the stored start time.
        refreshDialogPop(false)
    }

    override fun handleOtherStatus(orderInfo: OrderInfoModel) {

        // Clears the popup countdown and dialog only; the polling handler is left as it is.
        handle.removeCallbacksAndMessages(null)
        addCategoryDialog.dismiss()
    }

    /**
     * Overwritten by refreshDialogPop before it is read for the delay.
     */
    private var initTime: Long = System.currentTimeMillis()
    /**
     * Holds only popup countdown tasks; several paths clear it with
     * removeCallbacksAndMessages(null).
     */
    private val handle = Handler(Looper.getMainLooper())

    private fun orderInfoInit() {
        requestPriceCheck()
    }

    /**
     * Each price request schedules the next one from its callback, forming a polling chain that
     * continues until scheduleNextPriceCheck declines.
     */
    private fun requestPriceCheck() {
        mVM.addCategoryPriceCalculation(false) {
            scheduleNextPriceCheck()
        }
    }

    private fun scheduleNextPriceCheck() {
        // The chain stops while the app is in the background, when the interval is not positive,
        // when there is no order, or when the status is not matching. The interval is in seconds,
        // so 15 gives 15000 ms.
        if (!AppUtils.isAppForeground()) return

        val intervalMs = GeneralConfigManager.addCategoryPricePollingS() * 1000L
        if (intervalMs <= 0L) return

        val orderInfo = mVM.orderInfoValue ?: return
        if (orderInfo.orderStatus != OrderStatus.MATCHING.value) return

        priceCheckHandler.apply {
            // Clears any queued check first, so only one pending check exists at a time.
            removeCallbacksAndMessages(null)
            postDelayed(
                { requestPriceCheck() },
                intervalMs
            )
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // 从第一次handle之前，不进行轮询请求
        if (isFirstHandleOrder) return

        // On return to foreground, polling restarts only while the order is in a target status.
        mVM.orderInfoValue?.let { orderInfo ->
            if (!targetStatus().contains(orderInfo.orderStatus)) return

            requestPriceCheck()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        // Drops the pending check; onStart starts a new chain.
        priceCheckHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Both timers and both dialogs are cleared before the superclass teardown.
        handle.removeCallbacksAndMessages(null)
        priceCheckHandler.removeCallbacksAndMessages(null)
        addCategoryDialog.dismiss()
        matchedDriverDialog.dismiss(activity)
        super.onDestroy(owner)
    }

    /**
     * Always INIT for this strategy.
     */
    override val phase: MainPhase get() = MainPhase.INIT
}
