/*
 * Shows a text toast that grows from half size while rising 300 px, stays for one second, then
 * fades out and hides itself. show sets the text, resets the pose and starts the rise. The rise's
 * end listener posts the fade runnable, and the fade's end listener hides the view and clears the
 * state. isTransiting blocks new text while a cycle is running. Detaching from the window cancels
 * everything that is pending.
 */
package com.bellarix.module_order.widget.rideshare

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewPropertyAnimator
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.bellarix.module_order.R

class RideShareInviteDriverToast @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Posted with a 1000 ms delay when the rise ends. It is removed in clearUp and on detach, so a
     * pending fade never fires on a finished or detached toast.
     */
    private val alphaRunnable: Runnable = Runnable {
        alphaAnimation()
    }

    //动画是否进行中中
    private var isTransiting = false
    private var tvContent: TextView? = null
    /**
     * Both fields hold the result of animate(), which a View returns as one shared
     * ViewPropertyAnimator. Each animation therefore installs its own listener just before it
     * starts, and that listener replaces the previous one.
     */
    private var translationAnimator: ViewPropertyAnimator? = null
    private var alphaAnimator: ViewPropertyAnimator? = null
    private var onEnd: (() -> Unit)? = null

    init {
        tvContent =
            LayoutInflater.from(context)
                .inflate(R.layout.module_order_layout_ride_share_invite_driver_toast, this)
                .findViewById(R.id.tvContent)
    }

    /**
     * Empty text is ignored, and so is any call during a running cycle, so a cycle in progress is
     * never restarted with new text.
     */
    fun show(text: String) {
        if (text.isEmpty()) {
            return
        }
        if (isTransiting) {
            return
        }
        tvContent?.text = text
        reset()
        translationAnimation()
    }

    /**
     * Puts the view in its start pose: opaque, at its layout position and at half size, so the
     * rise grows it from 0.5 to 1.
     */
    private fun reset() {
        alpha = 1f
        translationY = 0f
        scaleX = 0.5f
        scaleY = 0.5f
        // 动画开始前，展示出来
        visibility = VISIBLE
        isTransiting = false
    }

    /**
     * Over 300 ms the view moves 300 px up and scales from 0.5 to 1. isTransiting turns true only
     * when the animation actually starts.
     */
    private fun translationAnimation() {
        val animator = animate()
            .translationY(-300f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300)
            .setInterpolator(PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f))
        animator.setListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                isTransiting = true
            }

            override fun onAnimationEnd(animation: Animator) {
                // Keeps the toast fully shown for one second before the fade begins.
                postDelayed(alphaRunnable, 1000)
            }
        })
        animator.start()
        translationAnimator = animator
    }

    private fun alphaAnimation() {
        // Fades to transparent over 200 ms. At the end the view becomes GONE and clearUp resets
        // the state, so the next show is accepted.
        val animator = animate().alpha(0f).setDuration(200)
        animator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
                visibility = GONE
                clearUp()
            }
        })
        animator.start()
        alphaAnimator = animator
    }

    private fun clearUp() {
        isTransiting = false
        translationAnimator?.setListener(null)
        alphaAnimator?.setListener(null)
        removeCallbacks(alphaRunnable)
    }

    /**
     * Listeners are detached before cancel so that cancelling cannot reach the end callbacks,
     * which would post the fade or hide the view. The pending fade runnable is also dropped.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        translationAnimator?.let {
            it.setListener(null)
            it.cancel()
        }
        alphaAnimator?.let {
            it.setListener(null)
            it.cancel()
        }
        removeCallbacks(alphaRunnable)
        isTransiting = false
        translationAnimator = null
        alphaAnimator = null
    }
}
