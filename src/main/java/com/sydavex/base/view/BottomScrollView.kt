/*
 * A ScrollView inside a BottomCardLayout that decides, for each gesture, whether it or the card
 * handles the touches. While the card reports isSuckTop, this view blocks the card's interception
 * and scrolls its own content. A downward drag at scroll position 0 hands the gesture back to the
 * card. When the card is not at the top, every event is left to the card. After the finger lifts,
 * scrollY is polled until it stops changing, and then the stop callback fires.
 */
package com.sydavex.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ScrollView
import com.sydavex.base.config.bottomScrollViewTryCatch
import com.sydavex.util.DevLog
import com.bellarix.sensors.core.XLSensors
import kotlin.math.abs

/**
 * 底部卡片内的 ScrollView，配合 BottomCardLayout 处理滑动冲突
 */
class BottomScrollView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attr, defStyleAttr) {
    /**
     * Reference y for the current drag. It is reset on each handled move, so offsets are deltas
     * between consecutive events.
     */
    var downY = 0
    /**
     * Once true, later moves count as dragging without passing the slop check again.
     */
    var isDrag = false
    var touchSlop = 0
    private var bottomCardLayout: BottomCardLayout? = null
    /** 滑动停止监听回调 */
    private var onScrollStopListener: (() -> Unit)? = null
    /** 上一次检查时的滚动位置 */
    private var lastScrollY = 0
    /** 滑动停止检查 Runnable：对比两次滚动位置，不变则滑动已停止 */
    private val checkScrollStopRunnable = object : Runnable {
        override fun run() {
            // Compares scrollY with its value from the previous run. For example, scrollY 400 at
            // lift, then 520 after 100 ms, then 520 again means the listener fires on the second
            // run, about 200 ms after lift.
            if (scrollY == lastScrollY) {
                //滑动已停止
                onScrollStopListener?.invoke()
            } else {
                lastScrollY = scrollY
                //继续检查
                postDelayed(this, SCROLL_STOP_CHECK_INTERVAL)
            }
        }
    }

    init {
        val mViewConfiguration = ViewConfiguration.get(context)
        touchSlop = mViewConfiguration.scaledTouchSlop
        overScrollMode = OVER_SCROLL_NEVER
        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                DevLog.log("BottomScrollView", "onTouch bottomCardLayout?.isSuckTop ${bottomCardLayout?.isSuckTop} ")
                if (bottomCardLayout?.isSuckTop == true) {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        downY = event.y.toInt()
                        isDrag = false
                        // Keeps the card from intercepting so this view receives the rest of the
                        // gesture.
                        bottomCardLayout?.requestDisallowInterceptTouchEvent(true)
                        //按下时取消滑动停止检查
                        removeCallbacks(checkScrollStopRunnable)
                    } else if (event?.action == MotionEvent.ACTION_UP) {
                        isDrag = false
                        bottomCardLayout?.requestDisallowInterceptTouchEvent(false)
                        //ScrollView手指抬起后滚动惯性还在，启动滑动停止检查
                        lastScrollY = scrollY
                        postDelayed(checkScrollStopRunnable, SCROLL_STOP_CHECK_INTERVAL)
                    } else if (event?.action == MotionEvent.ACTION_MOVE && (abs(event.y.toInt() - downY) > touchSlop || isDrag)) {
                        var offsetY: Int = event.y.toInt() - downY
                        // Content is already at the top and the finger moves down, so control
                        // passes to the card.
                        if (scrollY <= 0 && offsetY > 0) {
                            DevLog.log("BottomScrollView", "onTouch top:${top} , bottomCardLayout?.y:${bottomCardLayout?.getCurrentScrollY()}")
                            // Converts the touch into the card's coordinates. For example, y 50,
                            // top 200, card scroll 300 and slop 8 give 50 + 200 - 300 - 8 = -58.
                            // Returning true keeps ScrollView from scrolling on this event.
                            bottomCardLayout?.downY = event.y.toInt() + (top + -(bottomCardLayout?.getCurrentScrollY()?:0)) - touchSlop
                            bottomCardLayout?.requestDisallowInterceptTouchEvent(false)
                            return true
                        }
                        downY = event.y.toInt()
                        isDrag = true
                    }
                }
                // Returning true consumes the event, so ScrollView's onTouchEvent never runs and
                // the content cannot scroll while the card moves.
                if (bottomCardLayout?.isSuckTop == false) {
                    bottomCardLayout?.requestDisallowInterceptTouchEvent(false)
                    return true
                }
                return false
            }
        })
    }

    //为父布局赋值
    fun bindBottomCardLayout(bottomCardLayout: BottomCardLayout){
        this.bottomCardLayout = bottomCardLayout
    }

    /** 设置滑动停止监听回调 */
    fun setOnScrollStopListener(listener: () -> Unit) {
        this.onScrollStopListener = listener
    }
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // When bottomScrollViewTryCatch() is true, an exception during interception is logged and
        // treated as not intercepting. Otherwise it propagates.
        return if (bottomScrollViewTryCatch()) {
            try {
                interceptTouchEvent(ev)
            } catch (e: Exception) {
                XLSensors.logger().createOffline().d("BottomScrollView", "onInterceptTouchEvent , ${e.message}")
                false
            }
        } else {
            interceptTouchEvent(ev)
        }
    }

    private fun interceptTouchEvent(ev: MotionEvent?): Boolean {
        // super runs first so ScrollView's own gesture tracking sees every event, even when the
        // result is overridden below.
        var handle = super.onInterceptTouchEvent(ev)
        if (bottomCardLayout?.isSuckTop == true) {
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                downY = ev.y.toInt()
                isDrag = false
                bottomCardLayout?.requestDisallowInterceptTouchEvent(true)
                handle = super.onInterceptTouchEvent(ev)
            }
            if (ev?.action == MotionEvent.ACTION_MOVE && (abs(ev.y.toInt() - downY) > touchSlop || isDrag)) {
                // Taking the move away from children lets the content scroll even when the drag
                // starts on a child view.
                handle = true
            }
        } else {
            // Without a card, or with the card not at the top, this view never intercepts.
            bottomCardLayout?.requestDisallowInterceptTouchEvent(false)

            handle = false
        }
        DevLog.log("BottomScrollView", "onInterceptTouchEvent bottomCardLayout?.isSuckTop ${bottomCardLayout?.isSuckTop } handle:${handle} isDrag:${isDrag} ev?.action: ${ev?.action}")
        return handle
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (bottomScrollViewTryCatch()) {
            try {
                super.onTouchEvent(ev)
            } catch ( e: Exception) {
                // A failing touch event is reported as unhandled instead of crashing.
                false
            }
        } else {
            super.onTouchEvent(ev)
        }
    }

    companion object {
        /** 滑动停止检查间隔(ms) */
        private const val SCROLL_STOP_CHECK_INTERVAL = 100L
    }
}
