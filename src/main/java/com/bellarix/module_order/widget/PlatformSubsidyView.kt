/*
 * Shows a platform subsidy amount, given in fen, as a banner that bounces in from the bottom.
 * initialize decides between showing and hiding, and reports an exposure event when it shows. show
 * runs only from GONE and hide only from a non-GONE state, and each sets the final visibility from
 * its animation listener.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.orderIdList
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.LayoutPlatformSubsidyBinding

class PlatformSubsidyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, def: Int = 0
) : FrameLayout(context, attrs, def) {
    private var binding: LayoutPlatformSubsidyBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.layout_platform_subsidy,
        this,
        true
    )

    /**
     * True from an animation's start until its end; set by both show and hide.
     */
    private var isAnimating = false
    fun initialize(subsidy: Int, orderInfo: OrderInfoModel?) {
        // The threshold is 100 fen, so a subsidy of 99 hides the banner and 150 shows it.
        if (subsidy >= 100) {
            binding.tvPlatformSubsidy1.text = subsidy.fen2YuanPrice()
            show()
            // The exposure event is sent only when order info is given, but the banner shows
            // either way.
            orderInfo?.let {
                CommonSensor.Builder()
                    .putParams("order_id_list", it.orderIdList())
                    .build("tr_expo")
                    .track()
            }
        } else {
            hide()
        }
    }

    fun show(onEnd: (() -> Unit)? = null) {
        if (visibility == View.GONE) {
            // Staying INVISIBLE until the animation starts avoids a visible frame before the
            // slide-in; onAnimationStart then makes it VISIBLE.
            visibility = View.INVISIBLE
            val convertAnim = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom)
            convertAnim.interpolator = BounceInterpolator()
            convertAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    isAnimating = true
                    visibility = View.VISIBLE
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // The callback runs before isAnimating is cleared, so inside it the flag still
                    // reads true.
                    onEnd?.invoke()
                    isAnimating = false
                }

                override fun onAnimationRepeat(p0: Animation?) {

                }
            })
            startAnimation(convertAnim)
        }
    }

    fun hide() {
        // During a hide animation the view is still not GONE, so calling hide again restarts the
        // exit animation.
        if (visibility != View.GONE) {
            val convertAnim = AnimationUtils.loadAnimation(context, R.anim.out_from_bottom)
            convertAnim.interpolator = BounceInterpolator()
            convertAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    isAnimating = true
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // GONE is applied only after the exit animation, so the banner stays visible
                    // while it slides out.
                    visibility = View.GONE
                    isAnimating = false
                }

                override fun onAnimationRepeat(p0: Animation?) {

                }
            })
            startAnimation(convertAnim)
        }
    }
}
