/*
 * Shows a floating banner that slides in from the bottom with a bounce when it has a title, and
 * slides out when the title is blank. initialize() picks the direction, and the view's visibility
 * decides whether each animation may start. show() acts only from GONE, while hide() acts from any
 * other state and sets GONE only when its animation ends.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.LayoutExpressCarFloatViewBinding

class ExpressCarFloatView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int=0):
    FrameLayout(context, attributes, defStyleAttr) {

    private val binding = DataBindingUtil.inflate<LayoutExpressCarFloatViewBinding>(LayoutInflater.from(context), R.layout.layout_express_car_float_view, this, true)

    private var isAnimating = false

    fun initialize(title: String) {
        if(title.isNotBlank()) {
            binding.title.text = title
            show()
        } else hide()
    }

    fun show(onEnd: (() -> Unit)?=null) {
        if (this.visibility == GONE) {
            // Leaving GONE lets the view be laid out for the animation, and it becomes VISIBLE
            // only in onAnimationStart.
            this.visibility = INVISIBLE
            val animation: Animation = AnimationUtils.loadAnimation(this.context, R.anim.in_from_bottom)
            animation.interpolator = BounceInterpolator()
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    isAnimating = true
                    visibility = VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Only show() offers a completion callback; hide() has none.
                    onEnd?.invoke()
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            startAnimation(animation)
        }
    }

    fun hide() {
        // This also runs while the view is INVISIBLE, for example when show() has set it but the
        // animation has not started yet.
        if (this.visibility != GONE) {
            val animation: Animation = AnimationUtils.loadAnimation(this.context, R.anim.out_from_bottom)
            animation.interpolator = BounceInterpolator()
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Visibility changes only after the slide-out, so a show() during the exit
                    // animation sees a non-GONE view and does nothing.
                    visibility = GONE
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            startAnimation(animation)
        }
    }
}
