/*
 * Hand-scrolled container that moves its first child through scrollY, keeping it between a resting
 * bound (topScrollY) and a lower bound (bottomScrollY) and snapping on release to rest or to a
 * sticky-top position. A global-layout listener runs updateLayout, which sizes the ads list and
 * empty view to the container, derives both bounds from the card stack height, ad count and order
 * status, and then scrolls to the new target. Touches pass through onInterceptTouchEvent, which
 * decides whether a drag belongs here or to the ads RecyclerView, and then onTouchEvent, which
 * drags, clamps and snaps. Each scroll step goes to the OnScrollChange listener and, outside
 * sticky-card mode, resizes the red background.
 */
package com.bellarix.module_order.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.loadImage
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.model.Ads
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import com.bellarix.sensors.core.XLSensors
import kotlin.math.abs

/**
 * Height is measured unbounded so the content can be taller than the container; the scroll bounds
 * are derived from that content height.
 */
class ScrollerLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * When true, leakage height is zero and bottomScrollY is set equal to topScrollY, so no drag
     * range exists.
     */
    private var forceHideAdsView: Boolean = false
    private var redBg: BgView? = null
    private var emptyView: View? = null
    private var contentView: View? = null
    private var flOrderFinish: LinearLayoutCompat? = null
    private var rlExpenses: LinearLayoutCompat? = null
    private var clCarInfo: ConstraintLayout? = null

    /**
     * 当前顶层卡片高度
     * */
    var llCardHeight = 0

    /**
     * 是否吸附在顶部
     * */
    var isStickyTop = false

    /**
     * 当前顶部卡片高度
     * */
    private var cardLastHeight = 0

    /**
     * 当前组件的高度
     * */
    var lastHeight = 0
    /**
     * Set by addBottomList so that the next layout pass recomputes bounds even when no size
     * changed; cleared after a full pass.
     */
    private var updateLayout = false
    private var llCards: LinearLayoutCompat? = null
    private var tvOrderCancelTips: AppCompatTextView? = null
    /**
     * Finger travel in pixels below which a move does not yet count as a drag.
     */
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0
    /**
     * Once true, every later move scrolls even if under the slop; cleared on up or cancel.
     */
    private var isDrag = false
    /**
     * In non-card mode, a release that travelled less than this snaps back to where the gesture
     * began its state.
     */
    private val scrollThreshold: Int = SizeUtils.dp2px(100f)

    /**
     * 当前可滚动上下边界
     * */
    private var bottomScrollY: Int = 0
    /**
     * Resting scroll value, equal to height minus the visible top of the cards; drags never go
     * below it.
     */
    var topScrollY: Int = 0
    /**
     * scrollY at gesture start; the release compares against it to measure the whole drag.
     */
    private var downScrollY: Int = 0
    private var rvAdsView: RecyclerView? = null
    private var redBgHide: Boolean = true
    private var enableScroll: Boolean = true
    /**
     * Gap kept above the content when stuck to the top; replaced by setStickyTopCardMode and
     * recomputed in updateLayout in card mode.
     */
    private var stickyTopOffset = SizeUtils.dp2px(110f)
    private var hasCarInfo: Boolean = false
    private var stickyTopCardMode: Boolean = false
    private var adsLeakageNumber = 1

    //下方广告泄漏部分高度
    var adsLeakageHeight = 0
    /**
     * When true, the visible slice of ads is a whole ad plus 16dp rather than half an ad.
     */
    var fullShowSingleAds = false
    /**
     * 组件大小改变回调
     * */
    private var emptyViewHeightChange: ((iValue: Int) -> Unit)? = null

    /**
     * 底部广告适配器
     * */
    private val bottomAdapter = BottomAdapter(mutableListOf())
    /**
     * Count of real ads; the adapter adds one logo row on top of this.
     */
    private var adsNumber = 0
    /**
     * Last value given to emptyViewHeightChange, so the callback fires only when the value
     * changes.
     */
    var lastTopHeight = 0
    private var redBgHeight = 0
    private var orderStatus: Int = -1
    private var orderUuid: String = ""
    private var onScrollChange: OnScrollChange? = null
    /**
     * One reused animator, so a new card-height scroll cancels the running one instead of fighting
     * it.
     */
    private var cardHeightChangeScrollAnim: ValueAnimator? = null
    /**
     * Chooses whether updateLayout animates to its target or jumps there.
     */
    private var userAnimScroll: Boolean = true

    /**
     * View types for the adapter; the logo row is always the last position.
     */
    companion object {
        private const val TYPE_AD_IMAGE = 0
        private const val TYPE_LOGO_IMAGE = 1
    }

    /**
     * Runs on every layout pass of the tree; the early returns in updateLayout keep repeat calls
     * cheap.
     */
    init {
        viewTreeObserver.addOnGlobalLayoutListener {
            updateLayout()
        }
    }

    /**
     * Two-phase: if the ads list and empty view are not yet the right size it sets their params
     * and returns through the next layout pass; once sizes match it computes leakage, both scroll
     * bounds and the target scrollY.
     */
    private fun updateLayout() {
        // Zero card height means the cards are not laid out yet, so any bounds would be wrong.
        if (llCards?.height == 0) {
            return
        }
        // Nothing the bounds depend on has changed since the last full pass.
        if (
            cardLastHeight == llCards?.height &&
            !updateLayout &&
            lastHeight == height &&
            emptyView?.height == height
        ) {
            return
        }

        // The new params only take effect on the next layout, which fires the listener again and
        // lets the block below run.
        if (!(emptyView?.height == height && rvAdsView?.height == height - stickyTopOffset)) {
            val layoutParams_rvAdsView = rvAdsView?.layoutParams as RelativeLayout.LayoutParams
            val layoutParams_emptyView = emptyView?.layoutParams as RelativeLayout.LayoutParams

            layoutParams_rvAdsView.height = height - stickyTopOffset
            layoutParams_emptyView.height = height

            rvAdsView?.layoutParams = layoutParams_rvAdsView
            emptyView?.layoutParams = layoutParams_emptyView
        }

        if (emptyView?.height == height && rvAdsView?.height == height - stickyTopOffset) {
            if (stickyTopCardMode) {
                // In card mode the offset is recomputed: with no cancel tips shown it is based on
                // the y of car info or expenses, otherwise on the bottom of the tips.
                stickyTopOffset = if ((tvOrderCancelTips?.bottom ?: 0) == 0) {
                    SizeUtils.dp2px(110f) - (if (hasCarInfo) clCarInfo?.y?.toInt() ?: 0 else rlExpenses?.y?.toInt() ?: 0)
                } else {
                    SizeUtils.dp2px(94f) - (tvOrderCancelTips?.bottom ?: 0)
                }

            }

            lastHeight = height

            updateLayout = false

            val contentHeight = contentView?.height ?: 0
            val rvAdsViewHeight = rvAdsView?.height ?: 0

            llCardHeight = llCards?.height ?: 0
            cardLastHeight = llCardHeight
            
            // Example: if width minus 32dp is 928px, itemH is 200; with one ad, not full and not
            // canceled, leakage is 100.
            adsLeakageHeight = adsLeakageHeight(((width - SizeUtils.dp2px(32f)) / 4.64f).toInt())
            if (forceHideAdsView){
                adsLeakageHeight = 0
            }
            // Example: height 2000, cards 900, leakage 100 gives top 1000; 0.4 of 2000 is 800, so
            // top stays 1000 and topScrollY is 1000. With cards 1500, top 400 is raised to 800 and
            // topScrollY becomes 1200.
            var top = height - llCardHeight - adsLeakageHeight
            if (top < (height * 0.4)  && !forceHideAdsView){
                top = (height * 0.4).toInt()
            }
            topScrollY = height - top

            // 滚动到顶端后 计算开放底部地图高度
            if (lastTopHeight != top) {
                emptyViewHeightChange?.invoke(top)
            }
            lastTopHeight = top

            // 如果有广告 计算滚动到底端位置
            val h = if (adsNumber == 0) {
                // No ads means no list height to reach.
                0
            } else {
                // Full height of all ads plus per-ad and fixed gaps; e.g. itemH 200 and 2 ads give
                // 400 plus dp2px(94).
                val itemH = ((width - SizeUtils.dp2px(32f)) / 4.64f) // 广告高度
                (itemH * adsNumber + SizeUtils.dp2px(16f * adsNumber + 62)).toInt()
            }
            // If the ads do not fit the list, the bound comes from content height alone; otherwise
            // in card mode the unused list space beyond the ads is subtracted, but never less than
            // the space under the cards.
            bottomScrollY = when {
                h > rvAdsViewHeight -> {
                    contentHeight - height - stickyTopOffset
                }
                !stickyTopCardMode -> {
                    contentHeight - height + stickyTopOffset
                }
                else -> {
                    contentHeight - (rvAdsViewHeight - h.coerceAtLeast(height - llCardHeight)) - height - stickyTopOffset
                }
            }
            // Reads as forceHide, or (top above 0.4 height and no ads); equal bounds leave no drag
            // range.
            if (forceHideAdsView || top > (height * 0.4) && adsNumber == 0) {
                // 如果无广告 topScrollY = bottomScrollY
                bottomScrollY = topScrollY
            }
            // Keeps the current stuck state after a relayout: stuck targets the cards or the ads
            // list minus the offset, else the resting bound.
            val toScrollY = when {
                isStickyTop -> {
                    if (stickyTopCardMode) {
                        llCards?.top ?: topScrollY
                    } else {
                        (rvAdsView?.top ?: topScrollY) - stickyTopOffset
                    }
                }
                else -> {
                    topScrollY
                }
            }
            if (scrollY != toScrollY) {
                if (userAnimScroll) {
                    cardHeightChangeScroll(toScrollY)
                } else {
                    scrollY = toScrollY
                }
            }
            DevLog.log(
                "ScrollerLinearLayout",
                "topScrollY $topScrollY llCards?.height:${llCards?.height}  scrollY:$scrollY  bottomScrollY:$bottomScrollY  rvAdsView.height${rvAdsView?.measuredHeight} emptyView?.height:${emptyView?.height}" +
                        " height:$height  contentHeight:$contentHeight"
            )
        }
    }

    /**
     * Height of the ads slice shown below the cards at rest, from one ad's height and the order
     * status.
     */
    private fun adsLeakageHeight(itemH: Int): Int {
        return when {
            adsNumber == 0 -> {
                0
            }
            adsNumber == 1 -> {
                // A single ad is shown whole when forced or when the order is canceled; e.g. itemH
                // 200 gives 200 plus 16dp.
                if (fullShowSingleAds || isOrderCanceled()){
                    itemH + SizeUtils.dp2px(16f)
                } else {
                    itemH * 0.5
                }
            }
            // Two or more ads: in-progress and finished orders show half an ad unless forced;
            // other statuses show 1.3 ads plus 16dp.
            isOrderInProgress() || isOrderFinished() -> {
                if (fullShowSingleAds){
                    itemH * 1.3 + SizeUtils.dp2px(16f)
                } else {
                    itemH * 0.5
                }
            }
            else -> {
                itemH * 1.3 + SizeUtils.dp2px(16f)
            }
        }.toInt()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The first child is the content that scrollY moves.
        contentView = getChildAt(0)
        flOrderFinish = findViewById<LinearLayoutCompat>(R.id.fl_order_finish)
        clCarInfo = flOrderFinish?.findViewById(R.id.rl_cart_info)
        rlExpenses = flOrderFinish?.findViewById<LinearLayoutCompat>(R.id.rl_expenses)
        tvOrderCancelTips = flOrderFinish?.findViewById<AppCompatTextView>(R.id.tv_order_cancel_tips)

        rvAdsView?.layoutManager = LinearLayoutManager(context)
        rvAdsView?.adapter = bottomAdapter
    }

    /**
     * 不展示广告区
     * */
    fun setForceHideAdsView(forceHideAdsView: Boolean) {
        this.forceHideAdsView = forceHideAdsView
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the width spec but drops the height limit so the content measures to its full
        // height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED))
    }

    /**
     * Touches above the visible top of the content (height minus scrollY) return false so this
     * view does not take them; e.g. height 2000 and scrollY 1000 ignore y below 1000.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val y = ev?.y?.toInt() ?: 0
        if (y < height - scrollY) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setRedBgHide(isHide: Boolean) {
        redBgHide = isHide
    }

    fun setAdsLeakageNumber(adsLeakageNumber: Int) {
        this.adsLeakageNumber = adsLeakageNumber
    }

    /**
     * Decides per move who owns the drag; DOWN is only recorded so that onTouchEvent has a start
     * point if it takes over.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (!enableScroll) {
            return super.onInterceptTouchEvent(event)
        }

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y.toInt()
                downScrollY = scrollY
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y.toInt() - downY
                if (abs(dy) > touchSlop || isDrag) {
                    // True when the ads list is not at its own top and can still scroll down its
                    // content.
                    val childNeedTouch = rvAdsView?.canScrollVertically(-1) ?: false
                    return when {
                        stickyTopCardMode -> {
                            when {
                                // Pulling down while the list sits at its top moves this
                                // container.
                                !childNeedTouch && dy > 0 -> {
                                    true
                                }
                                dy < 0 -> {
                                    // Pushing up is taken only while it stays short of
                                    // bottomScrollY.
                                    if (scrollY - dy < bottomScrollY) {
                                        true
                                    } else {
                                        // 如果滑动已经到底 就交给子控件自行处理
                                        false
                                    }
                                }
                                else -> {
                                    false
                                }
                            }
                        }
                        // Stuck to top in default mode: only a downward pull with the list at its
                        // top is taken; everything else goes to the list.
                        isStickyTop -> {
                            when {
                                !childNeedTouch && dy > 0 -> {
                                    true
                                }
                                else -> {
                                    false
                                }
                            }
                        }
                        else -> {
                            // Resting in default mode: any drag past the slop moves this
                            // container.
                            return true
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Moves scrollY by each move delta within the bounds and, on release, snaps with an animation
     * and sets isStickyTop.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableScroll) {
            return super.onTouchEvent(event)
        }
        var consumer = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y.toInt()
                downScrollY = scrollY
                consumer = true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y.toInt() - downY
                if (abs(dy) > touchSlop || isDrag) {
                    // Finger moving up (dy negative) raises scrollY; e.g. scrollY 2400, dy -200,
                    // bottomScrollY 2500 clamps to 2500.
                    if (dy < 0) {
                        if (scrollY - dy > bottomScrollY) {
                            scrollY = bottomScrollY
                        } else {
                            scrollY -= dy
                        }
                    } else {
                        if (scrollY - dy < topScrollY) {
                            scrollY = topScrollY
                        } else {
                            scrollY -= dy
                        }
                    }
                    // Resetting the start point makes each move's dy a step from the previous
                    // move, not from the gesture start.
                    downY = event.y.toInt()
                    isDrag = true
                    dispatchOnScrollChange()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Whole drag distance of the gesture, positive when scrolled up.
                val dy = scrollY - downScrollY

                if (!isStickyTop) {
                    if (stickyTopCardMode) {
                        // Card mode snaps to whichever end is nearer: with empty height 2000 and
                        // topScrollY 1000 the midpoint is 1500.
                        if (abs(scrollY) < ((emptyView?.height ?: 0) - topScrollY) / 2 + topScrollY) {
                            scrollTo(topScrollY)
                            isStickyTop = false
                        } else if (!isStickyTop) {
                            scrollTo((emptyView?.height ?: 0) - stickyTopOffset)
                            isStickyTop = true
                        }
                    } else {
                        // Default mode: a short drag snaps back to rest, a long one sticks the ads
                        // list under the offset.
                        if (abs(dy) < scrollThreshold) {
                            scrollTo(topScrollY)
                            isStickyTop = false
                        } else {
                            scrollTo((rvAdsView?.top ?: 0) - stickyTopOffset)
                            isStickyTop = true
                        }
                    }
                } else {
                    if (stickyTopCardMode) {
                        // Once stuck in card mode, a short drag re-sticks and a long one returns
                        // to rest; past the empty view height no snap happens.
                        if (abs(scrollY) < (emptyView?.height ?: 0)) {
                            if (abs(dy) < scrollThreshold) {
                                scrollTo((emptyView?.height ?: 0) - stickyTopOffset)
                                isStickyTop = true
                            } else {
                                scrollTo(topScrollY)
                                isStickyTop = false
                            }
                        }
                    } else {
                        // Stuck in default mode: a short drag stays stuck, a long one returns to
                        // rest.
                        if (abs(dy) < scrollThreshold) {
                            scrollTo((rvAdsView?.top ?: 0) - stickyTopOffset)
                            isStickyTop = true
                        } else {
                            scrollTo(topScrollY)
                            isStickyTop = false
                        }
                    }
                }
                downY = event.y.toInt()
                isDrag = false
                downScrollY = scrollY
            }
        }
        return consumer
    }

    /**
     * Animates scrollY to y over 180 ms, notifying the listener and background on each frame.
     */
    private fun scrollTo(y: Int) {
        ValueAnimator.ofInt(scrollY, y).apply {
            duration = 180
            addUpdateListener {
                scrollY = it.animatedValue as Int
                dispatchOnScrollChange()
            }
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * 卡片高度变化时 动画滚动到目标位置
     * */
    private fun cardHeightChangeScroll(y: Int) {
        // The animator is created once; later calls cancel it if running and retarget it from the
        // current scrollY.
        if (cardHeightChangeScrollAnim == null) {
            cardHeightChangeScrollAnim = ValueAnimator.ofInt(scrollY, y)
        }
        if (cardHeightChangeScrollAnim?.isRunning == true) {
            cardHeightChangeScrollAnim?.cancel()
        }
        cardHeightChangeScrollAnim?.setIntValues(scrollY, y)
        // 设置动画内容
        cardHeightChangeScrollAnim?.apply {
            duration = 180
            // 动画对象复用 避免监听重复叠加
            removeAllUpdateListeners()
            addUpdateListener {
                scrollY = it.animatedValue as Int
                dispatchOnScrollChange()
            }
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * Sends scroll state to the listener, then in non-card mode scales the red background by
     * scroll progress.
     */
    private fun dispatchOnScrollChange() {
        onScrollChange?.onScrollChanged(scrollY, isStickyTop, emptyView?.height ?: 0)

        if (!stickyTopCardMode) {
            // Example: topScrollY 1000, bottomScrollY 2500, offset 294 give a span of 1206;
            // scrollY 1603 gives 0.5, so the background is half of cards plus leakage, plus the
            // offset.
            var percentage = (scrollY - topScrollY).toFloat() / (bottomScrollY - topScrollY - stickyTopOffset)
            DevLog.log(
                "dispatchOnScrollChange",
                "scrollY:${scrollY}  topScrollY:${topScrollY}" +
                        "  bottomScrollY:$bottomScrollY" +
                        " stickyTopOffset:$stickyTopOffset" +
                        " percentage:$percentage"
            )
            if (percentage < 0) {
                percentage = 0F
            }
            if (!redBgHide) {
                redBgHeight = ((llCardHeight + adsLeakageHeight) * (1 - percentage)).toInt()
                DevLog.log("dispatchOnScrollChange", "redBgHeight: ${redBgHeight}")
                redBg?.updateBitmapHeight(redBgHeight + stickyTopOffset)
            }
        }
    }

    fun setEnableScroll(enableScroll: Boolean) {
        this.enableScroll = enableScroll
    }

    /**
     * Replaces the ads and forces the next layout pass to recompute bounds.
     */
    fun addBottomList(ads: List<Ads>) {
        bottomAdapter.setData(ads)
        adsNumber = ads.size
        updateLayout = true
    }

    /**
     * empty 高度 回调
     * */
    fun emptyViewHeightChangeCallBack(emptyViewHeightChange: ((iValue: Int) -> Unit)?) {
        this.emptyViewHeightChange = emptyViewHeightChange
    }

    fun addScrollChangeListener(onScrollChange: OnScrollChange?) {
        this.onScrollChange = onScrollChange
    }

    /**
     * Card mode starts with no offset (recomputed later in updateLayout); default mode uses 98dp.
     */
    fun setStickyTopCardMode(isStickyTopCardMode: Boolean) {
        when (isStickyTopCardMode) {
            true -> {
                stickyTopOffset = 0
                stickyTopCardMode = true
            }
            false -> {
                stickyTopOffset = SizeUtils.dp2px(98f)
                stickyTopCardMode = false
            }
        }
    }

    fun setIfHasCarInfo(has: Boolean) {
        this.hasCarInfo = has
    }

    /**
     * Animates back to rest and clears the stuck state.
     */
    fun reset() {
        scrollTo(topScrollY)
        isStickyTop = false
    }

    /**
     * 更新状态和订单id
     * */
    fun updateOrderStatusAndOrderID(orderStatus: Int, orderUuid: String) {
        // The adapter is rebound only when the status actually changes.
        if (this.orderStatus != orderStatus) {
            bottomAdapter.notifyDataSetChanged()
        }
        this.orderStatus = orderStatus
        this.orderUuid = orderUuid
    }

    /**
     * Finished means only the completed status.
     */
    private fun isOrderFinished(): Boolean {
        val finishingStatuses = listOf(com.sydavex.base.constant.enums.OrderStatus.COMPLETED.value)
        return orderStatus in finishingStatuses
    }

    /**
     * Statuses that count as canceled for leakage.
     */
    private fun isOrderCanceled(): Boolean {
        val cancelStatuses = listOf(
            com.sydavex.base.constant.enums.OrderStatus.USER_CANCELLED.value,
            com.sydavex.base.constant.enums.OrderStatus.DRIVER_REJECTED.value,
            com.sydavex.base.constant.enums.OrderStatus.ORDER_TIMEOUT.value,
            com.sydavex.base.constant.enums.OrderStatus.UNPAID_CANCELED.value,
            com.sydavex.base.constant.enums.OrderStatus.SERVICE_CANCELED.value
        )
        return orderStatus in cancelStatuses
    }

    /**
     * Statuses that count as in progress for leakage.
     */
    private fun isOrderInProgress(): Boolean {
        val progressStatuses = listOf(
            com.sydavex.base.constant.enums.OrderStatus.MATCHING.value,
            com.sydavex.base.constant.enums.OrderStatus.ON_GOING.value,
            com.sydavex.base.constant.enums.OrderStatus.ON_GOING_RIDE_SHARE.value,
            com.sydavex.base.constant.enums.OrderStatus.LOADING.value,
            com.sydavex.base.constant.enums.OrderStatus.ORDER_LOADED.value,
            com.sydavex.base.constant.enums.OrderStatus.DRIVER_COMPLETED.value
        )
        return orderStatus in progressStatuses
    }

    fun setUserAnimScroll(userAnimScroll: Boolean) {
        this.userAnimScroll = userAnimScroll
    }

    /**
     * Lists the ads followed by a single logo row; with no ads it shows nothing, not even the
     * logo.
     */
    inner class BottomAdapter(val ads: MutableList<Ads>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_AD_IMAGE) {
                ADHolder(LayoutInflater.from(parent.context).inflate(R.layout.module_order_detail_banner_ad_image, parent, false))
            } else {
                LogoHolder(LayoutInflater.from(parent.context).inflate(R.layout.module_order_detail_banner_ad_logo, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ADHolder) {
                val ad = ads[position]
                holder.imageView.loadImage(ad.content, R.drawable.module_order_ad_default_holder, roundCorner = SizeUtils.dp2px(14F))
            } else if (holder is LogoHolder) {
                holder.imageView.setImageResource(R.drawable.module_order_footer_logo)
            }
        }

        override fun getItemCount(): Int {
            // One extra position holds the logo row.
            return if (ads.isNotEmpty()) ads.size + 1 else 0
        }

        override fun getItemViewType(position: Int): Int {
            // The last position is the logo; all others are ads.
            return if (position == itemCount - 1) TYPE_LOGO_IMAGE else TYPE_AD_IMAGE
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not affect
         * it.
         */
        fun setData(data: List<Ads>) {
            ads.clear()
            if (data.isNotEmpty()) {
                ads.addAll(data)
            }
            notifyDataSetChanged()
        }

        inner class ADHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imageView: ImageView

            init {
                imageView = itemView.findViewById(R.id.iv_ad)
                itemView.setOnClickListener {
                    // The adapter position can be outside the ads list, e.g. -1 when the row is
                    // not bound, so the range is checked before reading.
                    val position = this.bindingAdapterPosition
                    if (ads.size > 0 && position >= 0 && position < ads.size) {
                        val ad = ads[position]
                        XlUriManager.openUri(ad.actionLink, it.context, wxLinkId = ad.wxLinkId)
                    } else {
                        XLSensors.logger().printer().e("ScrollerLinearLayout","订单详情 底部广告 触发异常 ")
                    }
                    // Click tracking runs whether or not the ad opened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }

        inner class LogoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imageView: ImageView

            init {
                imageView = itemView.findViewById(R.id.ivLogo)
            }
        }
    }

    /**
     * Receives scrollY, the stuck state and the empty view height on every scroll step.
     */
    interface OnScrollChange {
        fun onScrollChanged(
            scrollY: Int,
            isStickyTop: Boolean,
            emptyViewHeight: Int,
        )
    }
}
