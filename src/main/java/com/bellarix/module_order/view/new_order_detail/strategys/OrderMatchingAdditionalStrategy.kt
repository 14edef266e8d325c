/*
 * Drives the add-category card and popup shown while an order is in the matching status, where
 * extra vehicle categories can be added to the order and paid for. Two view-model results are
 * observed: the price calculation, which refreshes the card, the price estimate and an open
 * dialog, and the apply-edit result, which hands a successful apply to the pay strategy and
 * requests prices again when payment ends. handleOrder starts price recalculation and schedules
 * the automatic popup on a main-thread handler. showAdditionalCategoryDialog gates the popup on
 * order locking, ongoing payments, other dialogs, price data, elapsed time and a per-order key
 * kept in XlNewKv. Selection is read from the dialog while it is showing and from the card
 * otherwise.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.R
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.additionalPopupExpo
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModel
import com.bellarix.lib_common_base.model.AddCategoryPriceInfo
import com.bellarix.lib_common_base.model.ApplyEditOrderCategoryModel
import com.bellarix.lib_common_base.model.CategoryItemVO
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.categoryNameList
import com.bellarix.lib_common_base.model.isDefaultSelected
import com.bellarix.lib_common_base.model.isSameOrder
import com.bellarix.lib_common_base.model.orderStatusName
import com.bellarix.lib_common_base.model.orderUuidList
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.dialog.AddMultiCategoryDialog
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager
import com.bellarix.module_order.view.new_order_detail.trackWaitPageClick
import com.bellarix.module_order.view.new_order_detail.trackWaitPageExpo
import com.bellarix.module_order.view.new_order_detail.trackAdditionalExpo
import com.bellarix.module_order.widget.multicategory.getDiscountLabelState
import com.bellarix.module_order.widget.multicategory.getRideGoldLabelState
import com.bellarix.module_order.widget.OrderMatchingAdditionalView
import com.bellarix.module_order.widget.showWarnToast

/**
 * Sibling strategies (pay, dialog manager, order matching) are looked up from the activity's
 * strategyManager on every use, and any of them may come back null.
 */
class OrderMatchingAdditionalStrategy(val delegate: IOrderDetailDelegate): INewOrderDetailStrategy(), OrderObserver {

    /**
     * A null result makes handleAddCategoryPay call its completion callback immediately, without
     * paying.
     */
    private fun getPayStrategy(): OrderDetailPayStrategy? {
        return delegate.activity().strategyManager.obtainSpecific(OrderDetailPayStrategy::class.java)
    }

    val mBinding: ActivityOrderDetailNewBinding
        get() = delegate.binding()


    /**
     * Resolved through the binding on each access, so it always points at the card inside the
     * current orderMatchingLayout.
     */
    val additionalView: OrderMatchingAdditionalView
        get():OrderMatchingAdditionalView {
            return mBinding.orderMatchingLayout.additionalView()
        }

    /**
     * Holds the last isNeedExpressTrainGuideEntrance value for which a price calculation finished.
     * It starts null and is only set in the completion callback, so repeated handleOrder calls
     * before that callback runs request the calculation again.
     */
    private var changePriceStatus: Boolean? = null

    private fun getDialogManagerStrategy(): DialogManagerStrategy? {
        return delegate.activity().strategyManager.obtainSpecific(DialogManagerStrategy::class.java)
    }

    private fun getOrderMatchingStrategy(): OrderMatchingStrategy? {
        return delegate.activity().strategyManager.obtainSpecific(OrderMatchingStrategy::class.java)
    }


    // 追加车型弹窗
    private val additionalDialog by lazy {
        AddMultiCategoryDialog(delegate.activity(), delegate.activity().lifecycleScope)
    }

    /**
     * Set true after the delayed runnable in refreshDialogPop tries to show the popup, and reset
     * to false when the dialog is dismissed.
     */
    internal var isAutoShow = false
    /**
     * Reference time for the popup delay; refreshDialogPop resets it right before it schedules.
     */
    private var initTime = System.currentTimeMillis()
    /**
     * Handler on the main looper; all of its callbacks are removed on dismiss, on leaving the
     * matching status and on destroy.
     */
    private val handle = Handler(Looper.getMainLooper())
    /**
     * Guarantees one unconditional price calculation on the first handleOrder, before the early
     * return for special orders.
     */
    private var isFirstHandleOrder = true
    /**
     * Set when the payment flow ends and consumed by the next successful price result, which then
     * resets bottomCardLayout.
     */
    internal var pendingCardReset = false
    /**
     * True from a successful apply until the payment flow completes; while true,
     * showAdditionalCategoryDialog returns early.
     */
    internal var hasAddCategoryPayShown = false

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun targetStatus(): List<Int> = listOf(OrderStatus.MATCHING.value)

    override fun handle(vararg data: Any?) {

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        val estimatePriceBinding = mBinding.estimatePriceBinding
        // Moves the estimate-price layout into the card's bottom area so the min–max estimate sits
        // under the category list.
        additionalView.addBottomLayout(estimatePriceBinding)
        // Any selection change on the card recomputes the estimate from the current selection.
        additionalView.onSelectedChangeListener = {
            updatePriceEstimate()
        }
        // The estimate button applies the current selection directly; click tracking only fires
        // when the order uuid is not blank.
        additionalView.setOnEstimatePriceClickListener({
            delegate.vm().applyEditOrderCategory(getCurrSelectedCategories())
            delegate.vm().takeIf { !it.orderUuid.value.isNullOrBlank() }?.let { vm ->
                trackWaitPageClick(
                    "追加并支付",
                    vm.orderInfoValue,
                    canAddCategoryShow = vm.canAddCategoryShow(),
                    addCategoryTitle = vm.addCategoryTitle,
                    detailAdditionalName = getCurrSelectedCategories().map { it.title ?: "" }
                )
            }
        })
        // On dismiss, pending auto-popup runnables are cancelled and prices are requested again,
        // so the card is rebuilt from fresh data after the popup closes.
        additionalDialog.setOnDismiss {
            isAutoShow = false
            handle.removeCallbacksAndMessages(null)
            delegate.vm().addCategoryPriceCalculation()
        }
        // Exposure is tracked for every non-null result before ret is checked. A ret of 0 with
        // priceChangedFlag 1 only shows the warning and returns, leaving the card and the dialog
        // untouched.
        delegate.vm().addCategoryPriceCalcModel.observe(owner, Observer { rs ->
            rs ?: return@Observer
            val addCategoryIcon = if(delegate.vm().isTransportCapacity()) "附近运力充足" else "附近运力不足"
            trackWaitPageExpo(addCategoryIcon, delegate.vm().orderInfoValue, delegate.vm(), rs.data as? AddCategoryPriceCalcModel)
            if (rs.ret == 0) {
                val data = rs.data as? AddCategoryPriceCalcModel
                if (data?.priceChangedFlag == 1) {
                    data.priceChangedMsg?.let {
                        delegate.activity().showWarnMessage(it)
                    }
                    return@Observer
                }
            }

            if (rs.ret == 0) {
                updateAddCategoryView()
                
                // 如果有待处理的卡片重置，在数据更新后执行（无论 showAddCategory 是否为 true 都要执行）
                if (pendingCardReset) {
                    pendingCardReset = false
                    // post defers the reset to a later main-thread pass, after
                    // updateAddCategoryView has re-initialized the card.
                    val bottomCardLayout = delegate.binding().bottomCardLayout
                    bottomCardLayout.post {
                        bottomCardLayout.reset()
                    }
                }
                
                // The dialog is refreshed after the card, so defaultPriceInfoIndex sees the
                // dialog's selection if the dialog is open.
                updateAdditionalDialogData(rs.data as? AddCategoryPriceCalcModel)
            } else if (rs.ret == 30243) {
                val message = rs.data as? String ?: return@Observer
                showWarnToast(delegate.activity(), message = message)
            }
        })
        
        // 观察追加车型申请结果
        delegate.vm().applyEditOrderCategory.observe(owner, Observer { rs ->
            rs ?: return@Observer
            when (rs.ret) {
                0 -> {
                    val data = rs.data as? ApplyEditOrderCategoryModel ?: return@Observer
                    // Payment is started only while the activity is alive; otherwise neither the
                    // flags nor the completion logic run.
                    if (ActivityUtils.isActivityAlive(delegate.activity())) {
                        hasAddCategoryPayShown = true
                        // The completion callback marks the card for reset, requests prices and
                        // clears hasAddCategoryPayShown so the popup may show again.
                        handleAddCategoryPay(data) {
                            // 支付流程结束
                            pendingCardReset = true
                            delegate.vm().addCategoryPriceCalculation()
                            hasAddCategoryPayShown = false
                        }
                    }
                }
                30219, 30222, 30215, 30216 -> {
                    delegate.activity().refreshOrder(false)
                    delegate.vm().addCategoryPriceCalculation()
                    (rs.data as? String)?.let { delegate.activity().showWarnMessage(it) }
                    additionalDialog.dismiss()
                }
                else -> {
                    (rs.data as? String)?.let { delegate.activity().showWarnMessage(it) }
                    additionalDialog.dismiss()
                }
            }
        })
    }

    /**
     * complete is called on each outcome shown here: no pay strategy, no payToken, success, cancel
     * and unknown. On success it runs after the order refresh and the dialog dismiss.
     */
    private fun handleAddCategoryPay(
        data: ApplyEditOrderCategoryModel,
        complete: () -> Unit
    ) {
        val payStrategy = getPayStrategy() ?: return complete()

        // 检查 payToken 是否存在
        val payToken = data.payToken ?: return complete()

        payStrategy.pay(
            scene = HllPayScene.AddCategory,
            hasPrePay = data.showCashier == "3",
            orderUuids = delegate.vm().orderInfoValue.orderUuidList(),
            payToken = payToken,
            tag = "hll_add_category_pay_result",
            callback = object : HllPayResultCallback {
                override fun success() {
                    delegate.activity().showSuccessMessage("支付成功")
                    delegate.activity().refreshOrder(false)
                    additionalDialog.dismiss()
                    mBinding.orderMatchingLayout.onAddCategorySuccess()
                    complete()
                }

                override fun cancel(code: Int) {
                    complete()
                }

                override fun unknown(code: Int) {
                    complete()
                }
            }
        )
    }

    /**
     * Reads addCategoryPriceCalcOrigin rather than the observed result. The card is initialized
     * even for an empty list and then shown or hidden. The selectInfo callback tracks differences
     * against lastSelectItems before overwriting it.
     */
    private fun updateAddCategoryView() {
        val data = delegate.vm().addCategoryPriceCalcOrigin ?: return
        val priceList = data.priceInfoList ?: emptyList()
        additionalView.initialize(
            priceList,
            defaultPriceInfoIndex(priceList),
            multiSelected = true,
            selectInfo = {
                trackCardItemChecked(it)
                updatePriceEstimate()
                lastSelectItems = it
            },
            mapper = ::toCategoryItemVO
        )
        // The card is shown only when there are price options and showAddCategory is exactly true.
        if (priceList.isNotEmpty() && data.showAddCategory == true) {
            additionalView.canVisible()
            updatePriceEstimate()
            // canVisible may still leave the card hidden, so exposure is tracked only when it is
            // actually visible.
            if (additionalView.visibility == View.VISIBLE) {
                val orderInfo = delegate.vm().orderInfoValue
                trackAdditionalExpo(
                    categoryName = orderInfo?.categoryNameList(),
                    orderStatus = orderInfo?.orderStatusName(),
                    additionalName = priceList.map { it.title ?: "" },
                    defaultName = priceList.filter { it.isDefaultSelected() }.map {
                        it.title ?: ""
                    },
                    requestBasicNo = delegate.vm().orderInfoValue?.requestBasicNo ?: ""
                )
            }
            // Sets the baseline that trackCardItemChecked compares the next selection against.
            lastSelectItems = getCurrSelectedCategories()
        } else {
            // 如果没有车型选项或 showAddCategory 为 false，隐藏加车卡片
            additionalView.setGone()
        }
    }

    /**
     * Previous card selection, compared with isSameOrder to detect items that were checked or
     * unchecked.
     */
    private var lastSelectItems = listOf<AddCategoryPriceInfo>()

    /**
     * Example: last selection [A, B] and new selection [B, C] send "勾选C" and "取消勾选A", and both
     * events carry the new title list [B, C]. Nothing is sent when the order uuid is null or
     * blank.
     */
    private fun trackCardItemChecked(items: List<AddCategoryPriceInfo>) {
        val orderUUid = delegate.vm().orderUuid.value
        if (orderUUid.isNullOrBlank()) return
        val addCategoryName = items.map { it.title ?: "" }
        items.forEach {
            if (lastSelectItems.none { last -> last.isSameOrder(it) }) {
                trackWaitPageClick(
                    "勾选${it.title}",
                    delegate.vm().orderInfoValue,
                    canAddCategoryShow = delegate.vm().canAddCategoryShow(),
                    addCategoryTitle = delegate.vm().addCategoryTitle,
                    detailAdditionalName = addCategoryName
                )
            }
        }
        lastSelectItems.forEach {
            if (items.none { now -> now.isSameOrder(it) }) {
                trackWaitPageClick(
                    "取消勾选${it.title}",
                    delegate.vm().orderInfoValue,
                    canAddCategoryShow = delegate.vm().canAddCategoryShow(),
                    addCategoryTitle = delegate.vm().addCategoryTitle,
                    detailAdditionalName = addCategoryName
                )
            }
        }
    }

    /**
     * Orders with lastDispatchType 1 or 2 that are marked isOldManAccessibleOrder stop here, after
     * the first-call calculation but before any popup logic.
     */
    override fun handleOrder(orderInfo: OrderInfoModel) {
        if (isFirstHandleOrder) {
            isFirstHandleOrder = false
            delegate.vm().addCategoryPriceCalculation()
        }

        if (orderInfo.lastDispatchType in listOf(1, 2) && orderInfo.isOldManAccessibleOrder == true) {
            return
        }


        // 判断是否需要重新计算价格
        if (changePriceStatus != orderInfo.isNeedExpressTrainGuideEntrance) {
            // 重新计算价格
            delegate.vm().addCategoryPriceCalculation(complete = {
                changePriceStatus = orderInfo.isNeedExpressTrainGuideEntrance
            })
            // 更新弹窗刷新逻辑
            refreshDialogPop(orderInfo)
        }
        showAdditionalCategoryDialog()
    }

    /**
     * 弹窗刷新逻辑
     */
    private fun refreshDialogPop(orderInfo: OrderInfoModel?) {
        // 弹窗刷新
        orderInfo ?: return
        // EXPRESS_TRAIN_V2_GUIDE_POP stores the uuid of the order whose auto popup already fired.
        // A match cancels pending callbacks instead of scheduling a new one.
        if (XlNewKv.getStringCommon("EXPRESS_TRAIN_V2_GUIDE_POP") != orderInfo.orderUuid) {
            initTime = System.currentTimeMillis()
            // The delay comes from the order's guideCarTypePopupDelayTime or, if that is null,
            // from config, and is treated as seconds. A negative value skips scheduling and leaves
            // existing callbacks in place.
            val delaySeconds = orderInfo.guideCarTypePopupDelayTime ?: GeneralConfigManager.addCategoryWaitTime()
            if (delaySeconds >= 0) {
                handle.removeCallbacksAndMessages(null)
                val remindOverTime = delaySeconds * 1000L
                val runnable = Runnable {
                    // 再次计算
                    delegate.vm().addCategoryPriceCalculation(complete = {
                        showAdditionalCategoryDialog()
                        isAutoShow = true
                        XlNewKv.putCommon("EXPRESS_TRAIN_V2_GUIDE_POP", orderInfo.orderUuid)
                    })
                }
                // initTime was just reset, so the delay is about delaySeconds × 1000 ms; for 5
                // that is about 5000 ms. The runnable recalculates prices and then calls
                // showAdditionalCategoryDialog, whose gates still apply, before setting isAutoShow
                // and saving the uuid.
                handle.postDelayed(runnable, remindOverTime - (System.currentTimeMillis() - initTime))
            }
        } else {
            handle.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Leaving the matching status cancels scheduled popups and closes the dialog.
     */
    override fun handleOtherStatus(orderInfo: OrderInfoModel) {
        handle.removeCallbacksAndMessages(null)
        additionalDialog.dismiss()
    }

    /**
     * Callbacks are removed first so no delayed runnable touches the view model or views after
     * destruction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        handle.removeCallbacksAndMessages(null)
        super.onDestroy(owner)
    }

    /**
     * 关闭加车弹窗
     */
    fun dismissAdditionalDialog() {
        additionalDialog.dismiss()
    }

    /**
     * Beyond the listed conditions, only options with a positive realPayFee are offered. The
     * per-order key is saved before showing, so later calls for the same order return early.
     */
    internal fun showAdditionalCategoryDialog() {
        // 满足以下条件才显示：
        // 1. 订单未锁定成功
        // 2. 没有正在进行加车支付
        // 3. 没有弹出感谢费弹框
        // 4. 非服务费正在支付中
        // 5. 没有弹出 "是否取消"弹框
        // 6. 有加车显示开关
        // 7. 有需付费的车型选项
        // 8. 弹框当前未展示
        // 9. 距离下单超过了配置时长
        // 10. 本次订单没展示过
        if (OrderLockManager.isSuccessful()) return
        if (hasAddCategoryPayShown) return
        if (delegate.binding().orderMatchingLayout.isThankFeeDialogShowing()) return
        if (getOrderMatchingStrategy()?.isServiceFeePaying == true) return
        if (getDialogManagerStrategy()?.isOrderCancelDialogShowing() == true) return
        val data = delegate.vm().addCategoryPriceCalcOrigin ?: return
        if (data.showAddCategory != true) return
        val priceList = data.priceInfoList ?: return
        if (priceList.isEmpty()) return // 无车型选项
        // A null realPayFee counts as 0, so such options are excluded as free.
        val priceListNotFree = priceList.filter { (it.realPayFee ?: 0) > 0 }
        if (priceListNotFree.isEmpty()) return
        if (additionalDialog.isShowing()) return
        // A null orderTime counts as 0. The popup is blocked while orderTime plus the configured
        // wait time is still after Aerial.currentTime().
        if ((orderTime() ?: 0L) + GeneralConfigManager.addCategoryWaitTime() > Aerial.currentTime()) return
        val orderInfo = delegate.vm().orderInfoValue ?: return
        // Compares every uuid of the order with the single saved key; any match blocks the popup.
        if (!canShowAdditionalDialog(orderInfo.orderUuidList())) return
        val orderId = orderInfo.resolveOrderOnlyId() ?: return

        val title = ResUtil.getString(R.string.i18n_order_matching_add_category_title)

        // The order is marked as shown before the dialog opens, so a failed show still counts for
        // this order.
        saveAdditionalDialog(orderId)
        val categoryList = orderInfo.categoryNameList() ?: emptyList()
        val additionalName = priceListNotFree.map { it.title ?: "" }
        additionalPopupExpo(
            orderList = orderInfo.orderUuidList(),
            categoryNameList = categoryList + additionalName,
            requestBasicNo = delegate.vm().getRequestBasicNo()
        )
        // Popup click tracking reads the dialog's selection at click time and maps it back to
        // price infos through each item's data field.
        additionalDialog.setOnPopupClick {
            val selectedItems = additionalDialog.getSelectedItems().mapNotNull { it.data as? AddCategoryPriceInfo }
            additionalPopupClick(it, orderId, selectedItems)
        }
        additionalDialog.show(
            anchor = delegate.binding().root,
            context = delegate.activity(),
            items = priceListNotFree.mapToDialogCheckableItems(),
            defaultSelectedIndex = defaultPriceInfoIndex(priceListNotFree),
            title = title,
            buttonText = "追加并支付",
            onBtnClickListener = {
                val items = it.mapNotNull { it.data as? AddCategoryPriceInfo }
                if (items.isNotEmpty()) {
                    delegate.vm().applyEditOrderCategory(items.toMutableList())
                }
            }
        )


    }

    // 默认选中的车型
    private fun defaultPriceInfoIndex(newPriceInfos: List<AddCategoryPriceInfo>): Set<Int> {
        // Example: new list [A, B, C] with A flagged default and current selection [C] gives {2}.
        // A selection such as [D] that is not in the list falls back to the default flags, giving
        // {0}. With no flagged item either, the result is {0}. An empty list gives an empty set.
        if (newPriceInfos.isEmpty()) return emptySet()
        val newDefault = mutableSetOf<Int>()
        val priceMsgDefaultIndex = newPriceInfos.filter { it.isDefaultSelected() }
        val priceMsgDefaultIndexTemp = mutableSetOf<Int>()
        val currSelected = getCurrSelectedCategories()
        val items = if(currSelected.isEmpty()) priceMsgDefaultIndex else currSelected
        newPriceInfos.forEachIndexed { index, item ->
            if (items.any { it.isSameOrder(item)}) {
                newDefault.add(index)
            }
            if (priceMsgDefaultIndex.any { it.isSameOrder(item)}) {
                priceMsgDefaultIndexTemp.add(index)
            }
        }
        // 无匹配时使用默认选中项，否则选择第一个
        if (newDefault.isEmpty()) {
            return priceMsgDefaultIndexTemp.ifEmpty { setOf(0) }
        }
        return newDefault
    }

    /**
     * 获取当前选中的车型信息
     */
    private fun getCurrSelectedCategories(): List<AddCategoryPriceInfo> {
        // updatePriceEstimate, the estimate button and defaultPriceInfoIndex all read the
        // selection here, so the dialog's selection takes priority whenever it is showing.
        return if (additionalDialog.isShowing()) {
            // 弹窗显示时，从弹窗获取选中的车型
            additionalDialog.getSelectedItems().mapNotNull { it.data as? AddCategoryPriceInfo }
        } else {
            // 弹窗未显示时，从卡片获取选中的车型
            additionalView.getSelectedItem()
        }
    }

    /**
     * 更新弹窗数据
     */
    private fun updateAdditionalDialogData(model: AddCategoryPriceCalcModel?) {
        // 从数据模型获取最新的车型信息
        val currentPriceInfoList = model?.priceInfoList?.filter { (it.realPayFee ?: 0) > 0 }
        
        // 如果没有车型选项或不符合追加车型条件，隐藏弹窗
        if (model?.showAddCategory != true || currentPriceInfoList.isNullOrEmpty() || OrderLockManager.isLocking == true) {
            additionalDialog.dismiss()
            return
        }
        
        // 更新弹窗数据
        additionalDialog.updateItems(
            data = currentPriceInfoList.mapToDialogCheckableItems(),
            defaultSelectedIndex = defaultPriceInfoIndex(currentPriceInfoList)
        )
    }

    /**
     * A null receiver gives an empty list instead of failing.
     */
    private fun List<AddCategoryPriceInfo>?.mapToDialogCheckableItems(): List<CategoryItemVO> {
        return this?.map {
            toCategoryItemVO(it)
        } ?: emptyList()
    }

    /**
     * A null realPayFee becomes 0. Label texts are passed only when their showLabel flag is set.
     * The source price info is stored in data, which is how selections are mapped back with `data
     * as? AddCategoryPriceInfo`.
     */
    private fun toCategoryItemVO(priceInfo: AddCategoryPriceInfo): CategoryItemVO {
        val price = priceInfo.realPayFee ?: 0L
        val rideGoldLabel = priceInfo.getRideGoldLabelState()
        val discountLabel = priceInfo.getDiscountLabelState(false)
        return CategoryItemVO(
            iconUrl = priceInfo.icon,
            name = priceInfo.title ?: "",
            subtitle = priceInfo.introduce,
            priceLabel = "还需",
            priceFen = price,
            rideGoldText = if (rideGoldLabel.showLabel) rideGoldLabel.text else null,
            discountTagText = if (discountLabel.showLabel) discountLabel.text else null,
            tagTitle = priceInfo.tagTitle,
            tagTitleColor = priceInfo.tagTitleColor,
            data = priceInfo
        )
    }

    private fun updatePriceEstimate() {
        // When nothing is selected, the estimate falls back to the options flagged default in
        // addCategoryPriceCalcOrigin. Items with a null realPayFee are skipped.
        val items = getCurrSelectedCategories().takeIf { it.isNotEmpty() } ?: delegate.vm().addCategoryPriceCalcOrigin?.priceInfoList?.filter { it.isDefaultSelected() }

        val prices = items?.mapNotNull { it.realPayFee }
        if (prices.isNullOrEmpty()) return

        // Example: fees [1200, 800, 1500] pass min 800 and max 1500 to the card with the "还需"
        // label.
        val minPrice = prices.minOrNull()
        val maxPrice = prices.maxOrNull()
        if (minPrice == null || maxPrice == null) return
        additionalView.updatePriceEstimate(minPrice, maxPrice, "还需")
    }

    /**
     * 获取不同环节的时间
     */
    private fun orderTime(): Long? {
        // Without order info the result is 0. For lastDispatchType 1 or 2 it uses
        // editOrderStatusTime, falling back to createTime when that is empty. Otherwise it uses
        // addCategoryPayTime, then payTime, then createTime.
        val o = delegate.vm().orderInfoValue ?: return 0L
        return if (o.lastDispatchType in listOf(1, 2)) {
            if (o.editOrderStatusTime.isEmpty()) {
                // 兜底
                o.createTime.parseLongOrZero()
            } else {
                o.editOrderStatusTime.parseLongOrZero()
            }
        } else {
            o.addCategoryPayTime
                ?: if (o.payTime.isEmpty()) {
                    o.createTime.parseLongOrZero()
                } else {
                    o.payTime.parseLongOrZero()
                }
        }
    }

    private fun additionalPopupClick(
        moduleName: String,
        orderUuid: String,
        selectedItems: List<AddCategoryPriceInfo>
    ) {
        // Sends the additional_popup_click event with the clicked module, the order id, the
        // selected titles and subtypes; default_apply_express is always 1.
        CommonSensor.Builder()
            .putParams("module_name", moduleName) // 点击模块
            .putParams("order_uuid", orderUuid)
            .putParams("request_basic_no", delegate.vm().getRequestBasicNo())
            .putParams("popup_name", "追加车型弹窗") // 弹窗名称
            .putParams("category_name_list", selectedItems.map { it.title }) // 车型名称
            .putParams("order_select_subtype_list", selectedItems.map { it.orderSubType }) // 车型CODE
            .putParams("default_apply_express", 1) // 是否默认拉快车
            .build("additional_popup_click")
            .track()

    }

    private fun saveAdditionalDialog(orderUuid: String) {
        // A single shared key holds one id, so showing the popup for a later order overwrites the
        // earlier value.
        XlNewKv.putCommon(KEY_ADDITIONAL_DIALOG, orderUuid)
    }

    /**
     * Returns true when none of the given uuids equals the saved value.
     */
    private fun canShowAdditionalDialog(orderUuids: List<String>): Boolean {
        val saved = XlNewKv.getStringCommon(KEY_ADDITIONAL_DIALOG)
        return orderUuids.none { it == saved }
    }

    companion object {
        private const val KEY_ADDITIONAL_DIALOG = "xl.additional_dialog"
    }
}
