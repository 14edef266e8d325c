/*
 * Runs the add-fee card on the ride-share waiting page. The first successful service-fee response
 * seeds a helper and renders the card, and every later order update renders it again. Rendering
 * can show preset amount chips and a reminder bubble, each possibly after a delay. While the
 * bubble is shown, layout and scroll listeners keep it pinned to the card's button, and they are
 * removed whenever it is hidden. A tap on an amount goes through onAddThankFeeClick, which checks
 * pickup and the cap, may open a custom-amount, reminder or matched-driver dialog, and otherwise
 * pays through the pay strategy.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.showErrorMessage
import com.sydavex.util.showNormalMessage
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.isThankFeeAmountHidden
import com.bellarix.lib_common_base.model.sensorOrderLabel
import com.bellarix.lib_common_base.model.sensorOrderTypes
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.dialog.DEF_REMIND
import com.bellarix.module_order.dialog.MatchedBargainDriverDialog
import com.bellarix.module_order.dialog.ThankFeeDialog
import com.bellarix.module_order.view.new_order_detail.trackGratefulToastExpo
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareAddThankFeeHelper
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageClick
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageModuleExpo
import com.bellarix.widget.bubble.ArrowDirection

/**
 * Keeps no view references of its own: binding, view model and activity are read through the
 * delegate on each access.
 */
class RideShareWaitingThankFeeStrategy(val delegate: IRideShareWaitingDelegate) :
    IRideShareWaitingStrategy() {

    override val mVM: RideShareWaitingVM get() = delegate.vm()
    override val mBinding: ActivityRideShareWaitingBinding get() = delegate.binding()
    override val activity: RideShareWaitingActivity get() = delegate.activity()

    /**
     * Read fresh each time and may be null; every payment call passes orEmpty() instead.
     */
    private val orderUuid: String?
        get() = mVM.orderUuid.value

    /**
     * Stays null until a response with ret == 0 arrives. Until then, order updates skip rendering,
     * and the custom-amount and post-pay dialogs are not opened.
     */
    private var serviceFeeModel: OrderServiceFeeAmountBean? = null

    /**
     * Kept so that confirming the new-user reminder can dismiss a custom-amount dialog that is
     * still showing.
     */
    private var thankFeeDialog: ThankFeeDialog? = null

    /**
     * These sibling strategies are looked up from the activity's strategy manager on every read,
     * so each may be null. Calls on them are then skipped through ?.
     */
    private val payStrategy: RideShareWaitingPayStrategy?
        get() = activity.strategyManager.obtainSpecific(RideShareWaitingPayStrategy::class.java)
    private val addCategoryStrategy: RideShareWaitingExpressTrainV3Strategy?
        get() = activity.strategyManager.obtainSpecific(RideShareWaitingExpressTrainV3Strategy::class.java)
    private val bargainStrategy: RideShareWaitingBargainStrategy?
        get() = activity.strategyManager.obtainSpecific(RideShareWaitingBargainStrategy::class.java)

    private val addThankFeeHelper by lazy { RideShareAddThankFeeHelper() }

    /**
     * Guards so that repeated renders, one per order update, keep at most one delayed show pending
     * for each of the two. Each flag is cleared when its posted runnable runs.
     */
    private var postDelayedShowTips = false
    private var postDelayedShowAmountLayout = false

    private var matchedBargainDriverDialog: MatchedBargainDriverDialog? = null

    // 气泡跟随布局变化
    private var lastBubbleLeftMargin: Int = Int.MIN_VALUE
    /**
     * Int.MIN_VALUE means no margins have been applied yet, so the first update always writes
     * them. Removal resets the values so a re-shown bubble is positioned again.
     */
    private var lastBubbleTopMargin: Int = Int.MIN_VALUE
    /**
     * Fires on every global layout of the card. Setting layout params requests another layout, so
     * updateBubblePosition writes them only when the margins really changed; otherwise each pass
     * would trigger the next.
     */
    private val bubbleFollowGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            updateBubblePosition()
        }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Saving the click status makes runShowTipPop stop offering the bubble from then on.
        mBinding.addThankFeePop.setOnCloseClickListener {
            addThankFeeHelper.saveClickStatus()
            mBinding.addThankFeePop.setGone()
            removeBubbleFollowListener()
        }

        mVM.serviceFeeAmountList.observe(owner) {
            // Null emissions are ignored, and a non-zero ret leaves the previous model in place.
            it ?: return@observe
            if (it.ret == 0) {
                serviceFeeModel = it.data
                // The helper must be initialized before rendering, because renderServiceFee reads
                // the fee list, the added fee and the delays from it.
                addThankFeeHelper.initialize(resolveOrderOnlyId(mVM.orderInfoValue()), it.data)
                renderServiceFee()
            }
        }
    }

    override fun onOrderInfoUpdate(model: OrderInfoModel) {
        super.onOrderInfoUpdate(model)
        // The helper is updated first so the render sees the latest added fee and pickup state.
        addThankFeeHelper.onOrderInfoUpdate(model)
        if (serviceFeeModel != null) {
            renderServiceFee()
        }
    }

    /**
     * Re-initializes the card on every call. When the callback reports isAdd, only the cap message
     * is shown. Otherwise the tap acts as a custom amount: fee 0 with isOther true, which opens
     * the custom-amount dialog.
     */
    private fun renderServiceFee() = with(mBinding.thankFeeView) {
        val addedFee = addThankFeeHelper.addedServiceFee()
        // Queried with an extra fee of 0, so the result reflects the current state without a new
        // addition.
        val reachMaximum = addThankFeeHelper.isServiceFeeMaximumReached(0, true)
        initialize(!mVM.orderInfoValue().isThankFeeAmountHidden(), addedFee, reachMaximum, ::onAmountClick) { moduleName, isAdd ->
            if (isAdd) {
                showNormalMessage(activity, "调度费已添加至上限，请耐心等待哦")
            } else {
                addThankFeeHelper.saveClickStatus()
                mBinding.addThankFeePop.setGone()
                removeBubbleFollowListener()
                onAddThankFeeClick(0, true)
                val orderTypes = mVM.orderInfoValue().sensorOrderTypes()
                val explorer = mVM.orderInfoValue().sensorOrderLabel()
                trackWaitPageClick(orderTypes, moduleName, explorer, mVM.orderInfoValue()?.orderSourcePage)
            }
        }
        trackWaitPageModuleExpo(mBinding.thankFeeView.btnPayNow.text.toString())

        // Without an added fee, the chips (unless the order hides the amount) and the bubble are
        // offered. Once any fee exists, the bubble is hidden and its listeners are removed.
        if (addThankFeeHelper.addedServiceFee() == null) {
            if (!mVM.orderInfoValue().isThankFeeAmountHidden()) {
                runShowAmountLayout()
            }
            runShowTipPop()
        } else {
            mBinding.addThankFeePop.setGone()
            removeBubbleFollowListener()
        }
    }

    /**
     * The chips are bound at once, but they are shown only after showAmountLayoutTime seconds. For
     * example, 3 gives a 3000 ms post, and the chips appear only if the order is still matching
     * and no fee was added in the meantime.
     */
    private fun runShowAmountLayout() {
        mBinding.thankFeeView.bindAmount(addThankFeeHelper.feeList())
        val delayTime = addThankFeeHelper.showAmountLayoutTime()
        if (delayTime > 0) {
            if (!postDelayedShowAmountLayout) {
                postDelayedShowAmountLayout = true
                mBinding.root.postDelayed({
                    postDelayedShowAmountLayout = false
                    noAddThankFee {
                        mBinding.thankFeeView.showAmountLayout()
                    }
                }, delayTime * 1000L)
            }
        } else {
            noAddThankFee {
                mBinding.thankFeeView.showAmountLayout()
            }
        }
    }

    /**
     * Runs the block only when no fee has been added and the order status equals MATCHING. The
     * check happens at run time, which matters for delayed runnables because the state can change
     * during the delay.
     */
    private fun noAddThankFee(block: () -> Unit) {
        val noThankFee = addThankFeeHelper.addedServiceFee() == null
        if (noThankFee && mVM.orderInfoValue()?.orderStatus == OrderStatus.MATCHING.value) {
            block()
        }
    }

    /**
     * Exits early if the user has already interacted, the bubble is already visible, or a fee
     * exists.
     */
    private fun runShowTipPop() {
        if (addThankFeeHelper.clickStatus()) {
            return
        }
        if (mBinding.addThankFeePop.isVisible) {
            return
        }

        if (addThankFeeHelper.addedServiceFee() != null) {
            return
        }

        val delayTime = addThankFeeHelper.showTipTime()
        if (delayTime <= 0) {
            showAddThankFeePop()
        } else {
            if (!postDelayedShowTips) {
                postDelayedShowTips = true
                // A showTipTime of 2 posts after 2000 ms. Both conditions are checked again when
                // it fires, because they may have changed during the wait.
                mBinding.root.postDelayed({
                    postDelayedShowTips = false
                    // 延迟后再次检查状态
                    if (addThankFeeHelper.clickStatus() || addThankFeeHelper.addedServiceFee() != null) {
                        return@postDelayed
                    }
                    showAddThankFeePop()
                }, (delayTime * 1000).toLong())
            }
        }
    }

    private fun showAddThankFeePop() {
        // The nested posts defer showing the bubble until work already queued on the root layout
        // and on the card has run, before the button's location is read.
        mBinding.rootLayout.post {
            // A blank server message falls back to the built-in text.
            val remindText = serviceFeeModel?.serviceFeeCardPopupMsg?.takeIf { it.isNotBlank() }
                ?: "加笔调度费车主更意愿接单哦"
            mBinding.thankFeeView.post {
                mBinding.addThankFeePop.show(remindText, activity.lifecycleScope, ArrowDirection.UpRight, SizeUtils.dp2px(36f))
                updateBubblePosition()
                addBubbleFollowListener()
            }
        }
    }

    /**
     * Does nothing while the bubble is hidden, so listener calls that arrive late are harmless.
     */
    private fun updateBubblePosition() {
        if (!mBinding.addThankFeePop.isVisible) {
            return
        }
        val (btnX, btnY) = mBinding.thankFeeView.getBtnLocationXY()
        val bubbleParams = mBinding.addThankFeePop.layoutParams as ConstraintLayout.LayoutParams
        val pointerMargin = SizeUtils.dp2px(42f)
        val rootLoc = IntArray(2)
        mBinding.rootLayout.getLocationInWindow(rootLoc)
        // Converts window coordinates into rootLayout's space. Right edge = left + width = button
        // x + pointerMargin. For example, button x 900, root x 0, width 600 and pointerMargin 126
        // px give left = 426.
        val left = btnX - rootLoc[0] - mBinding.addThankFeePop.width + pointerMargin
        val top = btnY - rootLoc[1]
        if (left != lastBubbleLeftMargin || top != lastBubbleTopMargin) {
            lastBubbleLeftMargin = left
            lastBubbleTopMargin = top
            bubbleParams.setMargins(left, top, 0, 0)
            mBinding.addThankFeePop.layoutParams = bubbleParams
        }
    }

    private fun addBubbleFollowListener() {
        // Removing first keeps repeated shows from registering the same layout listener twice. The
        // scroll listener replaces whatever nsvContent had.
        removeBubbleFollowListener()
        mBinding.thankFeeView.viewTreeObserver.addOnGlobalLayoutListener(bubbleFollowGlobalLayoutListener)
        mBinding.nsvContent.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            updateBubblePosition()
        })
    }

    private fun removeBubbleFollowListener() {
        // Calling remove on an observer that is no longer alive throws IllegalStateException.
        if (mBinding.thankFeeView.viewTreeObserver.isAlive) {
            mBinding.thankFeeView.viewTreeObserver.removeOnGlobalLayoutListener(bubbleFollowGlobalLayoutListener)
        }
        // The cast selects View's overload, the same one used when adding; passing a bare null
        // would be ambiguous with NestedScrollView's own setter.
        mBinding.nsvContent.setOnScrollChangeListener(null as View.OnScrollChangeListener?)
        lastBubbleLeftMargin = Int.MIN_VALUE
        lastBubbleTopMargin = Int.MIN_VALUE
    }

    /**
     * A non-numeric fee parses to 0. For tracking, the custom button uses the "other" label, the
     * first two presets use the card's labels, and any other value uses the raw fee string.
     */
    private fun onAmountClick(fee: String, isOther: Boolean) {
        addThankFeeHelper.saveClickStatus()
        mBinding.addThankFeePop.setGone()
        removeBubbleFollowListener()
        onAddThankFeeClick(fee.parseIntOrZero(), isOther)
        val orderTypes = mVM.orderInfoValue().sensorOrderTypes()
        val name = when {
            isOther -> mBinding.thankFeeView.getOtherText()
            fee == addThankFeeHelper.feeList().getOrNull(0) -> mBinding.thankFeeView.getFee1Text()
            fee == addThankFeeHelper.feeList().getOrNull(1) -> mBinding.thankFeeView.getFee2Text()
            else -> fee
        }
        val explorer = mVM.orderInfoValue().sensorOrderLabel()
        trackWaitPageClick(orderTypes, name, explorer, mVM.orderInfoValue()?.orderSourcePage)
    }

    private fun payServiceFee(payAmount: Long, orderId: String) {
        // On success: closes the matched-driver dialog, reloads the order, refreshes the driver
        // consult list only when a bargain strategy exists, and refreshes the express pop. On
        // failure: reloads the order and shows the message only if it is non-blank.
        payStrategy?.serviceFeePay(payAmount, orderId, {
            dismissMatchedBargainDriverDialog()
            activity.getOrderDetail(0L)
            showSuccessMessage(activity, "调度费添加成功")
            if (bargainStrategy != null) {
                mVM.driverConsultList()
            }
            addCategoryStrategy?.refreshDialogPop(true)
        }, { _, msg ->
            activity.getOrderDetail(0L)
            if (!msg.isNullOrBlank()) {
                showErrorMessage(activity, msg)
            }
        })
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handle(vararg data: Any?) {

    }

    /**
     * 显示满足价格的车主弹窗
     */
    private fun showMatchedBargainDialog(totalFee: Long, addFee: Long, orderUuid: String) {
        // Returns silently when there is no bargain strategy, no driver matches totalFee, or the
        // dialog is already showing. Accepting completes the selected driver's consult, and
        // nothing else happens if the driver or consultId is null. Continuing pays only addFee,
        // not totalFee.
        val bargainStrategy = bargainStrategy ?: return
        val driver = bargainStrategy.findMatchingBargainDriver(totalFee) ?: return
        if (matchedBargainDriverDialog?.isShowing() == true) {
            return
        }
        matchedBargainDriverDialog = MatchedBargainDriverDialog().apply {
            setOnAcceptDriver { selectedDriver ->
                matchedBargainDriverDialog?.dismiss(activity)
                selectedDriver?.consultId?.let { consultId ->
                    mVM.userCompleteConsult(consultId, "加价成功，行程结束需支付给车主～")
                }
            }
            setOnContinuePay {
                matchedBargainDriverDialog?.dismiss(activity)
                payServiceFee(addFee, orderUuid)
            }
        }
        matchedBargainDriverDialog?.show(activity, mBinding.root, driver, "有更低价的车主，选择可立即同行", "立即同行")
    }

    private fun dismissMatchedBargainDriverDialog() {
        matchedBargainDriverDialog?.dismiss(activity)
    }

    /**
     * Checks run in this order: pickup, cap, custom amount, matched driver, new user with no prior
     * fee, post-pay, and finally prepay. The result is true only when a payment starts directly or
     * the matched-driver dialog opens. It is false when the add is blocked or another dialog takes
     * over.
     */
    fun onAddThankFeeClick(fee: Int, isOther: Boolean): Boolean {
        if (addThankFeeHelper.hasPickup()) {
            trackGratefulToastExpo(mVM.orderInfoValue(), "已有车主接单，调度费添加失败")
            showWarnMessage(activity, "已有车主接单，调度费添加失败")
            online("onAddThankFeeClick, hasPickup = true")
            return false
        }

        // This is the single-argument form, checked against the fee being added now.
        if (addThankFeeHelper.isServiceFeeMaximumReached(fee)) {
            val serviceFeeMaximum = addThankFeeHelper.serviceFeeMaximum()
            overServiceFeeMaxToast(serviceFeeMaximum)

            trackGratefulToastExpo(mVM.orderInfoValue(), "调度费已超上限，最高可添加${serviceFeeMaximum.fen2YuanPrice()}元")
            online("onAddThankFeeClick, isServiceFeeMaximumReached = true")
            return false
        }

        val isNewUser = mVM.orderInfoValue()?.isNewUserTag == true
        // The prior fee comes from priceFen; a missing value gives 0. For example, with "500"
        // already added and a fee of 300, the driver match is searched at 800.
        val hasThankFee = (addThankFeeHelper.addedServiceFee()?.priceFen?.parseLongOrZero() ?: 0L)
        if (isOther) {
            online("onAddThankFeeClick, isOther = true")
            // Post-pay means the payStrategy does not report prepay; a null payStrategy counts as
            // prepay.
            val isPostPay = mVM.orderInfoValue()?.payStrategy?.isAddTipPrepay()?.not() ?: false

            // On confirm, post-pay orders pay the entered amount directly. Prepay orders recurse
            // with isOther false, so the entered amount goes through the pickup, cap,
            // matched-driver and new-user checks. A null input gives 0.
            serviceFeeModel?.let { serviceFeeModel ->
                thankFeeDialog = ThankFeeDialog(activity).showThankFeeDialog(
                    mBinding.root,
                    serviceFeeModel,
                    hasThankFee.toString(),
                    mVM.orderInfoValue(),
                    isNewUser,
                    OrderFrom.RideShareOrder,
                    addThankFeeHelper.isPayPending()
                ) { otherFee ->
                    if (isPostPay) {
                        val otherFeeValue = otherFee?.parseIntOrZero() ?: 0
                        online("onAddThankFeeClick, isOther = true, isPostPay confirm, otherFee = $otherFeeValue")
                        payServiceFee(otherFeeValue.toLong(), orderUuid.orEmpty())
                        true
                    } else {
                        val otherFeeValue = otherFee?.parseIntOrZero() ?: 0
                        online("onAddThankFeeClick, isOther = true，otherFee = $otherFeeValue")
                        onAddThankFeeClick(otherFeeValue, false)
                    }
                }
            }

            return false
        }

        // 检查是否有满足价格范围的车主，满足则不再添加额外的调度费
        val matchedDriver = bargainStrategy?.findMatchingBargainDriver(
            fee + hasThankFee
        )
        // A matching driver takes priority over paying. Choosing to continue in that dialog pays
        // only fee, not the combined total.
        if (matchedDriver != null) {
            showMatchedBargainDialog(hasThankFee + fee, fee.toLong(), orderUuid.orEmpty())
            return true
        }

        // A new user with no prior fee sees the reminder first. Confirming it closes any custom
        // dialog still open and pays fee. remindList falls back to DEF_REMIND.
        if (isNewUser && hasThankFee <= 0L) {
            online("onAddThankFeeClick, isNewUser = true, hasThankFee <= 0")
            val remindlist = serviceFeeModel?.remindList ?: DEF_REMIND
            ThankFeeDialog.showRemindDialog(activity, remindlist, OrderFrom.RideShareOrder) {
                thankFeeDialog?.takeIf { it.isShowing() }?.dismiss()

                online("onAddThankFeeClick, isNewUser = true, hasThankFee <= 0, fee = $fee")
                payServiceFee(fee.toLong(), orderUuid.orEmpty())
            }
            return false
        }

        val isPostPay = mVM.orderInfoValue()?.payStrategy?.isAddTipPrepay()?.not() ?: false
        // Post-pay opens the dialog preset with fee. Confirming pays the entered amount, or fee
        // when the input is null.
        if (isPostPay) {
            online("onAddThankFeeClick, isPostPay = true, fee = $fee")
            serviceFeeModel?.let { serviceFeeModel ->
                thankFeeDialog = ThankFeeDialog(activity).showThankFeeDialog(
                    mBinding.root,
                    serviceFeeModel,
                    hasThankFee.toString(),
                    mVM.orderInfoValue(),
                    isNewUser,
                    OrderFrom.RideShareOrder,
                    addThankFeeHelper.isPayPending(),
                    true,
                    fee.toString()
                ) { otherFee ->
                    val confirmFee = otherFee?.parseIntOrZero() ?: fee
                    online("onAddThankFeeClick, isPostPay confirm, confirmFee = $confirmFee")
                    payServiceFee(confirmFee.toLong(), orderUuid.orEmpty())
                    true
                }
            }
            return false
        }

        // The prepay path pays at once; a null orderUuid is passed as an empty string.
        online("onAddThankFeeClick, isPrePay = true, fee = $fee")
        payServiceFee(fee.toLong(), orderUuid.orEmpty())
        return true
    }

    /**
     * A non-empty server toast wins. Otherwise the text depends on the new-user tag, and both
     * versions show the maximum converted by fen2YuanPrice.
     */
    private fun overServiceFeeMaxToast(serviceFeeMaximum: Int) {
        val text = serviceFeeModel?.overServiceFeeMaxToast?.takeIf { it.isNotEmpty() }
            ?: if (mVM.orderInfoValue()?.isNewUserTag == true) {
                "调度费已超上限，新用户最高可添加${serviceFeeMaximum.fen2YuanPrice()}元"
            } else {
                "调度费已超上限，最高可添加${serviceFeeMaximum.fen2YuanPrice()}元"
            }
        showWarnMessage(activity, text)
    }
}
