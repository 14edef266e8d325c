/*
 * Shows a discount banner whose tag icon depends on the discount type, slides it in from the
 * bottom, and reports an exposure event each time it is initialized with a supported type. `show`
 * animates only from GONE, while `hide` keeps the banner visible until its slide-out ends. The
 * `hiding` flag lets `initialize` cut a pending slide-out short and restart from GONE.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.sensor.CommonSensor
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.LayoutRegularUserDiscountBinding

class RegularUserDiscountLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: LayoutRegularUserDiscountBinding
    /**
     * True from the moment `hide` starts a slide-out until that slide ends or `initialize` cancels
     * it.
     */
    private var hiding = false

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_regular_user_discount,
            this,
            true
        )
    }

    fun initialize(type: Int, text: String, orderUuid: String = "", orderStatus: String="", orderType: String = "", animate: Boolean = true) {
        // Any other type, for example 3, returns before the view or tracking is touched, so the
        // banner keeps its current state.
        if (type !in listOf(1, 2)) return // 仅 type=1或2展示
        // Type 1 gets the regular-user tag and type 2 gets the limited-discount tag.
        val res = if (type == 1) R.drawable.ic_regular_user_discount else R.drawable.lib_base_ic_limit_discount_tag
        binding.ivRegularUserDiscountTag.setImageResource(res)
        binding.tvRegularUserDiscount.text = text
        // A slide-out still running is cancelled so the banner is shown again.
        if (hiding) { hiding = false; clearAnimation(); visibility = View.GONE }
        // Without animation the banner is made visible at once; with animation, `show` does
        // nothing unless the banner is currently GONE.
        if (animate) show() else visibility = View.VISIBLE
        // 老带新-确认单横幅实际展示埋点
        CommonSensor.Builder()
            .putParams("order_id_list", listOf(orderUuid))
            .putParams("order_status", orderStatus)
            .putParams("order_type", orderType)
            .build("confirmpage_old_expo")
            .track()
    }

    private fun show(onEnd: (() -> Unit)? = null) {
        // A banner that is VISIBLE or INVISIBLE, including one in the middle of a slide-in, is
        // left as it is, so repeated calls do not restart the slide.
        if (visibility == View.GONE) {
            visibility = View.INVISIBLE
            val inAnimation = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom)
            inAnimation.interpolator = BounceInterpolator()
            inAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    onEnd?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            this@RegularUserDiscountLayout.startAnimation(inAnimation)
        }
    }

    fun hide() {
        clearAnimation()
        // `hiding` is set only when a slide-out actually starts.
        if (visibility == View.GONE) return
        hiding = true
        val inAnimation = AnimationUtils.loadAnimation(context, R.anim.out_from_bottom)
        inAnimation.interpolator = BounceInterpolator()
        inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation) {
                hiding = false
                // The banner becomes GONE only when the slide-out ends, so it stays visible while
                // moving out.
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        this@RegularUserDiscountLayout.startAnimation(inAnimation)
    }
}
