/*
 * Drives the views of the ride-share waiting screen. onCreate offsets the top buttons below the
 * status bar, then wires the retry button, the trip-detail toggle and two global-layout listeners;
 * handle() shows the skeleton loading state. Each onOrderInfoUpdate swaps the skeleton or error
 * page for content, then fills the title, subtitle, trip, price and pre-pay views. hasOrderData is
 * shared between onOrderInfoUpdate and showError, so an error that arrives after data never
 * replaces the content. The pre-pay button goes through the pay strategy and then refreshes the
 * order detail.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.RideShareReverseType
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.dialog.SelectedCategoryDialog
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.hasPassingAddr
import com.bellarix.lib_common_base.model.sensorParamList
import com.bellarix.lib_common_base.model.rideModeText
import com.bellarix.lib_common_base.model.hasPrePayFee
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.GuideFollowWxDialogScene
import com.bellarix.module_order.view.rideshare.buildSelectedCategoryItems
import com.bellarix.module_order.view.rideshare.formatTime
import com.bellarix.module_order.view.rideshare.rideShareWaitingSubtitle
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageClick
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageExpo
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity

/**
 * Holds no binding or view model of its own; every view access goes through the delegate.
 */
class RideShareWaitingViewStrategy(val delegate: IRideShareWaitingDelegate) : IRideShareWaitingStrategy() {

    /**
     * Flipped by each tap on lyTripDetail; the first tap sets it true and shows lyExpandView.
     */
    private var isExpanded: Boolean = false
    /**
     * Keeps the page-exposure event to one per strategy instance, although onOrderInfoUpdate runs
     * on every order refresh.
     */
    private var carpoolingWaitPageExpo: Boolean = false
    /**
     * Built on the first subtitle tap that has items, then reused for later taps.
     */
    private val selectedCategoryDialog by lazy { SelectedCategoryDialog(activity) }
    /** 是否已成功获取订单数据（控制骨架屏 vs 错误页） */
    private var hasOrderData: Boolean = false

    /** 缓存内容是否可滚动状态，避免 lottie 约束调整时重复触发布局 */
    private var mIsScrollable: Boolean? = null

    /**
     * These getters ask the delegate again on every access instead of caching the result.
     */
    override val mVM: RideShareWaitingVM
        get() = delegate.vm()
    override val mBinding: ActivityRideShareWaitingBinding
        get() = delegate.binding()
    override val activity: RideShareWaitingActivity
        get() = delegate.activity()

    /**
     * Looked up on each access and may be null; the pay-now callback calls it with ?., so without
     * a registered pay strategy only the click tracking runs.
     */
    private val payStrategy: RideShareWaitingPayStrategy?
        get() = activity.strategyManager.obtainSpecific(RideShareWaitingPayStrategy::class.java)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val margin16 = SizeUtils.dp2px(16f)
        // Top margin is the status bar height plus 16dp. For example, a 72px status bar at density
        // 3 gives 72 + 48 = 120px.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(activity) + margin16
        setMargin(mBinding.ivBack, SizeUtils.dp2px(16f), statusBarHeight, 0, 0)
        // Only the right margin is set; the other three margins are overwritten with 0.
        setMargin(mBinding.ivMore, 0, 0, SizeUtils.dp2px(16f), 0)
        initNetworkStateLayout()
        initExpandToggleListener()
        // Both layout listeners are registered before any data arrives, and they run again on
        // every later layout pass.
        initScrollDetection()
        // 初始化时根据滚动位置判断是否显示底部预估价格
        initEstimatePriceScrollVisibility()
        initUI()
    }

    private fun initUI() {
        // The price block is shown only for a downgraded order with an empty requestBasicNo; in
        // every other case it is gone.
        if (mVM.isDowngrade() && mVM.requestBasicNo.isEmpty()) {
            mBinding.clPrice.setVisible()
        } else {
            mBinding.clPrice.setGone()
        }
    }

    private fun initNetworkStateLayout() {
        mBinding.networkStateLayout.setOnRetryClickListener {
            // The retry callback reloads the order detail; a success reaches onOrderInfoUpdate,
            // which hides the error page.
            mVM.getOrderDetail(true)
        }
    }

    /**
     * 使用 ViewTreeObserver 检测 NestedScrollView 内容是否超出可视区域，
     * 并据此调整 ConstraintLayout 约束。
     */
    private fun initScrollDetection() {
        val clContent = mBinding.clContent
        val nsvContent = mBinding.nsvContent
        nsvContent.viewTreeObserver.addOnGlobalLayoutListener {
            // Skipped while a layout pass is still pending, because the measured heights may be
            // stale.
            if (nsvContent.isLayoutRequested) return@addOnGlobalLayoutListener

            // Compares content height with viewport height. For example, 1800px of content in a
            // 1600px NestedScrollView counts as scrollable.
            val scrollable = clContent.height > nsvContent.height
            // applyTo requests a new layout, which fires this listener again; returning when
            // nothing changed ends that cycle.
            if (mIsScrollable == scrollable) return@addOnGlobalLayoutListener
            mIsScrollable = scrollable

            adjustLottieConstraint(scrollable)
        }
    }

    /**
     * 可滚动时：清除 bottom 约束
     * 不可滚动时：将 bottom 约束连接到父布局底部
     */
    private fun adjustLottieConstraint(scrollable: Boolean) {
        val constraintSet = ConstraintSet()
        val clContent = mBinding.clContent
        // Cloning the current constraints means only the bottom edge of clInviteDriverLayout
        // changes when the set is applied.
        constraintSet.clone(clContent)

        if (scrollable) {
            // 内容可滚动: 清除 bottom 约束
            constraintSet.clear(mBinding.clInviteDriverLayout.id, ConstraintSet.BOTTOM)
        } else {
            // 内容不可滚动: 恢复 bottom 约束到父底部
            constraintSet.connect(mBinding.clInviteDriverLayout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        constraintSet.applyTo(clContent)
    }

    /**
     * 展开/收起行程详情
     */
    private fun initExpandToggleListener() {
        mBinding.lyTripDetail.setClickListener {
            // The arrow points at -90° while expanded and at 90° while collapsed.
            isExpanded = !isExpanded
            if (isExpanded) {
                mBinding.lyExpandView.setVisible()
                mBinding.btnExpend.rotation = -90f
            } else {
                mBinding.lyExpandView.setGone()
                mBinding.btnExpend.rotation = 90f
            }
        }
    }

    /**
     * 初始化底部预估价格区域的显示逻辑：
     * 1. 页面初始化时判断：如果订单卡片未完全显示（底部预估价格未完全展示），则显示底部浮动预估价格控件
     * 2. NestedScrollView 滚动时：当底部预估价格完全显示时隐藏，部分或完全不显示时显示
     */
    private fun initEstimatePriceScrollVisibility() {
        // NestedScrollView 滚动时更新显示状态
        mBinding.nsvContent.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            updateEstimatePriceBottomVisibility()
        })
        // 布局完成后初始化判断
        mBinding.root.viewTreeObserver.addOnGlobalLayoutListener {
            // This listener is never removed, so the check runs after every layout of the root,
            // not only the first.
            updateEstimatePriceBottomVisibility()
        }
    }

    /**
     * 根据原生预估价格控件（estimatePriceLayout）的位置，更新底部浮动预估价格区域的显示隐藏
     */
    private fun updateEstimatePriceBottomVisibility() {
        val estimateRoot = mBinding.additionalView.estimatePriceLayout.root
        val additionalView = mBinding.additionalView
        val nsvContent = mBinding.nsvContent

        // A height of 0 means the estimate view has not been measured yet; in that case, or when
        // additionalView is hidden, the floating copy stays gone.
        if (additionalView.visibility != View.VISIBLE || estimateRoot.height <= 0) {
            // 预估价格区域不可见时，隐藏底部预估价格
            mBinding.flContainer.setGone()
            return
        }

        // 判断原生预估价格控件（estimateRoot）是否被卡片遮挡、是否在屏幕底部可见
        val estimateLocation = IntArray(2)
        estimateRoot.getLocationOnScreen(estimateLocation)
        // Screen coordinates are used so both bottoms are measured on the same axis: bottom = top
        // y + height.
        val estimateBottom = estimateLocation[1] + estimateRoot.height
        val nsvLocation = IntArray(2)
        nsvContent.getLocationOnScreen(nsvLocation)
        val nsvContentBottom = nsvLocation[1] + nsvContent.height

        // 判断原生预估价格控件是否被NestedScrollView卡片遮挡
        val isOverlapped = estimateBottom > nsvContentBottom

        // 判断原生预估价格控件是否在屏幕底部可见（未被滚出屏幕）
        val additionalLocation = IntArray(2)
        additionalView.getLocationOnScreen(additionalLocation)
        // True when additionalView's vertical span intersects the NestedScrollView viewport, i.e.
        // part of it lies between the viewport's top and bottom.
        val isVisibleOnScreen = additionalView.height > 0
                && additionalLocation[1] < nsvContentBottom
                && additionalLocation[1] + additionalView.height > nsvLocation[1]

        // Example: viewport top 200, height 1400, so bottom 1600. The estimate is at 1550 with
        // height 100, so its bottom is 1650 > 1600 and it is overlapped. additionalView at 1300
        // with height 400 intersects the viewport, so the floating price shows. After scrolling
        // until the estimate bottom is 1500, it hides.
        if (isOverlapped && isVisibleOnScreen) {
            // 需要显示底部浮动预估价格控件
            mBinding.flContainer.setVisible()
        } else {
            // 完全显示时隐藏底部浮动控件
            mBinding.flContainer.setGone()
        }
    }

    /**
     * The arguments are ignored; handling only starts the skeleton.
     */
    override fun handle(vararg data: Any?) {
        startloading()
    }

    override fun onOrderInfoUpdate(model: OrderInfoModel) {
        // 收到订单数据，隐藏错误页 + 骨架屏，显示正常内容
        hasOrderData = true
        hideError()
        updateTitle(model)
        updateReverseInfo(model)
        // 设置支付视图数据
        updatePrePayInfo(model)
    }

    private fun startloading() {
        mBinding.skeletonScreen.setVisible()
        // The network layout stays gone while loading; stopLoading shows it again, and showError
        // or hideError then picks its state.
        mBinding.networkStateLayout.setGone()
        mBinding.skeletonScreen.playAnimation()
        mBinding.rootLayout.setBackgroundResource(R.color.white)
    }

    private fun stopLoading() {
        mBinding.skeletonScreen.cancelAnimation()
        mBinding.skeletonScreen.clearAnimation()
        mBinding.skeletonScreen.setGone()
        mBinding.networkStateLayout.setVisible()
    }

    /**
     * 展示 networkStateLayout 错误视图
     * 订单数据已到达后不再展示错误页
     */
    fun showError() {
        if (hasOrderData) return
        // The skeleton must be stopped before the error state is shown, because stopLoading is
        // what makes networkStateLayout visible.
        stopLoading()
        mBinding.networkStateLayout.showError()
        mBinding.rootLayout.setBackgroundColor(ResUtil.getColor(R.color.color_F7F8FB))
        mBinding.ivMore.setGone()
    }

    /**
     * 成功拿到数据时调用，隐藏跟错误页有关的视图（骨架屏 + 错误页），显示正常内容
     */
    fun hideError() {
        stopLoading()
        mBinding.networkStateLayout.showSuccess()
        mBinding.rootLayout.setBackgroundResource(R.drawable.module_order_bg_ride_share_waiting)
        mBinding.ivMore.setVisible()
    }

    private fun updateTitle(orderModel: OrderInfoModel) {
        // lastDispatchType 1 or 2 selects the re-search title; any other value, null included,
        // selects the default title.
        mBinding.tvTitle.text = if (orderModel.lastDispatchType == 1 || orderModel.lastDispatchType == 2) {
            "重新为你寻找顺路车主..."
        } else {
            "正在寻找顺路车主..."
        }
        // Runs before the exposure event, because the event reads tvSubtitle's text.
        updateSelectedCategorySubtitle(orderModel)
        if (!carpoolingWaitPageExpo) {
            carpoolingWaitPageExpo = true
            // The ride mode comes from the view model's current order, while the other tracked
            // fields come from orderModel.
            trackWaitPageExpo(
                orderModel.sensorParamList(),
                mBinding.tvSubtitle.text.toString(),
                mVM.orderInfoValue().rideModeText(),
                orderModel.orderSourcePage,
                "页面曝光",
                mBinding.tvTitle.text.toString(),
            )
        }
    }

    private fun updateSelectedCategorySubtitle(orderModel: OrderInfoModel) {
        // A downgraded order builds its subtitle locally; otherwise the order's
        // requestProductListTitle is used as is.
        val subtitle = if (mVM.isDowngrade()) {
            rideShareWaitingSubtitle(orderModel)
        } else {
            orderModel.requestProductListTitle
        }
        if (subtitle.isNullOrEmpty()) {
            mBinding.tvSubtitle.text = subtitle
            // Listeners are cleared so that a click handler from an earlier update, which captured
            // an older model, cannot fire.
            mBinding.btnSubtitle.setOnClickListener(null)
            mBinding.btnSubtitle.setGone()
            mBinding.clSubtitle.setOnClickListener(null)
        } else {
            mBinding.tvSubtitle.text = subtitle
            if (!mVM.isDowngrade()) {
                mBinding.btnSubtitle.setVisible()
                mBinding.clSubtitle.setOnClickListener {
                    // The handler captures this update's orderModel; an empty item list opens no
                    // dialog.
                    val items = buildSelectedCategoryItems(orderModel)
                    if (items.isNotEmpty()) {
                        selectedCategoryDialog.show(mBinding.root, items)
                    }
                }
            } else {
                // A downgraded order gets no category dialog, even when it has a subtitle.
                mBinding.btnSubtitle.setGone()
                mBinding.clSubtitle.setOnClickListener(null)
            }
        }
    }

    /**
     * 更新拼车预约信息
     */
    private fun updateReverseInfo(orderModel: OrderInfoModel) {
        // 预约时间文案
        val orderSourcePage = OrderSourcePage.fromName(orderModel.orderSourcePage)
        val reverseType = RideShareReverseType.fromName(orderModel.reserveType)
        val useCarTypeEnum = UseCarType.fromTypeName(orderModel.useCarType)
        mBinding.tvReserveTime.text = formatTime(orderSourcePage, reverseType, orderModel.reserveStartTime, orderModel.reserveTime, useCarTypeEnum)
        // 设置起点和终点
        val startPoint = orderModel.addrInfo.firstOrNull()
        // Start and end are the first and last entries of addrInfo; if the list is empty, both
        // labels keep their previous text.
        startPoint?.let {
            mBinding.tvFromStop.text = it.name
        }
        val endPoint = orderModel.addrInfo.lastOrNull()
        endPoint?.let {
            mBinding.tvDestStop.text = it.name
        }
        // 设置预估总价
        orderModel.billDetail?.totalPaidPriceFen?.let {
            // The price text is updated only when both billDetail and totalPaidPriceFen are
            // present; the fen amount is formatted in yuan.
            mBinding.tvPrice.text = it.fen2YuanPrice()
        }
        // 设置拼车人数和方式
        val personCountAndMode = buildString {
            append(" ｜ ")
            // A passenger count of "0" is left out. Text that does not parse keeps its count,
            // since toIntOrNull gives null, which is not 0. For example, "2" yields " ｜ 2人 "
            // followed by the mode text.
            orderModel.passengerNum?.takeIf { it.toIntOrNull() != 0 }?.let {
                append("${it}人 ")
            }
            append(orderModel.rideModeText())
        }
        mBinding.tvNumAndType.text = personCountAndMode
        // 设置途经地
        if (orderModel.hasPassingAddr()) {
            mBinding.tvPassingStop.setVisible()
            mBinding.ivPassingStop.setVisible()
            val secondaryStop = orderModel.passingAddrInfo?.getOrNull(1)?.name
            val multiS = if (secondaryStop != null) {
                "、$secondaryStop"
            } else ""
            // Shows the stop count and at most two names. For example, stops A, B and C give
            // "经3地：A、B".
            mBinding.tvPassingStop.text = "经${orderModel.passingAddrInfo?.size}地：${orderModel.passingAddrInfo?.firstOrNull()?.name}$multiS"
        } else {
            mBinding.tvPassingStop.setGone()
            mBinding.ivPassingStop.setGone()
        }
    }

    /**
     * 更新支付视图数据
     */
    private fun updatePrePayInfo(orderModel: OrderInfoModel) {
        // 仅当需要预支付时才显示预支付视图
        if (orderModel.hasPrePayFee()) {
            mBinding.prePayView.setVisible()
            // The divider is switched on here only when a thank-fee or highway-fee view is already
            // visible.
            if (mBinding.thankFeeView.isVisible || mBinding.highWayFeeView.isVisible) {
                mBinding.divider1.setVisible()
            }
            // The lambda runs on pay-now taps: it tracks the click, then starts the pre-pay.
            mBinding.prePayView.initialize(orderModel) {
                trackWaitPageClick(
                    orderModel.sensorParamList(),
                    "立即支付",
                    mVM.orderInfoValue().rideModeText(),
                    mVM.orderInfoValue()?.orderSourcePage,
                )
                payStrategy?.orderPrePay(
                    RideShareWaitingPayStrategy.OrderPrePayFrom.PAY_NOW_BUTTON,
                    {
                        // 支付成功后刷新订单详情
                        activity.getOrderDetail(0L)
                        delegate.activity().strategyManager.obtainSpecific(RideShareFollowWxStrategy::class.java)
                            ?.showGuideFollowWxDialog(GuideFollowWxDialogScene.RIDESHARE_WAIT_PAY)
                        mVM.addCategoryPriceCalculation()
                    },
                    { _, _ ->
                        // 支付失败时也刷新订单状态
                        activity.getOrderDetail(0L)
                        mVM.addCategoryPriceCalculation()
                    },
                )
            }
        } else {
            // 否则隐藏预支付视图
            mBinding.prePayView.setGone()
            mBinding.divider1.setGone()
        }
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    private fun setMargin(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // The margins are applied only when the view's params are MarginLayoutParams.
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
        lp?.setMargins(left, top, right, bottom)
        view.layoutParams = lp
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The lottie animation is cancelled before the base teardown runs.
        mBinding.waitingLottie.cancelAnimation()
        super.onDestroy(owner)
    }
}
