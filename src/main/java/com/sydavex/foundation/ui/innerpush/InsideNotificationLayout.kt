/*
 * A banner view that slides down into place, hides itself after a delay, and can be closed by a
 * tap or by dragging it upward. show plays the enter animation and posts a delayed message to
 * AutoDismissHandler. hide can be reached from that handler, from a drag released past half the
 * view's height, or from outside. It fires the dismiss callback, plays the exit animation, and
 * then dismisses the TopSnackBar whose tag is stored on the view. hide returns early unless the
 * view is visible and no exit animation has started, and stop cancels the pending auto hide.
 */
package com.sydavex.foundation.ui.innerpush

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

import com.sydavex.foundation.R
import com.sydavex.foundation.ui.snackbar.TopSnackBar

import java.lang.ref.WeakReference

class InsideNotificationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * These values reach dismissCallback as its type argument, so the callback can tell what
     * caused the hide.
     */
    companion object {
        // 点击导致隐藏
        const val DISMISS_TYPE_CLICK = 0x1

        // 滑动导致隐藏
        const val DISMISS_TYPE_SCROLL = 0x2

        // 自动隐藏
        const val DISMISS_TYPE_AUTO = 0x3

        /**
         * The `what` value of the delayed message; AutoDismissHandler ignores any other value.
         */
        private const val KEY_AUTO_DISMISS = 1000
    }

    /**
     * Holds the raw Y of the last handled touch point and is reset on every move, so each move
     * applies only its own increment.
     */
    private var downY = 0
    private var isClosing = false
    /**
     * Before a drag starts, a move must exceed this distance; once isDrag is set, every move is
     * applied.
     */
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var animationDuration = 300L
    private val autoDismissDuration = 3000L
    private var downTime = 0L
    private var isDrag = false
    /**
     * Runs on the main looper and holds this view only weakly.
     */
    private var handle = AutoDismissHandler(Looper.getMainLooper(), this)
    /**
     * hide invokes this at most once and then nulls it, so it must be set again for each showing.
     */
    private var dismissCallback: ((pushView: View, type: Int) -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning true on down makes the view receive the rest of the gesture.
                downY = event.rawY.toInt()
                downTime = System.currentTimeMillis()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (Math.abs(event.rawY.toInt() - downY) <= touchSlop && !isDrag) return false
                var diff = event.rawY.toInt() - downY

                // 不允许向下拖动超过初始位置
                if (translationY + diff > 0) {
                    // Clamps the drag at the rest position; for example, with translationY at -20
                    // and diff at +50, diff becomes 20 and translationY ends at 0.
                    diff = -translationY.toInt()
                }
                translationY = (translationY + diff)

                downY = event.rawY.toInt()
                isDrag = true
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downY = event.rawY.toInt()
                var isConsume = false
                // An up counts as a tap only when there was no drag and it comes within 350 ms of
                // the down; only then is the event consumed.
                if (!isDrag && System.currentTimeMillis() - downTime < 350L) {
                    performClick()
                    // 消费点击事件
                    isConsume = true
                }

                // 如果处于拖动状态，则监听松手的情况
                if (isDrag) {
                    // For example, with a height of 200, maxDistance is 100: releasing at
                    // translationY -120 hides with DISMISS_TYPE_SCROLL, while -80 snaps back to 0.
                    val maxDistance = height / 2
                    if (-translationY > maxDistance) {
                        hide(DISMISS_TYPE_SCROLL)
                    } else {
                        translationY = 0f
                    }
                }
                // Reset so that the next gesture starts with the slop check again.
                isDrag = false
                return isConsume
            }
        }
        return false
    }

    fun show() {
        // Moves from one parent height above its place down to its place over animationDuration
        // (300 ms).
        val translateAnimation =
            TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                -1f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0f
            )
        translateAnimation.duration = animationDuration
        visibility = View.VISIBLE
        startAnimation(translateAnimation)
        // Clears any earlier message, so calling show again restarts the full 3000 ms timer.
        handle.removeCallbacksAndMessages(null)
        // 开启自动关闭
        handle.sendEmptyMessageDelayed(KEY_AUTO_DISMISS, autoDismissDuration)
    }

    fun hide(dismissType: Int) {
        // 当view处于显示状态，并且处于未关闭情况才执行下列逻辑
        if (visibility != View.VISIBLE || isClosing) return
        // Mirrors the enter animation and ends one parent height above its place.
        val translateAnimation =
            TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                -1f
            )
        translateAnimation.duration = animationDuration
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
                isClosing = true
            }

            override fun onAnimationEnd(p0: Animation?) {
                // A drag may have left an offset, so translationY is reset before the view is made
                // GONE and the bar is dismissed by its stored tag.
                translationY = 0f
                visibility = View.GONE
                val tag = getTag(R.id.xl_inner_push_view_tag)
                TopSnackBar.dismissByTag(tag?.toString())
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }

        })
        // Removes the click listener so that taps during the exit animation trigger nothing.
        setOnClickListener(null)
        // 隐藏动画开启前 执行消失回调
        dismissCallback?.invoke(this, dismissType)
        // Nulled so that the callback runs only once for this hide.
        dismissCallback = null
        startAnimation(translateAnimation)
        // Cancels the pending auto hide so that a manual hide is not followed by a second one.
        handle.removeCallbacksAndMessages(null)
    }

    fun stop() {
        // Only cancels the timer; the banner stays visible until it is tapped, dragged away, or
        // hidden.
        handle.removeCallbacksAndMessages(null)
    }

    fun setDismissCallback(dismissCallback: (pushView: View, type: Int) -> Unit) {
        this.dismissCallback = dismissCallback
    }

    /**
     * 通过弱引用持有的方式，避免内存泄露
     */
    class AutoDismissHandler(looper: Looper, insideNotificationLayout: InsideNotificationLayout) :
        Handler(looper) {

        /**
         * If the view has already been collected, get returns null and the message is dropped.
         */
        private val weakReference: WeakReference<InsideNotificationLayout> = WeakReference(
            insideNotificationLayout
        )

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == KEY_AUTO_DISMISS) {
                weakReference.get()?.let {
                    // A view that is no longer visible is left alone; hide repeats this check
                    // itself.
                    if (it.visibility == View.VISIBLE) {
                        it.hide(DISMISS_TYPE_AUTO)
                    }
                }
            }
        }
    }
}
