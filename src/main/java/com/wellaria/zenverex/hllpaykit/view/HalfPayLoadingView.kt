/*
 * Inflates a layout that holds a HalfPayLoading dot row and a Lottie animation. It restyles the
 * dots white, with a larger highlighted dot. startLoading and stopLoading toggle visibility
 * together with Lottie playback, and detaching from the window stops the Lottie animation.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.wellaria.zenverex.hllpaykit.R

/**
 * desc 由3个点变化组成的loading动画
 */
class HalfPayLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.hll_half_loading_layout, this)
        // Each line looks the dot view up again by id. The layout must contain R.id.loading as a
        // HalfPayLoading, or the cast fails.
        findViewById<HalfPayLoading>(R.id.loading).bigCircle = true
        findViewById<HalfPayLoading>(R.id.loading).lightColor =
            resources.getColor(R.color.pay_app_white)
        findViewById<HalfPayLoading>(R.id.loading).darkColor =
            resources.getColor(R.color.pay_app_white_50_percent)
    }

    fun startLoading() {
        visibility = View.VISIBLE
        this.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
    }

    fun stopLoading() {
        visibility = View.GONE
        this.findViewById<LottieAnimationView>(R.id.lottieView).cancelAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animation is cancelled first and then cleared, so playback stops when this view
        // leaves the window.
        this.findViewById<LottieAnimationView>(R.id.lottieView).cancelAnimation()
        this.findViewById<LottieAnimationView>(R.id.lottieView).clearAnimation()
    }
}
