/*
 * Hosts a LottieAnimationView in Litho. Mount loads the animation from the data's URL, sets
 * looping and starts playback, and unmount cancels the animation. The size is fixed at
 * construction, and shouldUpdate skips remounting when both the data text and the size match.
 */
package com.prisarex.ui.lottie

import android.animation.ValueAnimator
import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.facebook.litho.MeasureScope
import com.facebook.litho.SimpleMountable
import com.facebook.rendercore.MeasureResult
import com.facebook.rendercore.RenderUnit

class LottieMountable(
    private val data: LottieDataVo?,
    private val width: Int,
    private val height: Int
) : SimpleMountable<LottieAnimationView>(RenderUnit.RenderType.VIEW) {
    override fun createContent(context: Context): LottieAnimationView {
        return LottieAnimationView(context)
    }

    override fun mount(c: Context, content: LottieAnimationView, layoutData: Any?) {
        content.setAnimationFromUrl(data?.srcUrl)
        // The repeat count is infinite when canLoop is true. Otherwise this mount sets it to zero.
        if (data?.canLoop == true) {
            content.repeatCount = ValueAnimator.INFINITE
        } else {
            content.repeatCount = 0
        }
        content.playAnimation()
    }

    override fun unmount(c: Context, content: LottieAnimationView, layoutData: Any?) {
        content.cancelAnimation()
    }

    override fun MeasureScope.measure(
        widthSpec: Int,
        heightSpec: Int
    ): MeasureResult {
        // Both measure specs are ignored, so parent constraints never shrink or grow the view.
        return MeasureResult(width, height)
    }

    override fun shouldUpdate(
        newMountable: SimpleMountable<LottieAnimationView>,
        currentLayoutData: Any?,
        nextLayoutData: Any?
    ): Boolean {
        if (newMountable is LottieMountable) {
            // Data is compared through toString, so only srcUrl and canLoop count. For example,
            // two instances with the same URL, canLoop false and a size of 100 by 50 return false
            // and keep the mounted view.
            if ("${newMountable.data}" == "${data}"
                && newMountable.width == width
                && newMountable.height == height
            ) {
                return false
            }
        }
        return true
    }
}
