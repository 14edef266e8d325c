/*
 * Replaces a label's text with a roll effect. The old text moves to the lower view and the new
 * text goes to the upper view, and both views play their own animation resources at the same time.
 * The lower view is cleared once the upper view's animation ends.
 */
package com.bellarix.module_order.view.orderDetail

import android.content.Context
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.annotation.AnimRes
import com.bellarix.module_order.R

object PlatformSubsidyAnimationExt {
    fun playRollAnimation(
        context: Context,
        topView: TextView,
        bottomView: TextView,
        newText: CharSequence
    ) {
        // The old text must be copied before topView is overwritten, or it is lost.
        bottomView.text = topView.text
        topView.text = newText

        // 动画结束后清空 bottomView 的旧文本
        playSingleRollAnimation(context, topView, R.anim.platform_subsidy_animation_set) {
            // Clearing the lower view leaves only the new text visible after the roll.
            bottomView.text = ""
        }

        playSingleRollAnimation(context, bottomView, R.anim.platform_subsidy_animation_set_2)
    }

    /**
     * 播放单个 TextView 的滚动动画
     * @param patternId 动画资源 id (res/anim)
     */
    private fun playSingleRollAnimation(
        context: Context,
        view: TextView,
        @AnimRes patternId: Int,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        // This interpolator replaces any interpolator defined in the resource.
        val anim = AnimationUtils.loadAnimation(context, patternId).apply {
            interpolator = AccelerateDecelerateInterpolator()
        }
        view.startAnimation(anim)
        // A listener is attached only when a callback is given, so the bottom view's animation
        // reports nothing.
        onAnimationEnd?.let {
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    it()
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }

}
