package com.sydavex.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * A layout the user swipes to the right to close: once a drag passes a third of its width the
 * listener runs; a shorter drag puts the content back.
 */
class SlidingFinishLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var slidingFinishListener: (() -> Unit)? = null

    fun setOnSlidingFinishListener(listener: () -> Unit) {
        slidingFinishListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> downX = ev.rawX
            MotionEvent.ACTION_MOVE -> if (ev.rawX - downX > touchSlop) return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downX = event.rawX
            MotionEvent.ACTION_MOVE -> scrollTo(-(event.rawX - downX).coerceAtLeast(0f).toInt(), 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val moved = event.rawX - downX
                scrollTo(0, 0)
                if (width > 0 && moved > width / 3f) slidingFinishListener?.invoke()
            }
        }
        return true
    }
}
