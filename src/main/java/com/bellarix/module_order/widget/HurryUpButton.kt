/*
 * Counts rapid taps on the inner button as a combo. Each tap raises the count, passes it to the
 * listener and restarts a 1500 ms inactivity timer. When that timer fires, resetComboCallback
 * receives the final count and the count goes back to 0. A tap also pulses two views with the same
 * scale animation, the second delayed by 300 ms, unless the first pulse is still running.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.module_order.R

class HurryUpButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    LinearLayout(context, attrs, defStyleAttr), Animation.AnimationListener {

    companion object {
        /**
         * Start delay in milliseconds for the second view's pulse.
         */
        const val START_OFFSET = 300L
        /**
         * Milliseconds without a tap before the combo ends.
         */
        const val RESET_COMBOS_DELAY = 1500L
    }

    private var listener: ((Int) -> Unit)? = null
    private var resetComboCallback: ((Int) -> Unit)? = null

    /**
     * Tracks only the first pulse, because only scale1 has this class as its listener; a tap
     * during that pulse adds to the count but starts no new pulse.
     */
    private var scale1End: Boolean = true

    private var combos: Int = 0

    /**
     * The count goes to the callback before it is cleared. Three taps, each within 1500 ms of the
     * last, give the listener 1, 2 and 3, and then the callback gets 3.
     */
    private val resetCombo = Runnable {
        resetComboCallback?.invoke(combos)
        combos = 0
    }

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_hurry_up_button, this)

        val tvQuicken = inflate.findViewById<TextView>(R.id.button4)
        val tv1 = inflate.findViewById<View>(R.id.view)
        val tv2 = inflate.findViewById<View>(R.id.view2)

        val scale1 = AnimationUtils.loadAnimation(context, R.anim.hurry_up_button_scale)
        scale1.setAnimationListener(this)

        val scale2 = AnimationUtils.loadAnimation(context, R.anim.hurry_up_button_scale)
        scale2.startOffset = START_OFFSET

        tvQuicken.setOnClickListener {
            if (scale1End) {
                tv1.startAnimation(scale1)
                tv2.startAnimation(scale2)
            }
            // Pre-increment, so the first tap reports 1 rather than 0.
            listener?.invoke(++combos)

            // Clearing the pending reset first keeps one reset queued, due 1500 ms after the
            // latest tap.
            removeCallbacks(resetCombo)
            postDelayed(resetCombo, RESET_COMBOS_DELAY)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * An overload that only stores the callbacks; taps are handled by the listener set on the
     * inner button in init.
     */
    fun setOnClickListener(listener: ((Int) -> Unit), resetComboCallback: ((Int) -> Unit)) {
        this.listener = listener
        this.resetComboCallback = resetComboCallback
    }

    override fun onAnimationStart(animation: Animation?) {
        scale1End = false
    }

    override fun onAnimationEnd(animation: Animation?) {
        scale1End = true
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
