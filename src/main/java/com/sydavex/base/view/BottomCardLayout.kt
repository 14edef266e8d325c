/*
 * Hosts a single child card at the bottom of the view and moves it by this layout's own scrollY. A
 * negative value pushes the card down and leaves empty space above it, and childHeight() - height
 * is the highest the card can go. Moves past the touch slop are intercepted from the child, and
 * the touch listener then drags the card with the finger. On release it either snaps with
 * animScroll to one of three rest positions (suck-top, reset or mini reset) or flings with a
 * Scroller that computeScroll clamps. updateLayout recomputes the rest positions when sizes
 * change, and every move is reported to onEventListener.
 */
package com.sydavex.base.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Scroller

import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.SizeUtils

/**
 * Only one child is accepted, and it must be a HeightChangeLinearLayout for childHeight() to be
 * nonzero and for its height changes to reach updateLayout.
 */
class BottomCardLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {
    /**
     * 可见高度
     */
    var visibleHeight = SizeUtils.dp2px(500f)
        private set

    /**
     * Card height at the mini rest position; it starts equal to visibleHeight, so reset and
     * resetMini land on the same spot until updateMiniVisibleHeight changes it.
     */
    private var minVisibleHeight = SizeUtils.dp2px(500f)

    /**
     * 吸顶高度
     */
    var suckTopOffsetHeight: Int = 0

    /**
     * 吸顶
     */
    var isSuckTop = false
        private set

    /**
     * Time of the last DOWN or setDownY; an UP within 350 ms of it without a drag counts as a
     * click.
     */
    private var downTime: Long = 0
    /**
     * Last y seen in this gesture, in this view's coordinates; MOVE overwrites it after each step,
     * so dy is the change since the previous event, not since the DOWN.
     */
    @JvmField var downY = 0

    /**
     * 恢复时y坐标
     */
    var resetScrollY = 0
        private set
    /**
     * scrollY of the mini rest position, derived from minVisibleHeight the same way resetScrollY
     * is derived from visibleHeight.
     */
    private var minResetScrollY = 0
    /**
     * True after resetMini and false after reset; updateLayout and the release logic use it to
     * decide which rest position the card keeps.
     */
    private var isMiniState = false

    /**
     * 吸顶时y坐标，吸顶距离 suckTopOffsetHeight
     */
    private var suckTopScrollY = 0

    /**
     * 恢复回弹的阈值，当吸顶和visible的差小于回弹阈值，则取两者差值的一半
     */
    private val resilienceThreshold = SizeUtils.dp2px(50f)
    /**
     * Finger travel in pixels below which a move is not yet a drag, both for interception and in
     * the listener.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Running snap animation, kept so that a new snap, a drag or detaching can cancel it.
     */
    private var scrollAnim: ValueAnimator? = null
    /**
     * Drives the fling after a release; computeScroll steps and clamps it each frame.
     */
    private var mScroller: Scroller? = null
    /**
     * Set once a MOVE passes the slop; later moves then follow the finger even inside the slop,
     * and it suppresses the click on UP.
     */
    private var isDrag = false

    /**
     * 多段式停留的联合开关
     */
    private var enableMultistageScroller = false

    init {
        mScroller = Scroller(context)
        // Returns true only for an accepted DOWN; MOVE, UP and CANCEL return false, and
        // onScrollChange is reported after every event, even ignored ones.
        setOnTouchListener { _, event ->
            var flag = false
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.y.toInt()
                    // The card's top edge sits at -scrollY in view coordinates, so with scrollY
                    // -800 a DOWN at y 900 is accepted and one at y 500 is not.
                    if (downY >= -scrollY) {
                        downTime = System.currentTimeMillis()
                        addVelocityTracker(event)
                        flag = true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // When the gesture was intercepted from the child, this listener never sees
                    // the DOWN, so downY and downTime come from onInterceptTouchEvent and velocity
                    // tracking starts with the first MOVE.
                    if (Math.abs(event.y.toInt() - downY) > touchSlop || isDrag) {
                        val dy = event.y.toInt() - downY
                        // A drag stops a running snap animation so the card stays under the finger.
                        scrollAnim?.cancel()

                        // A finger moving down (dy > 0) lowers scrollY, which moves the card down
                        // with it.
                        scrollY -= dy
                        if (dy < 0) {//下滑
                            // dy < 0 is the finger moving up; the card may not rise past the point
                            // where its bottom meets this view's bottom.
                            if (scrollY > childHeight() - height) {
                                scrollY = childHeight() - height
                            }
                        } else {
                            if (enableMultistageScroller) {//折中两个值，取小的那个
                                // Moving down, the card stops at the lower of the two rest
                                // positions: with resetScrollY -500 and minResetScrollY -1000 it
                                // can reach -1000 even when not in mini state.
                                val targetScrollY = Math.min(minResetScrollY, resetScrollY)
                                if (scrollY < targetScrollY) {
                                    scrollY = targetScrollY
                                }
                            } else {

                                if (scrollY < resetScrollY) {
                                    scrollY = resetScrollY
                                }
                            }
                        }

                        DevLog.log("CustomLinearLayout", "scrollY: $scrollY")
                        downY = event.y.toInt()
                        isDrag = true
                        addVelocityTracker(event)
                        // dy is the raw step in pixels, positive when the finger moves down.
                        onEventListener?.onScrollDy(dy)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    downY = event.y.toInt()
                    //点击
                    if (event.action == MotionEvent.ACTION_UP && !isDrag && System.currentTimeMillis() - downTime < 350) {
                        // A tap is an UP with no drag within 350 ms of the DOWN; CANCEL never
                        // counts as one.
                        performClick()
                    }
                    isDrag = false
                    // Pixels per second, positive when the finger moved down; it must be read
                    // before recycleVelocityTracker below and is used only if the fling branch
                    // runs.
                    val mVelocityY = getYScrollVelocity().toInt()//速度
                    var flng = true
                    // Stops any fling still running so the snap or the new fling starts from the
                    // current scrollY.
                    mScroller?.forceFinished(true)
                    DevLog.log("CustomLinearLayout", "yVelocity: $mVelocityY ")
                    if (isSuckTop) {
                        DevLog.log("CustomLinearLayout", "scrollY: $scrollY suckTopScrollY:$suckTopScrollY")
                        // At or below the suck-top scrollY the card snaps; above it the content
                        // has scrolled further up, flng stays true and the release becomes a
                        // fling.
                        if (scrollY <= suckTopScrollY) {
                            // Example with suckTopScrollY 300, resetScrollY -500 and a threshold
                            // of 150: a release at 200 returns to suck-top, while one at 100 goes
                            // to reset, or to resetMini when multistage is on and scrollY is at or
                            // below resetScrollY minus the mini threshold.
                            if (scrollY <= suckTopScrollY - suckTopSwitchThreshold()) {
                                if (enableMultistageScroller) {
                                    if (scrollY <= resetScrollY - miniSwitchThreshold()) {
                                        resetMini()
                                    } else {
                                        reset()
                                    }
                                } else {
                                    reset()
                                }
                            } else {
                                suckTop()
                            }
                            flng = false
                        }
                    } else {
                        DevLog.log(
                            "CustomLinearLayout", "scrollY : $scrollY resetScrollY:$resetScrollY resilienceThreshold:$resilienceThreshold " +
                                    "childHeight():${childHeight()} visibleHeight:$visibleHeight"
                        )
                        // Outside suck-top, dragging up past resetScrollY by the threshold snaps
                        // to suck-top; every other release here snaps to a rest position and never
                        // flings.
                        if (scrollY >= resetScrollY + suckTopSwitchThreshold()) {
                            suckTop()
                        } else {
                            if (enableMultistageScroller) {//食用多级式停留模式
                                DevLog.log(
                                    "CustomLinearLayout", "==scrollY : $scrollY minResetScrollY:$minResetScrollY " +
                                            "resilienceThreshold:$resilienceThreshold isMiniState:$isMiniState"
                                )
                                val miniResetThreshold = miniSwitchThreshold()
                                // Example with resetScrollY -500, minResetScrollY -1000 and a
                                // threshold of 150: from reset, a release at -700 (at or below
                                // -650) goes mini and -600 returns to reset; from mini, -900
                                // (below -850) stays mini and -800 goes to reset.
                                if (scrollY >= minResetScrollY && scrollY < minResetScrollY + miniResetThreshold && isMiniState
                                    || (!isMiniState && scrollY <= resetScrollY - miniResetThreshold)
                                ) {//处于mini中初选option1（食用mini,option1:  minResetScrollY+）
                                    resetMini()
                                } else {
                                    reset()
                                }
                            } else {
                                reset()
                            }
                        }
                        flng = false
                    }

                    // Fling only while the card is below its top limit; the velocity is negated
                    // because a downward finger must lower scrollY, and the bounds are left open
                    // because computeScroll clamps every frame.
                    if (scrollY < childHeight() - height && flng) {
                        mScroller?.fling(
                            0, scrollY, 0, (-mVelocityY * 1.2).toInt(), Int.MIN_VALUE, Int.MAX_VALUE,
                            Int.MIN_VALUE, Int.MAX_VALUE
                        )
                    }

                    // The next gesture gets a fresh tracker; until then getXScrollVelocity returns
                    // 0.
                    recycleVelocityTracker()
                    // Leads to computeScroll, which steps the fling started above.
                    invalidate()
                }
            }
            onEventListener?.onScrollChange(
                scrollY,
                suckTopScrollY,
                resetScrollY
            )
            DevLog.log(
                "CustomLinearLayout", "touch--> scrollY : $scrollY resetScrollY:$resetScrollY resilienceThreshold:$resilienceThreshold " +
                        "childHeight():${childHeight()} visibleHeight:$visibleHeight"
            )
            return@setOnTouchListener flag
        }
    }

    /**
     * 获取两个状态间的回弹阈值
     * 1. 0 < distance < resilienceThreshold  返回distance/2（至少为1）
     * 2. distance <= 0 || distance >= resilienceThreshold return resilienceThreshold
     */
    private fun switchThreshold(gapBetweenStates: Int): Int {
        // Example with resilienceThreshold 150: a gap of 80 gives 40, a gap of 1 gives 1 instead
        // of 0, and gaps of 0, -20 or 300 give 150.
        return if (gapBetweenStates in 1 until resilienceThreshold) {
            (gapBetweenStates / 2).coerceAtLeast(1)
        } else {
            resilienceThreshold
        }
    }

    /**
     * Gap between the normal and mini rest positions; with the default equal heights it is 0, so
     * the full resilienceThreshold applies.
     */
    private fun miniSwitchThreshold() = switchThreshold(resetScrollY - minResetScrollY)

    /**
     * Uses the freshly computed suck-top target rather than the stored suckTopScrollY.
     */
    private fun suckTopSwitchThreshold() = switchThreshold(suckTopTargetScrollY() - resetScrollY)

    /**
     * Only decides whether to take the gesture from the child: a move beyond touchSlop from the
     * DOWN y returns true, and the rest of the gesture goes to the touch listener. DOWN y and time
     * are recorded here because the listener will not see that DOWN, and a running fling is
     * stopped so a touch catches the card.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var flag = false
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y.toInt()
                downTime = System.currentTimeMillis()
                mScroller?.forceFinished(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (Math.abs(ev.y.toInt() - downY) > touchSlop) {
                    flag = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downY = ev.y.toInt()
            }
        }
        return flag
    }

    /**
     * Example with height 2000 and childHeight 2400: offset 300 gives 300, offset 600 gives 400
     * (the card's top limit) and offset 0 gives 0, with the card top at the view top. With
     * childHeight 1500 the result is -500, so the whole card rests on the bottom edge.
     */
    private fun suckTopTargetScrollY(): Int = when {
        childHeight() < height -> {//内容高度小于最大高度，吸顶时直接不滚动
            -(height - childHeight())
        }
        suckTopOffsetHeight == 0 -> 0
        childHeight() - height > suckTopOffsetHeight -> suckTopOffsetHeight
        else -> childHeight() - height
    }

    /**
     * 吸顶
     */
    fun suckTop(userAnim: Boolean = true) {
        // Stored before animating so that the update listener and computeScroll use the new value
        // from the first frame.
        val itemScrollY = suckTopTargetScrollY()
        suckTopScrollY = itemScrollY
        if (userAnim) {
            animScroll(scrollY, itemScrollY)
        } else {
            scrollY = itemScrollY
            // With animation, onScrollDone comes from the animation listener instead.
            onEventListener?.onScrollDone(scrollY)
        }
        // When animated, this reports the starting scrollY, not the target.
        onEventListener?.onScrollChange(scrollY, suckTopScrollY, resetScrollY)
        DevLog.log(
            "CustomLinearLayout",
            "suckTop--> scrollY : $scrollY resetScrollY:$resetScrollY resilienceThreshold:$resilienceThreshold " +
                    "childHeight():${childHeight()} visibleHeight:$visibleHeight suckTopScrollY:$suckTopScrollY"
        )
        this.isSuckTop = true
    }

    fun reset(userAnim: Boolean = true) {
        // Example with height 2000 and visibleHeight 1500: an 1800 px card rests at scrollY -500
        // showing 1500 px, while a 1000 px card rests at -1000 and shows whole.
        val itemHeight = if (childHeight() < visibleHeight) childHeight() else visibleHeight
        val itemScrollY = -(height - itemHeight)

        if (userAnim) {
            animScroll(scrollY, itemScrollY)
        } else {
            scrollY = itemScrollY
        }
        // Assigned right after the animation starts; the update listener reads the field, so its
        // frames report the new value.
        resetScrollY = itemScrollY
        isSuckTop = false
        isMiniState = false
        // Unlike suckTop(false), the path without animation does not call onScrollDone here.
        onEventListener?.onScrollChange(scrollY, suckTopScrollY, resetScrollY)
        DevLog.log(
            "CustomLinearLayout",
            "reset--> scrollY : $scrollY resetScrollY:$resetScrollY resilienceThreshold:$resilienceThreshold " +
                    "childHeight():${childHeight()} visibleHeight:$visibleHeight"
        )
    }

    fun resetMini(userAnim: Boolean = true) {
        val itemHeight = if (childHeight() < minVisibleHeight) childHeight() else minVisibleHeight
        val itemScrollY = -(height - itemHeight)

        if (userAnim) {
            animScroll(scrollY, itemScrollY)
        } else {
            scrollY = itemScrollY
        }
        minResetScrollY = itemScrollY
        isSuckTop = false
        isMiniState = true
        // Reports minResetScrollY in the resetScrollY slot, unlike the other callers.
        onEventListener?.onScrollChange(scrollY, suckTopScrollY, minResetScrollY)
        DevLog.log(
            "CustomLinearLayout",
            "reset--> scrollY : $scrollY resetScrollY:$resetScrollY  minResetScrollY:$minResetScrollY resilienceThreshold:$resilienceThreshold " +
                    "childHeight():${childHeight()} visibleHeight:$visibleHeight"
        )
    }

    private fun childView(): HeightChangeLinearLayout? {
        // Any other child type gives null, so childHeight() is 0 and reset parks the card at
        // -height, entirely below the view.
        return getChildAt(0) as? HeightChangeLinearLayout
    }


    fun childHeight(): Int {
        return childView()?.height ?: 0
    }

    private fun animScroll(vararg scrollY: Int) {
        // Duration follows total travel: 600 px gives 200 ms, 1200 px is capped at 350 ms and 90
        // px (30 ms) is raised to 100 ms, while 150 to 299 px keep their 50 to 99 ms.
        var duration = 0
        scrollY.forEachIndexed { index, _ ->
            if (index + 1 < scrollY.size) {
                duration += Math.abs(scrollY[index + 1] - scrollY[index])
            }
        }
        // This is the field holding the previous animation; the local val below shadows it, and
        // the last line stores the new one.
        scrollAnim?.cancel()
        val scrollAnim = ValueAnimator.ofInt(*scrollY)
        var animDuration = (duration / 3)
        if (animDuration > 350) {
            animDuration = 350
        } else if (animDuration < 50) {
            animDuration = 100
        }
        scrollAnim.duration = animDuration.toLong()
        scrollAnim.addUpdateListener {
            this.scrollY = it.animatedValue as Int
            onEventListener?.onScrollChange(
                this.scrollY,
                suckTopScrollY,
                resetScrollY
            )
            DevLog.log(
                "CustomLinearLayout", "animScroll--> scrollY : ${this.scrollY} resetScrollY:$resetScrollY resilienceThreshold:$resilienceThreshold " +
                        "childHeight():${childHeight()} visibleHeight:$visibleHeight suckTopScrollY:$suckTopScrollY"
            )
        }
        scrollAnim.addListener(object : Animator.AnimatorListener {
            // Animator.cancel calls onAnimationCancel and then onAnimationEnd; the flag keeps
            // onScrollDone to one call per animation.
            private var cancelled = false

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    onEventListener?.onScrollDone(this@BottomCardLayout.scrollY)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                onEventListener?.onScrollDone(this@BottomCardLayout.scrollY)
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        scrollAnim.interpolator = DecelerateInterpolator()
        scrollAnim.start()
        this.scrollAnim = scrollAnim
    }


    /**
     * While the Scroller runs, each frame keeps scrollY between suckTopScrollY and childHeight() -
     * height. If the current scrollY is already past either edge, the fling stops there, and the
     * suck-top edge also marks the card as sucked to the top. Otherwise the Scroller's currY is
     * clamped into the same range before scrollTo.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (mScroller?.computeScrollOffset() == true) {
            DevLog.log("CustomLinearLayout", "computeScroll: ${mScroller?.computeScrollOffset()}")
            if (scrollY > childHeight() - height) {//滑动的当前位置是不是超过了内容布局
                scrollY = childHeight() - height
                mScroller?.forceFinished(true)
            } else {
                if (scrollY < suckTopScrollY) {//滑动的当前位置是不是超过了吸顶位置
                    scrollY = suckTopScrollY
                    isSuckTop = true
                    mScroller?.forceFinished(true)
                } else {
                    //主要用于fling过程中动画防止出现itemView比吸顶要高出一截的问题
                    when {
                        mScroller?.currY ?: 0 > childHeight() - height -> {
                            scrollTo(mScroller?.currX ?: 0, childHeight() - height)
                        }
                        mScroller?.currY ?: 0 < suckTopScrollY -> {
                            scrollTo(mScroller?.currX ?: 0, suckTopScrollY)
                        }
                        else -> {
                            scrollTo(mScroller?.currX ?: 0, mScroller?.currY ?: 0)
                        }
                    }
                }
            }
            onEventListener?.onScrollChange(
                scrollY,
                suckTopScrollY,
                resetScrollY
            )
            DevLog.log(
                "CustomLinearLayout", "computeScroll--> scrollY : $scrollY resetScrollY:$resetScrollY resilienceThreshold:$resilienceThreshold " +
                        "childHeight():${childHeight()} visibleHeight:$visibleHeight"
            )

            // Keeps frames coming until computeScrollOffset returns false.
            postInvalidate()
        }
    }



    /**
     * 速度工具类实例
     */
    private var mVelocityTracker: VelocityTracker? = null

    /**
     * 在滑动得Scrolling之前的一些配置 ，添加速度跟踪类
     */
    private fun addVelocityTracker(event: MotionEvent) {
        if (mVelocityTracker == null) {
            // One tracker per gesture, created by the first tracked event and freed on UP, CANCEL
            // or detach.
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker?.addMovement(event)
    }

    /**
     * 释放VelocityTracker
     */
    private fun recycleVelocityTracker() {
        mVelocityTracker?.recycle()
        mVelocityTracker = null
    }

    /**
     * 获取X方向的滑动速度,大于0向右滑动，反之向左
     */
    fun getXScrollVelocity(): Float { //参数是1000ms内多少个像素
        // 1000 gives the velocity in pixels per second.
        mVelocityTracker?.computeCurrentVelocity(1000)
        return mVelocityTracker?.xVelocity ?: 0f
    }

    /**
     * 获取Y方向的滑动速度,大于0向下滑动，反之向上
     */
    private fun getYScrollVelocity(): Float {
        //参数是1000ms内多少个像素
        mVelocityTracker?.computeCurrentVelocity(1000)
        return mVelocityTracker?.yVelocity ?: 0f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        DevLog.log(
            "CustomLinearLayout",
            "h:$h oldh$oldh visibleHeight:$visibleHeight childView:${childHeight()}"
        )

        // The rest positions are measured from this view's height, so a resize moves them.
        updateLayout()
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // Only the child at index 0 gets the listener, and only if it is a
        // HeightChangeLinearLayout.
        childView()?.setHeightChangeListener(object :
            HeightChangeLinearLayout.HeightChangeListener {
            override fun onHeightChange(w: Int, h: Int, oldw: Int, oldh: Int) {
                DevLog.log(
                    "CustomLinearLayout",
                    "onViewAdded h:$h oldh$oldh visibleHeight:$visibleHeight childView:${childHeight()}"
                )

                DevLog.log(
                    "CustomLinearLayout",
                    "heightChangeListener--> scrollY : $scrollY resetScrollY:$resetScrollY resilienceThreshold:$resilienceThreshold " +
                            "childHeight():${childHeight()} visibleHeight:$visibleHeight"
                )
                // Passes the new height directly instead of reading childHeight().
                updateLayout(h)
            }
        })
    }

    /**
     * Outside suck-top, the card jumps without animation to its current rest position (mini or
     * normal) and both rest positions are recomputed. At suck-top, it jumps to the recomputed
     * suck-top position and only resetScrollY is recomputed. Example with height 2000,
     * visibleHeight 1500, minVisibleHeight 800 and a 1200 px card: scrollY becomes -800 in normal
     * state or -1200 in mini state.
     */
    private fun updateLayout(childHeight: Int = childHeight()) {
        if (!isSuckTop) {
            val itemScrollY =
                if (isMiniState) {
                    if (childHeight > minVisibleHeight) -(height - minVisibleHeight) else -(height - childHeight)
                } else {
                    if (childHeight > visibleHeight) -(height - visibleHeight) else -(height - childHeight)
                }
            scrollY = itemScrollY

            resetScrollY =
                if (childHeight > visibleHeight) -(height - visibleHeight) else -(height - childHeight)
            minResetScrollY = if (childHeight > minVisibleHeight) -(height - minVisibleHeight) else -(height - childHeight)
            DevLog.log(
                "CustomLinearLayout",
                "updateLayout !isSuckTop --> scrollY : $scrollY resetScrollY:$resetScrollY resilienceThreshold:$resilienceThreshold " +
                        "childHeight():${childHeight()} visibleHeight:$visibleHeight suckTopScrollY:$suckTopScrollY"
            )
            onEventListener?.onScrollDone(scrollY)
        } else {
            DevLog.log(
                "CustomLinearLayout",
                "updateLayout-->  isSuckTop$isSuckTop,h:$childHeight,height:$height"
            )
            // This check reads childHeight(), the measured child, not the parameter.
            if (scrollY > childHeight() - height) {//滑动的当前位置是不是超过了内容布局
                scrollY = childHeight() - height
            }

            suckTop(false)
            resetScrollY =
                if (childHeight <= visibleHeight) -(height - childHeight) else -(height - visibleHeight)
            onEventListener?.onScrollDone(scrollY)
        }

        onEventListener?.onScrollChange(scrollY, suckTopScrollY, resetScrollY)
        DevLog.log(
            "CustomLinearLayout",
            "updateLayout--> scrollY : $scrollY resetScrollY:$resetScrollY resilienceThreshold:$resilienceThreshold " +
                    "childHeight():${childHeight()} visibleHeight:$visibleHeight suckTopScrollY:$suckTopScrollY"
        )

        // Reported on every call, whether or not resetScrollY changed.
        onEventListener?.onResetScrollYChange(resetScrollY)
    }

    fun updateVisibleHeight(newVisibleHeight: Int) {
        // Takes effect at once: a card not at suck-top jumps to the new rest position.
        visibleHeight = newVisibleHeight
        updateLayout()
    }

    fun updateMiniVisibleHeight(newMiniVisibleHeight: Int) {
        minVisibleHeight = newMiniVisibleHeight
        updateLayout()
    }


    fun getCurrentScrollY() = scrollY

    /**
     * onScrollChange and onResetScrollYChange must be implemented; the other two default to doing
     * nothing.
     */
    interface OnEventListener {
        fun onScrollChange(currentScrollY: Int, suckTopScrollY: Int, resetScrollY: Int)
        fun onScrollDone(currentScrollY: Int) {}

        /**
         * 滑动时增量变化值
         */
        fun onScrollDy(dy: Int) {}
        fun onResetScrollYChange(resetScrollY: Int)
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    private var onEventListener: OnEventListener? = null
    fun setonEventListener(onEventListener: OnEventListener) {
        this.onEventListener = onEventListener
    }

    /**
     * Sets the drag baseline and restarts the tap timer, so the next MOVE measures dy from this y
     * and a quick UP without a drag still counts as a click.
     */
    fun setDownY(downY: Int) {
        this.downY = downY
        this.downTime = System.currentTimeMillis()
    }

    /**
     * Read on every MOVE and release, so a change applies from the next event.
     */
    fun setEnableMultistageScroller(enableMultistageScroller: Boolean) {
        this.enableMultistageScroller = enableMultistageScroller
    }

    override fun addView(child: View?) {
        // Each addView overload throws IllegalStateException on a second child, because the layout
        // only tracks getChildAt(0).
        if (childCount > 0) {
            throw IllegalStateException("只能添加一个子view")
        }
        super.addView(child)
    }

    override fun addView(child: View?, index: Int) {
        if (childCount > 0) {
            throw IllegalStateException("只能添加一个子view")
        }
        super.addView(child, index)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        if (childCount > 0) {
            throw IllegalStateException("只能添加一个子view")
        }
        super.addView(child, params)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (childCount > 0) {
            throw IllegalStateException("只能添加一个子view")
        }
        super.addView(child, index, params)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleVelocityTracker()
        // Cancelling here still fires onScrollDone through the cancel listener.
        scrollAnim?.cancel()
    }
}
