package com.bellarix.module_order.widget

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.airbnb.lottie.LottieAnimationView

/**
 * Loading animation of the confirm page's loading views: a lottie view loops its composition,
 * any other view (the loading icon) spins around its centre.
 */
fun View.startLoading() {
    if (this is LottieAnimationView) {
        repeatCount = -1
        playAnimation()
        return
    }
    startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = 1000L
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    })
}

fun View.stopLoading() {
    if (this is LottieAnimationView) cancelAnimation() else clearAnimation()
}
