/*
 * Runs the add-service-fee ("调度费") area of the order matching screen: it decides whether the area
 * shows, which amount tags it offers, when the amount picker and tip bubble appear, and what a
 * click on an amount does. renderThankFee reads the fee config and the current order, then shows
 * either the amount already added or a picker delayed by a wait time. That wait time is counted
 * from a first-entry timestamp stored per order. Clicks go through onAddThankFeeClick, which
 * checks pickup status and the limit, then opens a dialog or calls the serviceFeePayment callback.
 * The two delayed posts share delayHandle and two guard flags, which resetHandle clears.
 */
package com.bellarix.module_order.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.isTrue
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.DevLog
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.showWarnMessage
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.DriverConsultVOList
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.lib_common_base.model.isThankFeeWaitSkipped
import com.bellarix.lib_common_base.model.resolveOrderIdLists
import com.bellarix.lib_common_base.model.orderIdListForSensor
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.databinding.OrderMatchingBinding
import com.bellarix.module_order.dialog.DEF_REMIND
import com.bellarix.module_order.dialog.MatchedBargainDriverDialog
import com.bellarix.module_order.dialog.ThankFeeDialog
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel
import com.bellarix.module_order.view.new_order_detail.trackAddThankFeeFail
import com.bellarix.module_order.view.new_order_detail.trackThankFeeClick
import com.bellarix.sensors.core.XLSensors
import com.bellarix.widget.bubble.ArrowDirection
import kotlin.comparisons.compareBy

/**
 * 调度费加价
 */
class NewAddThankFeeRender(
    val mBinding: OrderMatchingBinding,
    val mDelegate: IOrderDetailDelegate
) {
    /**
     * Read through the delegate on every access, so each use sees the delegate's current view
     * model.
     */
    private val mvm: NewOrderDetailViewModel
        get() = mDelegate.vm()
    /**
     * A getter, not a cached value: each read returns the view model's latest order, which is why
     * longer methods copy it into a local first.
     */
    private val orderInfo: OrderInfoModel?
        get() = mvm.orderInfoValue

    /**
     * Set only through userCompleteConsult(); while null, the safe-call invoke in
     * showMatchedBargainDialog does nothing.
     */
    private var userCompleteConsult: ((driver: DriverConsultVOList?) -> Unit)? = null //用包后点击‘立即出发.的回调
    /**
     * Set only through serviceFeePayment(); while null, every payment path in onAddThankFeeClick
     * does nothing yet still returns its normal result.
     */
    private var serviceFeePayment: ((fee: Long, orderNo: String) -> Unit)? =
        null //调度费加价的接口,input调度费金额(分)

    /**
     * Holds the last dialog created by onAddThankFeeClick, so isThankFeeDialogShowing,
     * dismissThankFeeDialog and the remind-dialog confirm can reach it.
     */
    private var thankFeeDialog: ThankFeeDialog? = null
    /**
     * Kept so a second bargain dialog is not stacked, and so hideThankBtn and thankFeePaySuccess
     * can dismiss it.
     */
    private var matchedBargainDriverDialog: MatchedBargainDriverDialog? = null

    /**
     * Runs on the main looper, so delayed callbacks may touch views; removeCallbacksAndMessages in
     * resetHandle cancels all pending ones at once.
     */
    private val delayHandle = Handler(Looper.getMainLooper())

    /**
     * True while a show-amount post is pending. renderThankFee may be called many times, and
     * without the flag each call would queue another post. The callback and resetHandle clear it.
     */
    private var postDelayedShowAmountLayout = false
    /**
     * The same guard for the pending tip-bubble post in runShowTipPop.
     */
    private var postDelayedShowTips = false

    /**
     * Assumes the delegate's activity() is an Activity; any other type throws ClassCastException
     * here.
     */
    private val activity: Activity
        get() = mDelegate.activity() as Activity
    /**
     * Assumes the delegate's activity() is also a LifecycleOwner; the scope is passed to the
     * bubble's show call.
     */
    private val lifecycleScope: LifecycleCoroutineScope
        get() = (mDelegate.activity() as LifecycleOwner).lifecycleScope
    /**
     * Unchecked cast of the LiveData value; yields null if the list has no value yet or no data.
     */
    private val serviceFee: OrderServiceFeeAmountBean?
        get() = (mvm.serviceFeeAmountList.value as WrapperResult<OrderServiceFeeAmountBean>?)?.data

    init {
        // hideTipsPop runs first because it also stores the order id, so the bubble never comes
        // back once the user taps an amount. The click's Boolean result is ignored here.
        mBinding.addThankFeeLayout.onClick = { fee, isOther ->
            hideTipsPop()
            onAddThankFeeClick(fee.parseIntOrZero(), isOther)
            handleSensor(fee, isOther)
            offlineLog("addThankFeeLayout,onAddThankFeeClick fee = $fee, isOther = $isOther")
        }
        mBinding.addThankFeePop.setOnCloseClickListener {
            hideTipsPop()
        }
    }


    fun renderThankFee(
        isSuccessGetServiceFeeConfig: Boolean,
        orderServiceFeeAmountBean: OrderServiceFeeAmountBean?,
        showAmountLayout: Boolean = false
    ) {
        // The area stays hidden until the config request succeeded and the view model reports its
        // AB test finished.
        if (!isSuccessGetServiceFeeConfig || !mvm.userAbTestFinished()) {
            mBinding.addThankFeeLayout.visibility = View.GONE
            return
        }
        if (orderServiceFeeAmountBean == null || !orderServiceFeeAmountBean.opeSwitch) {
            mBinding.addThankFeeLayout.visibility = View.GONE
            return
        }
        // Any visibility of the lock animation other than GONE keeps the fee area hidden.
        if (mBinding.orderLockedLottieView.visibility != View.GONE) {
            mBinding.addThankFeeLayout.visibility = View.GONE
            return
        }

        mBinding.addThankFeeLayout.visibility = View.VISIBLE
        // Precedence: dynamic tag amounts, then serviceFeeAmountList, then the fixed four labels.
        // For example, with no dynamic tags and a list of "300","600", only those two tags are
        // bound.
        val list = orderServiceFeeAmountBean.dynamicServiceFeeTagList?.map {
            it.serviceFeeTagAmount.toString()
        }
        mBinding.addThankFeeLayout.bindAmount(
            list?.toTypedArray()
                ?: orderServiceFeeAmountBean.serviceFeeAmountList?.toTypedArray() ?: arrayOf(
                    "200",
                    "500",
                    "800",
                    "1000"
                )
        )

        // The block gets null when nothing has been added yet, otherwise the added amount in fen.
        runAddThankFee {

            if (it == null) {
                mvm.orderInfoValue?.let { orderInfo ->

                    //首次进入等待页的时间
                    val firstIntoTime = firstIntoWaitingTime()
                    //显示调度费倒计时
                    val showAmountLayoutTime =
                        orderServiceFeeAmountBean.waitTimeShowAmount - waitPageEnterElapsed(
                            firstIntoTime
                        )

                    // Debug output only; waitPageEnterElapsed is computed again here, so the
                    // logged value can differ by a second from the one used above.
                    DevLog.logD(
                        "AddThankFeeRender",
                        "showAmountLayoutTime:$showAmountLayoutTime " +
                                "waitPageEnterElapsed:${waitPageEnterElapsed(firstIntoTime)}"
                    )

                    //如果时间没到需要等待，同时当前也是等待页面也要等待
                    if (showAmountLayoutTime > 0 && !showAmountLayout && !orderInfo.isThankFeeWaitSkipped()) {
                        // Example: waitTimeShowAmount 30 and a first entry 12 s ago give 18, so
                        // the picker appears after 18000 ms. After 40 s the value is -10 and the
                        // else branch shows it at once.
                        if (!postDelayedShowAmountLayout) {
                            postDelayedShowAmountLayout = true
                            // Puts the layout back into its pre-picker state for the wait.
                            mBinding.addThankFeeLayout.resetAmountLayout()
                            delayHandle.postDelayed({
                                postDelayedShowAmountLayout = false
                                DevLog.logD("AddThankFeeRender", "触发调度费ui切换 postDelayed")
                                // The check runs again when the post fires, so the picker is
                                // skipped if a fee was added or the order left matching during the
                                // wait.
                                noAddThankFee {
                                    //时间到显示调度费范围区间
                                    mBinding.addThankFeeLayout.showAmountLayout()
                                    //调度费区域曝光埋点
                                    OrderSensor().gratefulAmountExpo(
                                        mvm.orderInfoValue, mBinding.addThankFeeLayout.getTvFeeText()
                                    )
                                }
                            }, showAmountLayoutTime * 1000L)
                        }
                    } else {
                        //显示调度费范围区间
                        mBinding.addThankFeeLayout.showAmountLayout()
                        //调度费区域曝光埋点
                        OrderSensor().gratefulAmountExpo(
                            mvm.orderInfoValue, mBinding.addThankFeeLayout.getTvFeeText()
                        )
                    }
                }

            } else {
                // Only exact equality with serviceFeeMaximum disables the button. An added amount
                // above the maximum takes the else branch with the button enabled.
                if (orderServiceFeeAmountBean.serviceFeeMaximum == it) {
                    mBinding.addThankFeeLayout.setAddThankFeeText("已添加至上限${fen2YuanPrice(it)}元", false)
                    mBinding.addThankFeeLayout.setAddThankFeeBtnClickEnable(false)
                } else {
                    mBinding.addThankFeeLayout.setAddThankFeeText("已添加${fen2YuanPrice(it)}元", true)
                    mBinding.addThankFeeLayout.setAddThankFeeBtnClickEnable(true)
                }
                // Hides the bubble and marks it shown for this order once a fee exists.
                hideTipsPop()
            }
        }

        //如果不显示tip 尝试显示调度费tip
        mvm.orderInfoValue?.let { orderInfo ->
            if (!orderInfo.isThankFeeWaitSkipped()) {
                // Runs after either branch; runShowTipPop itself stops if the bubble was already
                // dismissed for this order.
                runShowTipPop(orderInfo, orderServiceFeeAmountBean.waitTimeShowMsg)
            }
        }

    }


    /**
     * 获取首次进入待接单时间
     */
    private fun firstIntoWaitingTime(): Long {
        // The key is per order id, so each order keeps its own first-entry time across renders. A
        // stored 0 counts as "not stored" and is overwritten with now.
        orderInfo?.resolveOrderOnlyId()?.let {
            val firstIntoKey = "FIRST_INTO_WAITING$it"
            XlNewKv.getLongCommon(firstIntoKey)?.let { firstIntoTime ->
                if (firstIntoTime != 0L) return firstIntoTime
            }
            val now = Aerial.currentTimeMillis()
            XlNewKv.putCommon(firstIntoKey, now)
            return now
        }
        // Without an order id nothing is stored, so the elapsed time is always about 0 and the
        // full wait applies.
        return Aerial.currentTimeMillis()
    }

    /**
     * 等待页首次进入时间长度
     * 单位s
     */
    private fun waitPageEnterElapsed(firstIntoTime: Long): Int {
        // Integer seconds, truncated toward zero; for example 2500 ms elapsed gives 2.
        return ((Aerial.currentTimeMillis() - firstIntoTime) / 1000).toInt()
    }

    private fun noAddThankFee(block: () -> Unit) {
        // Has the same sources as runAddThankFee. With no order it counts as "nothing added", but
        // the status check below then uses OrderStatus.NONE.
        val noAddThankFee = mvm.orderInfoValue?.let { orderInfo ->
            if (orderInfo.isAggregationOrder) {
                (orderInfo.payAmountInfo?.totalTipAmountFen ?: 0) <= 0
            } else {
                // A non-aggregation order counts as having a fee once any userPreBillItem has
                // billType "5", whatever its amount.
                orderInfo.billDetail?.userPreBillItems?.firstOrNull { it.billType == "5" } == null
            }
        } ?: true
        // The block runs only when both hold, so both delayed callbacks do nothing after pickup or
        // cancellation.
        if (noAddThankFee && OrderStatusManager.isMatching(
                mvm.orderInfoValue?.orderStatus ?: OrderStatus.NONE.value
            )
        ) {
            block()
        }
    }

    //已添加调度费金额 单位分
    private fun runAddThankFee(block: (Int?) -> Unit) {
        // Read once so both branches see the same order.
        val orderInfo = mvm.orderInfoValue
        // For aggregation orders a total of 0 or less, or a missing total, is passed as null, the
        // same as "nothing added".
        if (orderInfo?.isAggregationOrder == true) {
            val addTipAmountFen = orderInfo.payAmountInfo?.totalTipAmountFen
            if (addTipAmountFen?.let { it > 0 } == true) {
                block(addTipAmountFen)
            } else {
                block(null)
            }
        } else {
            // For other orders this passes paidPriceFen of the first billType "5" item. A missing
            // item, or a value that does not parse as Int, passes null.
            block(orderInfo?.billDetail?.userPreBillItems
                    ?.firstOrNull { item -> item.billType == "5" }
                    ?.paidPriceFen?.toIntOrNull())
        }
    }

    //展示调度费气泡tips
    private fun runShowTipPop(orderInfo: OrderInfoModel, waitTimeShowMsg: Int) {
        // Holds the single order id last written by hideTipsPop; if it is one of this order's ids,
        // the bubble was already dismissed and never shows again.
        val idList = XlNewKv.getStringCommon("key_order_thank_fee_tips")
        if (orderInfo.resolveOrderIdLists().contains(idList)) {
            return
        }

        //显示调度费 tips 的剩余等待时间
        val showTipsTime = waitTimeShowMsg -
                waitPageEnterElapsed(firstIntoWaitingTime())

        // Same countdown as the amount layout but with waitTimeShowMsg; for example 20 s
        // configured and 25 s elapsed shows the bubble immediately.
        if (showTipsTime > 0) {
            // Prevents queuing a second bubble post while one is pending.
            if (!postDelayedShowTips) {
                postDelayedShowTips = true
                //需等待，取当前显示时间间隔显示
                delayHandle.postDelayed({
                    postDelayedShowTips = false
                    DevLog.logD("AddThankFeeRender", "触发调度费气泡 postDelayed")
                    noAddThankFee {
                        showTipsPop()
                    }
                }, showTipsTime * 1000L)
            }
        } else {
            //直接显示tip
            noAddThankFee {
                showTipsPop()
            }
        }
    }

    //调度费popup
    private fun showTipsPop() {
        // The bubble appears only over a visible fee area, and only if it is not already showing.
        if (mBinding.addThankFeePop.visibility == View.GONE
            && mBinding.addThankFeeLayout.visibility == View.VISIBLE) {
            val id = XlNewKv.getStringCommon("key_order_thank_fee_tips")
            // Checked again because the bubble may have been dismissed while the post was waiting.
            if (!orderInfo.resolveOrderIdLists().contains(id)) {
                // A null or empty server message falls back to the fixed text.
                val serviceFeeCardPopupMsg = serviceFee?.serviceFeeCardPopupMsg
                mBinding.addThankFeePop.show(
                    serviceFeeCardPopupMsg.takeIf { !it.isNullOrEmpty() }
                            ?: "附近空闲司机少，加笔调度费寻找更多司机",
                    lifecycleScope,
                    ArrowDirection.DownRight,
                    SizeUtils.dp2px(95.0f)
                )
            }
        }
    }

    /**
     * Returns early before the layout has a fee list.
     */
    private fun handleSensor(fee: String, isOther: Boolean) {
        val feeList = mBinding.addThankFeeLayout.feeList ?: return
        // A click matching the third or a later tag sends no click event here.
        when {
            isOther -> trackThankFeeClick(
                mBinding.addThankFeeLayout.getOtherText(),
                mvm.orderInfoValue,
                canAddCategoryShow = (mvm.canAddCategoryShow()).isTrue(),
                addCategoryTitle = mvm.addCategoryTitle
            )

            fee == feeList.firstOrNull() -> trackThankFeeClick(
                mBinding.addThankFeeLayout.getFee1Text(),
                mvm.orderInfoValue,
                canAddCategoryShow = (mvm.canAddCategoryShow()).isTrue(),
                addCategoryTitle = mvm.addCategoryTitle
            )

            fee == feeList.getOrNull(1) -> trackThankFeeClick(
                mBinding.addThankFeeLayout.getFee2Text(),
                mvm.orderInfoValue,
                canAddCategoryShow = (mvm.canAddCategoryShow()).isTrue(),
                addCategoryTitle = mvm.addCategoryTitle
            )
        }
    }

    fun hideTipsPop() {
        // Every call stores this order's id, so the bubble stays hidden for it on later renders; a
        // missing id stores null.
        XlNewKv.putCommon("key_order_thank_fee_tips", orderInfo?.resolveOrderOnlyId())
        mBinding.addThankFeePop.hide()
    }

    /**
     * Hides the area and the bubble, closes the bargain dialog and cancels pending delayed posts
     * so none can show them again.
     */
    fun hideThankBtn() {
        mBinding.addThankFeeLayout.visibility = View.GONE
        mBinding.addThankFeePop.hide()
        matchedBargainDriverDialog?.dismiss(activity)
        resetHandle()
    }

    fun resetHandle() {
        // A null token removes every callback and message queued on this handler.
        delayHandle.removeCallbacksAndMessages(null)
        postDelayedShowAmountLayout = false
        postDelayedShowTips = false
    }

    fun thankFeePaySuccess() {
        matchedBargainDriverDialog?.dismiss(activity)
    }

    fun isThankFeeDialogShowing() = thankFeeDialog?.isShowing() == true

    fun dismissThankFeeDialog() {
        thankFeeDialog?.takeIf { it.isShowing() }?.dismiss()
    }

    //加调度费点击回调 return true:防重复点击
    fun onAddThankFeeClick(fee: Int, isOther: Boolean): Boolean {
        // Snapshot so every check below uses the same order.
        val orderInfo = orderInfo

        // Refused, with a toast, once the order is in a picked-up status; nothing is paid.
        if (hasPickup()) {
            trackAddThankFeeFail(mvm.orderInfoValue, "已有司机接单，调度费添加失败")
            (mDelegate.activity() as Context).showWarnMessage("已有司机接单，调度费添加失败")
            return false
        }

        //取当前已加金额
        val hasThankFee =
            orderInfo?.let {
                // Aggregation orders use the total tip. Other orders use priceFen of the billType
                // "5" item, while runAddThankFee reads paidPriceFen.
                if (it.isAggregationOrder) {
                    it.payAmountInfo?.totalTipAmountFen?.toLong() ?: 0L
                } else {
                    it.billDetail?.userPreBillItems
                        ?.firstOrNull { item -> item.billType == "5" }?.priceFen?.parseLongOrZero()
                }
            } ?: 0L
        //最大可加金额
        val maxAmount = serviceFee?.serviceFeeMaximum ?: 10000
        //订单号
        val orderUuid = orderInfo?.orderUuid
        //是否是新用户
        val isNewUser = orderInfo?.isNewUserTag ?: false
        //本次添加的金额
        val addFee = fee.toLong()
        //之前加过的加本次添加的金额
        val totalFee = hasThankFee + addFee
        //之前加过的加本次添加的金额是否超过最大可加金额
        val reachMaxAmount = totalFee > maxAmount

        val orderFrom = OrderFrom.fromType(orderInfo?.orderFrom)

        offlineLog(
            "onAddThankFeeClick, hasThankFee = $hasThankFee, maxAmount = $maxAmount, " +
                    "orderUuid = $orderUuid, isNewUser = $isNewUser, reachMaxAmount = $reachMaxAmount, " +
                    "orderFrom = $orderFrom"
        )
        // Strictly greater fails: with 500 already added, adding 800 against a 1000 maximum gives
        // 1300 and is refused, but adding 500 (total 1000) passes.
        if (reachMaxAmount) {
            overServiceFeeMaxToast(maxAmount)

            orderInfo?.apply {
                OrderSensor.Builder()
                    .putParams("order_id_list", orderIdListForSensor())
                    .putParams(
                        "toast_name",
                        "调度费已超上限，最高可添加${fen2YuanPrice(maxAmount)}元"
                    )
                    .build("grateful_toast_expo")
                    .trace()
            }
            return false
        }

        // The "other" tag opens an input dialog. If serviceFee is null no dialog appears, but the
        // click is still tracked.
        if (isOther) {
            serviceFee?.apply {
                val dialog = ThankFeeDialog(activity)
                // The `?: return false` inside this argument returns from onAddThankFeeClick, not
                // only from apply.
                thankFeeDialog = dialog.showThankFeeDialog(
                    mBinding.root,
                    this,
                    hasThankFee.toString(),
                    mvm.orderInfoValue ?: return false,
                    isNewUser,
                    orderFrom
                ) { text ->
                    if (mvm.orderInfoValue?.payStrategy != null &&
                        mvm.orderInfoValue?.payStrategy?.isAddTipPrepay() == false) {
                        // When a pay strategy exists and is not add-tip prepay, the typed amount
                        // is paid directly. Otherwise the non-other path runs again on it,
                        // repeating the pickup, limit and driver checks.
                        val payFee = text?.toLong() ?: 0L
                        serviceFeePayment?.invoke(payFee, orderUuid ?: "")
                        true
                    } else {
                        onAddThankFeeClick(text?.parseIntOrZero() ?: 0, false)
                    }
                }
            }

            // The tracked label depends on whether a fee was already added.
            trackThankFeeClick(
                if (hasThankFee > 0) "继续添加" else "添加调度费",
                mvm.orderInfoValue,
                canAddCategoryShow = (mvm.canAddCategoryShow()).isTrue(),
                addCategoryTitle = mvm.addCategoryTitle
            )
            return false

        } else {
            //有可匹配的报价司机时弹出司机弹窗
            if (hasBargainDriver(totalFee)) {
                // The bargain dialog needs an order number; without one the click does nothing and
                // returns false.
                orderUuid ?: return false
                showMatchedBargainDialog(hasThankFee, addFee, orderUuid)
            } else {
                //新用户首次加调度费，弹出说明弹窗
                if (isNewUser && hasThankFee <= 0L) {
                    ThankFeeDialog.showRemindDialog(
                        activity,
                        serviceFee?.remindList ?: DEF_REMIND,
                        orderInfo?.orderFrom?.let { OrderFrom.parseType(it) }
                    ) {
                        thankFeeDialog?.takeIf { it.isShowing() }?.dismiss()
                        serviceFeePayment?.invoke(fee.toLong(), orderUuid ?: "")
                    }
                    return false
                }

                // Same pay-strategy test as the input dialog, so the same amount can take either
                // confirmation path.
                if (mvm.orderInfoValue?.payStrategy != null &&
                    mvm.orderInfoValue?.payStrategy?.isAddTipPrepay() == false) {
                    //弹窗二次确认
                    serviceFee?.apply {
                        val dialog = ThankFeeDialog(activity)
                        thankFeeDialog = dialog.showThankFeeDialog(
                            mBinding.root,
                            this,
                            hasThankFee.toString(),
                            mvm.orderInfoValue ?: return false,
                            isNewUser,
                            orderFrom,
                            preSelectFee = fee.toString()
                        ) { text ->
                            val payFee = text?.toLong() ?: 0L
                            serviceFeePayment?.invoke(payFee, orderUuid ?: "")
                            true
                        }
                    }
                    return false
                } else {
                    // Pays immediately; this and the bargain-dialog path are the only ones that
                    // reach return true.
                    serviceFeePayment?.invoke(addFee, orderUuid ?: "")
                }
            }
        }
        return true
    }

    private fun hasBargainDriver(fee: Long): Boolean {
        // A driver counts while bargainInvalidAt, read as millis, is not before now; a missing
        // value reads as 0 and is dropped. A missing markupFen reads as 0 and always fits.
        val driverConsultVOList = (mvm.bargainDriverModel.value)
            ?.driverConsultVOList
            ?.filter {
                (it.bargainInvalidAt?.parseLongOrZero() ?: 0L) >= Aerial.currentTimeMillis()
            }
        return driverConsultVOList.isNullOrEmpty().not() && driverConsultVOList?.any { (it.markupFen ?: 0) <= fee } == true
    }

    /**
     * 展示报价中的司机弹窗
     *
     * @param fee 选中的调度费
     * @param orderUuid 订单号
     */
    private fun showMatchedBargainDialog(hasThankFee: Long, fee: Long, orderUuid: String) {
        // Uses the same filters as hasBargainDriver. compareBy puts null keys first, so drivers
        // with no eda come before drivers that have one.
        val driverList =
            ((mvm.bargainDriverModel.value)?.driverConsultVOList ?: return)
                .filter { (it.bargainInvalidAt?.parseLongOrZero() ?: 0L) >= Aerial.currentTimeMillis() }  //有效报价
                .filter { (it.markupFen ?: 0) <= (hasThankFee + fee) }    //对应的选中调度费可筛选上的司机
                .sortedWith(
                    compareBy(
                        { it.eda }, // 按 eda 从小到大排序 无eda的返回null
                        { it.bargainStartAt?.parseLongOrZero() },  // 按 bargainStartAt 从早到晚排序，无则返回null
                        { it.markupFen }  // 按 markupFen 从小到大排序
                    )
                )
        // Only the first driver after sorting is shown.
        val driver = driverList.firstOrNull() ?: return
        //模版弹窗
        if (matchedBargainDriverDialog?.isShowing() == true) return
        matchedBargainDriverDialog = MatchedBargainDriverDialog()
        // Forwards the dialog's confirm to this renderer's callback, which is read at that moment.
        matchedBargainDriverDialog?.userCompleteConsult {
            userCompleteConsult?.invoke(it)
        }
        val title = "有更低价的司机，选择可立即出发"
        val buttonText = "立即出发"
        //选调度费的继续支付逻辑
        matchedBargainDriverDialog?.serviceFeePayment {
            // The dialog's pay action sends only this click's fee, not the running total.
            serviceFeePayment?.invoke(fee, orderUuid)
        }
        matchedBargainDriverDialog?.show(
            activity,
            mBinding.root,
            driver,
            title,
            buttonText
        )
    }

    /**
     * 超上限toast
     */
    private fun overServiceFeeMaxToast(maxAmount: Int) {
        val orderInfo = orderInfo
        // A non-empty server text wins; otherwise the text depends on the new-user tag and shows
        // the maximum in yuan.
        serviceFee?.overServiceFeeMaxToast.let {
            if (!it.isNullOrEmpty()) {
                return@let it
            }
            return@let if (orderInfo?.isNewUserTag == true) {
                "调度费已超上限，新用户最高可添加${fen2YuanPrice(maxAmount)}元"
            } else {
                "调度费已超上限，最高可添加${fen2YuanPrice(maxAmount)}元"
            }
        }.apply {
            activity.showWarnMessage(this)
        }
    }

    /**
     * Replaces any earlier payment callback.
     */
    fun serviceFeePayment(block: (fee: Long, orderNo: String) -> Unit) {
        serviceFeePayment = block
    }

    /**
     * Replaces any earlier callback for the bargain dialog's confirm.
     */
    fun userCompleteConsult(block: (driver: DriverConsultVOList?) -> Unit) {
        userCompleteConsult = block
    }

    /**
     * 是否有司机接单
     */
    private fun hasPickup(): Boolean {
        // These statuses count as picked up; a null order status matches none of them.
        val pickupOrderStatusList = listOf(
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value,
            OrderStatus.LOADING.value,
            OrderStatus.ORDER_LOADED.value
        )
        return pickupOrderStatusList.contains(orderInfo?.orderStatus)
    }

    /**
     * Writes through the offline logger, tagged with this class's simple name.
     */
    private fun offlineLog(msg: String) {
        XLSensors.logger().Offline().d(javaClass.simpleName, msg)
    }
}
