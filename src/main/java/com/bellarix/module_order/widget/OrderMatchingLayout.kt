/*
 * Renders the order-matching card of an order detail screen and switches it among the matching,
 * lock-success, lock-failed, driver-reject and change-driver states. update() picks the state from
 * OrderLockManager and the order's lastDispatchType. Each state method then sets the card
 * background, hands a strategy to an OrderMatchingContext that lays out and acts, and refreshes
 * the title, subtitle, expected-time text and thank-fee section. Order data, the coroutine scope
 * and the outer screen binding all come through the IOrderDetailDelegate, so initialize() must run
 * before update(); until then most refreshes return early or leave the views unchanged. A global
 * layout listener shows a bottom estimate-price bar only while the estimate block runs past the
 * outer bottom card.
 */
package com.bellarix.module_order.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.sydavex.base.dialog.SelectedCategoryDialog
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.loadImageByResId
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding
import com.bellarix.module_order.databinding.OrderMatchingBinding
import com.bellarix.module_order.dialog.ThankFeeDialog
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel
import com.bellarix.module_order.view.new_order_detail.matching.IOrderMatching
import com.bellarix.module_order.view.new_order_detail.matching.OrderLockManager
import com.bellarix.module_order.view.new_order_detail.matching.OrderMatchingCallback
import com.bellarix.module_order.view.new_order_detail.matching.OrderMatchingContext
import com.bellarix.module_order.view.new_order_detail.matching.OrderMatchingFloatViewManager
import com.bellarix.module_order.view.new_order_detail.matching.strategy.IOrderMatchingStrategy
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.module_order.view.orderDetail.PickUpTimeCountDown
import com.bellarix.module_order.view.orderDetail.getMatchingStatusText
import com.bellarix.module_order.view.orderDetail.getPickUpCountDownPair
import com.bellarix.module_order.view.orderDetail.getUserWaitHint
import com.bellarix.module_order.view.rideshare.buildSelectedCategoryItems
import com.bellarix.sensors.core.XLSensors
import kotlinx.coroutines.Job

/**
 * Inflates its own content into itself at construction, so mBinding is usable from init onward.
 * The delegate-backed properties below stay null until initialize() runs.
 */
class OrderMatchingLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), IOrderMatching {

    /**
     * attachToRoot is true, so the inflated views become children of this layout rather than a
     * detached tree.
     */
    private val mBinding: OrderMatchingBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
            R.layout.module_order_layout_order_matching, this, true
    )

    /**
     * Stays null until wlOrderWaitAnimationNew inflates the stub, so isWaitAnimationPlaying()
     * reports false before then.
     */
    private var newXlWaitAnimationLayout: NewXlWaitAnimationLayout? = null

    /**
     * Created on the first state change, after mBinding exists, and receives this layout as its
     * IOrderMatching host.
     */
    private val mStrategy by lazy { OrderMatchingContext(mBinding, this) }

    /**
     * Property initializers and init blocks run in declaration order, so mBinding is already
     * inflated here. mCallback is still null, which is why the cancel listener reads it only at
     * click time.
     */
    init {
        initListener()
    }

    private var mCallback: OrderMatchingCallback? = null

    private var mDelegate: IOrderDetailDelegate? = null

    /**
     * Re-read from the delegate on every access, so it always reflects the latest order value and
     * is null before initialize().
     */
    private val orderInfo: OrderInfoModel? get() = mDelegate?.vm()?.orderInfoValue

    val activity: Activity? get() = mDelegate?.activity()

    override val vm: NewOrderDetailViewModel? get() {
        return mDelegate?.vm()
    }

    /**
     * Null before initialize(); afterwards it is the delegate activity's lifecycle scope.
     */
    override val lifecycleScope: LifecycleCoroutineScope? get() {
        val it = mDelegate?.activity() ?: return null
        return it.lifecycleScope
    }

    /**
     * Null if any link in the chain is null. renderThankFee() uses that null-ness as its first
     * argument.
     */
    override val serviceFee: OrderServiceFeeAmountBean? get() {
        return mDelegate?.vm()?.serviceFeeAmountList?.value?.data
    }

    private var pickUpTimeCountDown: PickUpTimeCountDown? = null

    private var etaTimeJob: Job? = null

    private var selectedCategoryDialog: SelectedCategoryDialog? = null

    private var thankFeeDialog: ThankFeeDialog? = null

    private var floatViewManager: OrderMatchingFloatViewManager? = null

    /**
     * Enterprise orders show the spacer and use company blue; other orders hide it and use the
     * cyan colour. Both expected-time views always get the same colour.
     */
    fun setIsEpOrder(isEpOrder: Boolean) {
        val color: Int
        if (isEpOrder) {
            mBinding.space.setVisible()
            color = ResUtil.getColor(R.color.company_blue)
        } else {
            mBinding.space.setGone()
            color = ResUtil.getColor(R.color.C_FF00CAE1)
        }
        mBinding.tvExpectedTime.setTextColor(color)
        mBinding.tvExpectedTimeSuffix.setTextColor(color)
    }

    fun additionalView() = mBinding.additionalView

    /**
     * Each call replaces the delegate, callback and helpers, but it also adds another global
     * layout listener.
     */
    fun initialize(delegate: IOrderDetailDelegate, callback: OrderMatchingCallback) {
        mDelegate = delegate
        mCallback = callback
        floatViewManager = OrderMatchingFloatViewManager(delegate, mBinding)
        // The countdown runs in the activity's lifecycle scope, so its coroutines end with the
        // activity.
        pickUpTimeCountDown = PickUpTimeCountDown(vm = delegate.vm(), scope = delegate.activity().lifecycleScope)

        // The lambdas read mCallback when they fire, so a later callback value is used rather than
        // the one current here.
        thankFeeRender = NewAddThankFeeRender(mBinding, delegate).apply {
            serviceFeePayment { needDeposit, orderUuid ->
                mCallback?.onServiceFeePayment(needDeposit, orderUuid)
            }
            userCompleteConsult { addCategoryList ->
                mCallback?.userCompleteConsult(addCategoryList)
            }
        }
        // Re-evaluates the bottom estimate-price bar after every global layout pass of the view
        // tree.
        viewTreeObserver.addOnGlobalLayoutListener {
            onBottomCardScroll()
        }
    }

    fun initListener() {
        mBinding.tvCancel.setOnClickListener {
            mCallback?.onCancelClick()
        }
        // Runs from init, before this view is attached or measured, which is why the helper below
        // posts its work.
        expandSubtitleArrowTouchArea()
    }

    private fun expandSubtitleArrowTouchArea() {
        // Posting defers the work until after layout, so getHitRect returns real bounds instead of
        // an empty rect.
        mBinding.clWaitTimeArea.post {
            val rect = Rect()
            mBinding.btnExpend.getHitRect(rect)
            // A negative inset grows the rect on every side. For example, at density 3, 12dp is
            // 36px, so a 60x60 hit rect becomes 132x132.
            val inset = -SizeUtils.dp2px(12f)
            rect.inset(inset, inset)
            mBinding.clWaitTimeArea.touchDelegate = TouchDelegate(rect, mBinding.btnExpend)
        }
    }

    /**
     * The grey background and gradient appear only while waiting and while no wait animation
     * plays. For example, matching() with no animation gives grey plus gradient, whereas
     * lockSuccess() gives white with the gradient gone.
     */
    private fun updateCardBgForMatchingState(isWaiting: Boolean) {
        val shouldHideByAnim = isWaiting && !isWaitAnimationPlaying()
        mBinding.clCard.setBackgroundResource(
            if (shouldHideByAnim)
                R.drawable.module_base_shape_grey_top_radius_24dp
            else
                R.drawable.module_base_shape_white_top_radius_24dp
        )
        mBinding.gradientBg.visibility = if (shouldHideByAnim) View.VISIBLE else View.GONE
    }

    private fun isWaitAnimationPlaying(): Boolean {
        return newXlWaitAnimationLayout?.isPlaying == true
    }

    /**
     * While playing, the background is white. When not playing, it is grey with the gradient only
     * if the order is unlocked and still matching; otherwise it is white with no gradient. The
     * final check hides the gradient again whenever playing or not matching, so only the grey
     * branch can leave it visible.
     */
    fun setCardBgForWaitAnimation(playing: Boolean) {
        mBinding.clCard.setBackgroundResource(
            if (playing) R.drawable.module_base_shape_white_top_radius_24dp
            else if (!OrderLockManager.isLocking && OrderStatusManager.isMatching(orderInfo?.orderStatus)) {
                mBinding.gradientBg.visibility = View.VISIBLE
                R.drawable.module_base_shape_grey_top_radius_24dp
            } else {
                mBinding.gradientBg.visibility = View.GONE
                R.drawable.module_base_shape_white_top_radius_24dp
            }
        )
        if (playing || !OrderStatusManager.isMatching(orderInfo?.orderStatus)) {
            mBinding.gradientBg.visibility = View.GONE
        }
    }

    // 隐藏并销毁上车倒计时
    fun hide() {
        visibility = View.GONE
        pickUpTimeCountDown?.destroy()
    }

    // 匹配中
    fun matching() {
        // The steps run in a fixed order: background first, then strategy layout and action, then
        // the text refresh, and last the collapsed thank-fee section.
        updateCardBgForMatchingState(true)
        setCurrentStrategy(mStrategy.matchingStrategy)
        innerUpdate()
        expectedTime()
        renderThankFee(false)
    }

    // 司机接单，订单锁成功
    fun lockSuccess() {
        updateCardBgForMatchingState(false)
        // The flag is set before the callback and strategy run, so anything they read already sees
        // the order as locked. updateAdditionalView() later hides the additional view while it
        // stays true.
        OrderLockManager.isLocking = true
        mCallback?.lockSuccess()
        setCurrentStrategy(mStrategy.lockSuccessStrategy)
        hideThankBtn()
        renderThankFee(false)
        floatViewManager?.hideAll()
        OrderLockManager.orderLockSuccess()
    }

    // 订单锁失败，重新匹配
    override fun lockFailed(reason: String) {
        updateCardBgForMatchingState(false)
        // The lock flag is cleared before the callback and strategy run, so they see an unlocked
        // order.
        OrderLockManager.isLocking = false
        OrderLockManager.orderLockFail()
        mCallback?.lockFailed(reason)
        // The reason string is passed through to the lock-fail strategy's action as its only
        // parameter.
        setCurrentStrategy(mStrategy.lockFailStrategy, reason)
        innerUpdate()
        expectedTime()
        renderThankFee(false)
    }

    fun driverReject() {
        updateCardBgForMatchingState(false)
        setCurrentStrategy(mStrategy.driverRejectStrategy)
        innerUpdate()
        expectedTime()
        renderThankFee(false)
    }

    fun changeDriver() {
        updateCardBgForMatchingState(false)
        setCurrentStrategy(mStrategy.changeDriverStrategy)
        innerUpdate()
        expectedTime()
        renderThankFee(false)
    }

    /**
     * params reaches action() spread: lockFailed("check lock") passes "check lock", and the other
     * states pass nothing.
     */
    private fun setCurrentStrategy(strategy: IOrderMatchingStrategy, vararg params: Any?) {
        mStrategy.setStrategy(strategy)
        // 布局
        mStrategy.layout()
        // 动作
        mStrategy.action(*params)
    }

    /**
     * Checks run in priority order: lock success, then lock failure, then the dispatch type. A
     * lastDispatchType of 1 selects changeDriver() and 2 selects driverReject(). Anything else,
     * including a null order, falls to matching(). For example, when isFailed() is true and
     * lastDispatchType is 2, lockFailed("check lock") runs.
     */
    fun update() {
        when {
            OrderLockManager.isSuccessful() -> lockSuccess()
            OrderLockManager.isFailed() -> lockFailed("check lock")
            orderInfo?.lastDispatchType == 1 -> {
                // 切换司机
                changeDriver()
            }
            orderInfo?.lastDispatchType == 2 -> {
                // 拒单重新匹配
                driverReject()
            }
            else -> {
                matching()
            }
        }
    }

    /**
     * Only the first true branch runs, and the countdown branches apply only when the countdown
     * hit(). Otherwise the choice depends on estimatePickUpTime; if that is null, title and
     * subtitle are left unchanged. The vehicle image and additional view refresh in every case.
     */
    private fun innerUpdate() {
        when {
            // 取车超时
            pickUpTimeCountDownExpired() -> {
                updateTitle()
                updateSubtitle()
                // Once the pickup countdown has ended, the callback is told to stop its
                // driver-count checking.
                mCallback?.cancelCheckDriverNum()
            }
            // 上车倒计时进行中
            pickUpTimeCountDownNotExpired() -> {
                // Each tick writes the countdown text and unit straight into the expected-time
                // views. On completion it switches to the text from expectedTime(), and the
                // subtitle is refreshed on every tick.
                pickUpTimeCountDown?.initialize { isCompleted, text, unit ->
                    if (isCompleted) {
                        // 取车倒计时结束，设置预计到达时间
                        expectedTime()
                    } else {
                        // 预计上车时间
                        mBinding.tvExpectedTime.text = text
                        mBinding.tvExpectedTimeSuffix.text = unit
                    }
                    updateSubtitle()
                }
                updateTitle()
            }
            // 预计上车时间已过
            estimatedTimeExpired() -> {
                // The same stop-checking call is made when the estimated pickup time has passed.
                etaTimeJob?.cancel()
                updateSubtitle()
                updateTitle()
                mCallback?.cancelCheckDriverNum()
            }
            estimatedTimeNotExpired() -> {
                updateSubtitle()
                updateTitle()
            }
        }
        // 车型图
        orderInfo?.let { order ->
            mBinding.ivVehicle.loadImageByResId(
                    model = order.categoryImg, resId = R.drawable.module_order_car_hunting_new
            )
        }
        updateAdditionalView()
    }

    /**
     * The cast requires the delegate's vm() to be an OrderDetailViewModel. The resulting title is
     * also reported to the callback and logged.
     */
    fun updateTitle() {
        val delegateTmp = mDelegate ?: return
        val title = getUserWaitHint((delegateTmp.vm() as OrderDetailViewModel), orderInfo, pickUpTimeCountDown)
        mBinding.tvTipsText.text = title
        mCallback?.onTitleUpdate(title)
        offlineLog("updateTitle, title = $title , orderUuid = ${orderInfo?.orderId}")
    }

    /**
     * The subtitle source follows a priority: userBidText comes first, unless lastDispatchType is
     * 2, which blanks it. An empty result falls back to getMatchingStatusText. A blank result
     * leaves the previous subtitle on screen.
     */
    private fun updateSubtitle() {
        val delegateTmp = mDelegate ?: return
        val userBidText = delegateTmp.vm().orderInfoValue?.userBidText ?: ""
        var newTitle: CharSequence = if(orderInfo?.lastDispatchType == 2) "" else userBidText
        if (newTitle.isEmpty()) {
            newTitle = getMatchingStatusText((delegateTmp.vm() as OrderDetailViewModel), orderInfo, pickUpTimeCountDown)
        }
        if(newTitle.isBlank()) {
            return
        }
        updateSelectedCategorySubtitle(newTitle)
        offlineLog("updateSubtitle, newTitle = $newTitle,orderUuid = ${orderInfo?.orderId}")
    }

    /**
     * With no category title, the plain subtitle is shown with no arrow and no click handling.
     * Otherwise the text reads "subtitle ｜ category", or the category alone if the subtitle is
     * blank.
     */
    private fun updateSelectedCategorySubtitle(newTitle: CharSequence) {
        val order = orderInfo ?: return
        val categoryTitle = order.requestProductListTitle
        if (categoryTitle.isNullOrEmpty()) {
            mBinding.tvWaitTime.text = newTitle
            mBinding.tvWaitTime.setOnClickListener(null)
            mBinding.btnExpend.setGone()
            mBinding.flWaitTime.setOnClickListener(null)
            mBinding.btnExpend.setOnClickListener(null)
            return
        }
        if (newTitle.isNotBlank()) {
            mBinding.tvWaitTime.text = "$newTitle ｜ $categoryTitle"
        } else {
            mBinding.tvWaitTime.text = categoryTitle
        }
        // The dialog is created on first click and reused afterwards. It opens only when
        // buildSelectedCategoryItems returns at least one item.
        val method: () -> Unit = {
            activity?.let { act ->
                selectedCategoryDialog = selectedCategoryDialog ?: SelectedCategoryDialog(act)
                val items = buildSelectedCategoryItems(order)
                if (items.isNotEmpty()) {
                    selectedCategoryDialog?.show(mBinding.root, items)
                }
            }
        }
        val clickListener = View.OnClickListener {
            method.invoke()
        }

        // A missing vm counts as downgraded, so the expand arrow stays hidden until data arrives.
        val isDowngrade = mDelegate?.vm()?.isDowngrade() ?: true
        if (!isDowngrade) {
            mBinding.btnExpend.setVisible()
            mBinding.btnExpend.setOnClickListener(clickListener)
            mBinding.flWaitTime.setOnClickListener(clickListener)
        } else {
            mBinding.btnExpend.setGone()
            mBinding.flWaitTime.setOnClickListener(null)
            mBinding.btnExpend.setOnClickListener(null)
        }
    }

    /**
     * The countdown counts as visible when it hit() and has not completed. The estimate is shown
     * when it has not expired and estimatePickUpTime is set. The pair's first value goes to the
     * time view and the second to the suffix; with no order, both texts stay unchanged.
     */
    private fun expectedTime() {
        val delegateTmp = mDelegate ?: return

        val isCountdownVisible = pickUpTimeCountDown?.let { countDown ->
            countDown.hit() && !countDown.isCompleted()
        } == true
        val shouldShowEstimate = !delegateTmp.vm().isEstimatedTimeExpired() && (orderInfo?.estimatePickUpTime != null)

        orderInfo?.let {
            val pair = getPickUpCountDownPair(
                    haveDriverInDriveUnitShow = isCountdownVisible,
                    hasRealTimeEtaShow = shouldShowEstimate,
                    orderModel = it,
                    down = pickUpTimeCountDown
            )
            mBinding.tvExpectedTime.text = pair.first
            mBinding.tvExpectedTimeSuffix.text = pair.second
        }
    }

    private var thankFeeRender: NewAddThankFeeRender? = null

    fun isThankFeeDialogShowing(): Boolean = thankFeeRender?.isThankFeeDialogShowing() == true

    /**
     * serviceFee is read twice from the delegate, so both arguments come from the current value.
     */
    fun renderThankFee(showAmountLayout: Boolean = false) {
        thankFeeRender?.renderThankFee(serviceFee != null, serviceFee, showAmountLayout)
    }

    /**
     * This only hides the view; nothing here makes it visible again.
     */
    fun updateAdditionalView() {
        if (OrderLockManager.isLocking) {
            mBinding.additionalView.setGone()
        }
    }

    /**
     * When this card itself is hidden, the bottom bar is forced off.
     */
    fun onBottomCardScroll() {
        if (!isVisible) {
            showEstimatePriceBottom(false)
            return
        }
        updateEstimatePriceBottomVisibility()
    }

    /**
     * The bar is shown only if the estimate block's bottom lies below the bottom card's bottom and
     * the additional view overlaps the card vertically. For example, with a card spanning y 1000
     * to 2000, an estimate spanning 1900 to 2100 and an additional view spanning 1700 to 2100, the
     * bar shows. An estimate spanning 1800 to 1950 hides it.
     */
    private fun updateEstimatePriceBottomVisibility() {
        val delegateTmp = mDelegate ?: return
        val binding = delegateTmp.binding() ?: return
        val estimateView = mBinding.additionalView.getEstimatePriceLayoutBinding().root
        val wlBinding = binding.bottomCardLayout
        // Before layout, or while the estimate view has no height, the bar stays hidden.
        if (mBinding.additionalView.visibility != View.VISIBLE || estimateView.height <= 0) {
            showEstimatePriceBottom(false)
            return
        }

        val estimateLocation = IntArray(2)
        estimateView.getLocationOnScreen(estimateLocation)
        val estimateTop = estimateLocation[1]
        val estimateBottom = estimateTop + estimateView.height

        val wlLocation = IntArray(2)
        wlBinding.getLocationOnScreen(wlLocation)
        val wlTop = wlLocation[1]
        val wlBottom = wlTop + wlBinding.height

        val addViewOverlap = estimateBottom > wlBottom
        val additionalViewLocation = IntArray(2)
        mBinding.additionalView.getLocationOnScreen(additionalViewLocation)
        val additionalViewTop = additionalViewLocation[1]
        val additionalViewBottom = additionalViewTop + mBinding.additionalView.height
        val additionalViewVisible = mBinding.additionalView.height > 0 && additionalViewTop < wlBottom && additionalViewBottom > wlTop

        if (addViewOverlap && additionalViewVisible) {
            showEstimatePriceBottom(true)
        } else {
            showEstimatePriceBottom(false)
        }
    }

    /**
     * The container and its shadow always change visibility together.
     */
    private fun showEstimatePriceBottom(show: Boolean) {
        val delegateTmp = mDelegate ?: return
        val binding = delegateTmp.binding() ?: return
        if (show) {
            binding.flContainer.setVisible()
            binding.estimatePriceShadow.setVisible()
        } else {
            binding.flContainer.setGone()
            binding.estimatePriceShadow.setGone()
        }
    }

    /**
     * The cancel call is made only while the lottie view is visible.
     */
    fun cancelOrderLockedAnimation() {
        if (mBinding.orderLockedLottieView.isVisible) {
            mBinding.orderLockedLottieView.cancelAnimation()
        }
    }

    fun isOrderLockedAnimShowing() = mBinding.orderLockedLottieView.isVisible

    fun getEstimatePriceLayout(): ModuleOrderLayoutEstimatePriceBinding = mBinding.additionalView.getEstimatePriceLayoutBinding()

    fun hideThankBtn() {
        thankFeeRender?.hideThankBtn()
    }

    fun resetThankFeeRender() {
        thankFeeRender?.resetHandle()
    }

    fun dismissThankFeeDialog() {
        thankFeeRender?.dismissThankFeeDialog()
    }

    /**
     * Forwards to the lock-success strategy held by the context, creating the context if it does
     * not exist yet.
     */
    fun cancelWaitOrderLockJob() {
        mStrategy.lockSuccessStrategy.cancelWaitOrderLockJob()
    }

    /**
     * Re-runs the float view manager's initialize(); does nothing before initialize() of this
     * layout.
     */
    fun updateFloatView() {
        floatViewManager?.initialize()
    }

    fun hideFloatView() {
        floatViewManager?.hideAll()
    }

    fun destroyPickUpTimeCountDown() {
        pickUpTimeCountDown?.destroy()
    }

    /**
     * Both countdown checks require hit() and differ only on isCompleted(). With no delegate or no
     * countdown, both return false.
     */
    private fun pickUpTimeCountDownExpired(): Boolean {
        return mDelegate != null && pickUpTimeCountDown?.let { it.hit() && it.isCompleted() } ?: false
    }

    private fun pickUpTimeCountDownNotExpired(): Boolean {
        return mDelegate != null && pickUpTimeCountDown?.let { it.hit() && !it.isCompleted() } ?: false
    }

    /**
     * This check and estimatedTimeExpired() form a similar pair on isEstimatedTimeExpired(). Both
     * are false when estimatePickUpTime is null.
     */
    private fun estimatedTimeNotExpired(): Boolean {
        val delegateTmp = mDelegate ?: return false
        return orderInfo?.estimatePickUpTime != null && !delegateTmp.vm().isEstimatedTimeExpired()
    }

    private fun estimatedTimeExpired(): Boolean {
        val delegateTmp = mDelegate ?: return false
        return orderInfo?.estimatePickUpTime != null && delegateTmp.vm().isEstimatedTimeExpired()
    }

    /**
     * Writes to the offline logger, using the class's simple name as the tag.
     */
    private fun offlineLog(msg: String) {
        XLSensors.logger().Offline().d(javaClass.simpleName, msg)
    }

    fun onAddThankFeeClick(fee: Int, other: Boolean) {
        thankFeeRender?.onAddThankFeeClick(fee, other)
    }

    fun thankFeePaySuccess() {
        thankFeeRender?.thankFeePaySuccess()
    }

    /**
     * After a category is added, the tips popup is hidden and the thank-fee section is redrawn
     * with its amount layout shown.
     */
    fun onAddCategorySuccess() {
        thankFeeRender?.hideTipsPop()
        renderThankFee(true)
    }

    val cardContentView: View get() {
        return mBinding.clCardContent
    }

    /**
     * The stub is inflated only while it is still attached to a parent and no view is cached;
     * after that, the cached view is returned. If inflating or the cast throws, the error is
     * logged and the getter returns whatever the field holds, which may be null.
     */
    val wlOrderWaitAnimationNew: NewXlWaitAnimationLayout? get() {
        if (mBinding.newWaitAnim.viewStub?.parent != null && newXlWaitAnimationLayout == null) {
            try {
                newXlWaitAnimationLayout = mBinding.newWaitAnim.viewStub?.inflate() as NewXlWaitAnimationLayout
            } catch (e: Exception) {
                XLSensors.logger().Online().e("OrderMatchingLayout", "初始化播单效果异常")
            }
        }
        return newXlWaitAnimationLayout
    }
}
