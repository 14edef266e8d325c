/*
 * Shows a full-size dimmed overlay with a content card that pops in on show(). On dismiss() the
 * card shrinks toward a target view registered through bindTg() while the dim fades out. The
 * confirm button and the close icon only invoke onclick and report the click to the analytics
 * tracker; neither of them hides the overlay itself. When the dismiss animation ends, the overlay
 * becomes GONE and animEndListener fires.
 */
package com.bellarix.module_order.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.module_order.R
import com.bellarix.widget.button.user.XlUserButton

class OrderDetailShareGuidePopup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    var onclick: (() -> Unit)? = null
    var animEndListener: (() -> Unit)? = null

    private val llContentRoot: LinearLayout
    private var tg: View? = null
    /**
     * Set by the first dismiss() and never cleared in this class, so any later dismiss() call
     * returns immediately, even after another show().
     */
    var isDismiss = false
    init {
        LayoutInflater.from(context).inflate(R.layout.module_order_share_guide_pop_layout, this)
        llContentRoot = findViewById(R.id.llContentRoot)

        findViewById<XlUserButton>(R.id.tvSure).setOnClickListener {
            onclick?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(R.id.close_icon).setOnClickListener {
            onclick?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun bindTg(view: View) {
        this.tg = view
    }

    fun show() {
        // The background starts as black with alpha 0xb3, and dismiss() fades it out.
        setBackgroundColor(0xb3000000.toInt())
        val animatorSet = AnimatorSet()
        // Scaling through 0, 1, 0.98 and 1 makes the card overshoot slightly and settle, with both
        // axes animated together over 400 ms.
        val animator1 = ObjectAnimator.ofFloat(llContentRoot, "scaleX", 0f, 1f, 0.98f, 1f)
        val animator2 = ObjectAnimator.ofFloat(llContentRoot, "scaleY", 0f, 1f, 0.98f, 1f)
        animatorSet.playTogether(animator1, animator2)
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.duration = 400
        animatorSet.start()
    }

    fun dismiss() {
        if (isDismiss) {
            return
        }
        isDismiss = true
        // Both positions are taken in window coordinates, so their difference is the distance from
        // the card to the target.
        val listLocaltion = IntArray(2)
        llContentRoot.getLocationInWindow(listLocaltion)

        val tgLocaltion = IntArray(2)
        // If no target was bound, tgLocaltion stays at 0,0 and the target size counts as 0, so the
        // card heads toward the window's top-left corner.
        tg?.getLocationInWindow(tgLocaltion)

        // The translation moves the card's centre to the target's bottom edge and horizontal
        // centre. For example, with the card's top at 300 and height 400, and the target's top at
        // 100 and height 40, y is -360, so the centre moves from 500 to 140.
        val y = (tgLocaltion[1] - listLocaltion[1]).toFloat() - llContentRoot.height / 2f + (tg?.height ?: 0)
        val x = (tgLocaltion[0] - listLocaltion[0]).toFloat() - llContentRoot.width / 2f + (tg?.width ?: 0) / 2

        val animatorSet = AnimatorSet()
        // The background alpha runs from 0xb2 down to 0 in step with the shrink, and each frame
        // sets a fresh black background colour.
        val animator3ValueAt = ValueAnimator.ofInt(0xb2, 0).also {
            it.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue
                setBackgroundColor(Color.argb((value as Int), 0, 0, 0))
            }
        }

        val animator1 = ObjectAnimator.ofFloat(llContentRoot, "translationY", 0f, y)
        val animator2 = ObjectAnimator.ofFloat(llContentRoot, "translationX", 0f, x)
        val animator3 = ObjectAnimator.ofFloat(llContentRoot, "scaleX", 1f, 0f)
        val animator4 = ObjectAnimator.ofFloat(llContentRoot, "scaleY", 1f, 0f)
        animatorSet.playTogether(animator1, animator2, animator3, animator4, animator3ValueAt)
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.duration = 500
        animatorSet.addListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Only translationY is reset here; translationX and scale keep their end values
                // while the overlay is GONE.
                llContentRoot.translationY = 0f
                this@OrderDetailShareGuidePopup.visibility = GONE
                animEndListener?.invoke()
            }
        })
        animatorSet.start()
    }
}
