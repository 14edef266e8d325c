/*
 * Shows a title and a combo counter that update() refreshes on each call. The first update after a
 * hide plays the enter animation. A count of 2 or more shows the lightning icon and the combo row,
 * pulses that row and runs a Lottie animation whose speed rises with the count. Each update
 * restarts a 1500 ms timer that plays the exit animation, and the end of that animation stops and
 * hides the Lottie view. The Lottie speed falls back to 1 300 ms after the last update.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.airbnb.lottie.LottieAnimationView
import com.bellarix.module_order.R

class HurryUpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * 2 × 750 = 1500 ms without an update before the view hides.
         */
        const val DISMISS_DELAY      = 2 * 750L
        /**
         * Counts above this are shown as one less with a plus sign.
         */
        const val MAX_COMBO_HITS     = 10_000
        const val RESET_LOTTIE_SPEED_DELAY = 300L
    }

    private val exit: Animation
    private val enter: Animation
    private val scale: Animation

    private lateinit var tvTitle:TextView
    private lateinit var tvCounter:TextView
    private lateinit var ivLightning:ImageView
    private lateinit var llComboHits:LinearLayoutCompat

    private lateinit var lottieAnimationView:LottieAnimationView

    private var isFullDisplay: Boolean = false // 标记是否完全展示

    /**
     * Scheduled by resetDismissTimer, so only the most recent update's timer is left to run.
     */
    private val dismissRunnable = Runnable { hide() }
    /**
     * Puts the speed back to 1 and calls playAnimation() if isAnimating() is false.
     */
    private val lottieRunnable = Runnable {
        if (lottieAnimationView.speed != 1F) {
            lottieAnimationView.speed = 1F
        }
        if (!lottieAnimationView.isAnimating()) {
            lottieAnimationView.playAnimation()
        }
    }

    init {

        exit = AnimationUtils.loadAnimation(context, R.anim.hurry_up_translate_alpha_out)
        enter = AnimationUtils.loadAnimation(context, R.anim.hurry_up_translate_alpha_in)
        scale = AnimationUtils.loadAnimation(context, R.anim.hurry_up_scale).apply { interpolator = AccelerateDecelerateInterpolator() }

        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_hurry_up, this)
        tvTitle          = inflate.findViewById(R.id.tvTitle)
        tvCounter        = inflate.findViewById(R.id.tvCounter)
        ivLightning      = inflate.findViewById(R.id.ivLightning)
        llComboHits      = inflate.findViewById(R.id.llComboHits)
        lottieAnimationView = inflate.findViewById(R.id.lottieAnimationView)

        // Only the exit animation has a listener. Its end clears isFullDisplay, so the next update
        // plays the enter animation again, and it resets the Lottie view for the next combo.
        exit.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                isFullDisplay = false
                lottieAnimationView.cancelAnimation()
                lottieAnimationView.visibility = GONE
            }
        })
    }

    fun hide() {
        execExitAnimation()
    }

    fun update(text:String, count:Int) {
        alpha = 1F

        resetDismissTimer()

        tvTitle.text  = text
        tvCounter.text  = counterText(count)
        // For a count of 0 or 1 the combo row is hidden, and the counter text is empty anyway.
        llComboHits.visibility = if (count < 2) GONE else VISIBLE
        // 闪电符号逻辑
        ivLightning.visibility = if (count >= 2) VISIBLE else GONE

        if (!isFullDisplay) {
            isFullDisplay = true
            execEnterAnimation()
        }

        // The pulse restarts on every update with a count of 2 or more.
        if (count >= 2) execScaleAnimation()

        startLottieAnimation(count)
    }

    /**
     * A count of 10000 gives "10000", 10001 gives "9999+", and any count below 2 gives an empty
     * string.
     */
    private fun counterText(comboCount: Int) = if (comboCount >= 2) {
        if (comboCount > MAX_COMBO_HITS) {
            (MAX_COMBO_HITS - 1).toString() + "+"
        } else {
            comboCount.toString()
        }
    } else {
        ""
    }

    private fun startLottieAnimation(comboCount: Int) {
        // Makes the Lottie view visible only for counts of 2 or more, and only when isAnimating() is
        // false.
        if (!lottieAnimationView.isAnimating() && comboCount >= 2) {
            lottieAnimationView.visibility = VISIBLE
            lottieAnimationView.speed = 1f
            lottieAnimationView.playAnimation()
        }
        // 设置动画速度，当点击次数增加时加速
        val speed = lottieSpeed(comboCount)
        lottieAnimationView.speed = speed
        // Runs after the speed is set, so the queued reset undoes the raise made by this update.
        resetLottieSpeed()
    }

    private fun resetDismissTimer() {
        // Removing the pending hide first lets a steady stream of updates keep the view on screen.
        removeCallbacks(dismissRunnable)
        postDelayed(dismissRunnable, DISMISS_DELAY)
    }

    /**
     * When isAnimating() is true, the speed goes back to 1 300ms after the last update.
     */
    private fun resetLottieSpeed() {
        if (lottieAnimationView.isAnimating()) {
            // Only one reset is kept queued, so rapid updates keep the raised speed until they
            // stop for 300 ms.
            removeCallbacks(lottieRunnable)
            postDelayed(lottieRunnable, RESET_LOTTIE_SPEED_DELAY)
        }
    }

    private fun execExitAnimation() {
        startAnimation(exit)
    }

    private fun execEnterAnimation() {
        startAnimation(enter)
    }

    private fun execScaleAnimation() {
        llComboHits.startAnimation(scale)
    }

    /**
     * The highest threshold reached sets the speed: 7 gives 1.4f, 12 gives 1.8f, and any count
     * below 2 gives 1f.
     */
    private fun lottieSpeed(comboCount: Int): Float {
        return when {
            comboCount >= 10 -> 1.8f
            comboCount >= 8  -> 1.6f
            comboCount >= 6  -> 1.4f
            comboCount >= 4  -> 1.2f
            comboCount >= 2  -> 1.1f
            else             -> 1f
        }
    }
}
