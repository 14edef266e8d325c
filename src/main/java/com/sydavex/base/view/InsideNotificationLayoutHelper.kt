/*
 * A banner that slides down from the top of its parent, hides itself after a delay, can be pushed
 * up to dismiss, and reports taps to one click callback. show() animates it in and queues a
 * dismiss message on a main-looper handler. hide() animates it out and cancels that message. The
 * touch listener follows one gesture through downY, downTime and isDrag, moving the view by
 * translationY while dragging. Because onInterceptTouchEvent always returns true, the bound
 * content never receives touch events itself.
 */
package com.sydavex.base.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.databinding.ViewDataBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.llandroidutilcode.util.SizeUtils
import java.lang.ref.WeakReference
import kotlin.math.abs

class InsideNotificationLayoutHelper @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Message code for the delayed dismiss; the handler ignores any other code.
         */
        private const val KEY_AUTO_DISMISS = 1000
        private const val LAYOUT_HEIGHT = 72f
    }

    private var animationDuration = 0L
    var autoDismissDuration = 0L
    private var touchSlop = 0
    private var downY = 0
    private var isDrag = false

    private var downTime: Long = 0
    private var handle: Handler? = null
    private var click: ((clickView: View) -> Unit)? = null


    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        animationDuration = 650L
        autoDismissDuration = 5000L

        handle = AutoDismissHandler(Looper.getMainLooper(), this)

        setOnTouchListener { _, event ->
            event?.run {
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        downY = event.rawY.toInt()
                        downTime = System.currentTimeMillis()
                        return@setOnTouchListener true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Once a drag has started, every later move is applied even below the
                        // slop, so motion does not stall near the finger.
                        if (abs(event.rawY.toInt() - downY) > touchSlop || isDrag) {
                            var diffY = event.rawY.toInt() - downY //偏移纵坐标
                            // The clamp keeps translationY at or below 0, so the banner only moves
                            // up from its resting place; e.g. at -20 a move of +30 becomes +20 and
                            // lands on 0.
                            if (translationY + diffY > 0) {
                                //如果下拉到位置大于0，则以初始位置作为基准
                                diffY = -translationY.toInt()
                            }
                            translationY = (translationY + diffY).toFloat()
                            // Each move applies only the distance since the previous event,
                            // because downY is moved to the latest position.
                            downY = event.rawY.toInt() //重置downY
                            isDrag = true
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        downY = event.rawY.toInt() //重置downY

                        // A tap is an undragged gesture shorter than 350 ms; performClick runs the
                        // click listener set below.
                        if (!isDrag && System.currentTimeMillis() - downTime < 350L) {
                            performClick()
                        }
                        if (isDrag) {
                            // Dragging up by more than a third of the height dismisses; e.g. with
                            // a height of 216 px the view hides past -72, otherwise it snaps back
                            // to 0.
                            if (-translationY > height / 3) {
                                hide()
                            } else {
                                translationY = 0f
                            }
                        }
                        isDrag = false
                    }
                    else -> {
                    }
                }
            }
            return@setOnTouchListener false
        }
        // Runs the callback from itemClick, if any, then passes the view to the analytics click
        // tracker.
        setOnClickListener {
            click?.invoke(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun show() {
        val a: Animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f
        )
        a.duration = animationDuration
        setVisibility(VISIBLE)
        startAnimation(a)
        // Clears any pending dismiss so repeated show() calls restart the full delay instead of
        // stacking messages.
        handle?.removeCallbacksAndMessages(null)
        handle?.sendEmptyMessageDelayed(KEY_AUTO_DISMISS, autoDismissDuration)
    }

    fun hide() {
        val a: Animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f
        )
        a.duration = animationDuration
        a.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // Resets any drag offset so the next show() starts from the resting position.
                translationY = 0f
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        setVisibility(GONE)
        startAnimation(a)

        // Cancels the pending auto-dismiss so it cannot fire again after a manual or drag hide.
        handle?.removeCallbacksAndMessages(null)
    }

    fun bindContentView(view: ViewDataBinding?) {
        view?.run {
            // Any previous content is replaced; a null binding leaves the current content in
            // place.
            removeAllViews()
            addView(root, LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    SizeUtils.dp2px(LAYOUT_HEIGHT)
            ))
        }
    }

    fun itemClick(click: ((clickView: View) -> Unit)) {
        this.click = click
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    /**
     * Holds the view weakly so a queued delayed message does not keep it reachable; if the view is
     * gone or no longer visible, the message does nothing.
     */
    class AutoDismissHandler(looper: Looper, insideNotificationLayoutHelper: InsideNotificationLayoutHelper) : Handler(looper) {

        private val weakReference = WeakReference(insideNotificationLayoutHelper)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == KEY_AUTO_DISMISS) {
                weakReference.get().run {
                    if (this != null && visibility == View.VISIBLE) {
                        hide()
                    }
                }
            }
        }
    }
}
