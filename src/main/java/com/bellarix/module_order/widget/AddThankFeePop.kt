/*
 * A bubble tip that makes itself visible, sets its text and arrow, and scales in. Because it
 * listens to the scale animation, it then waits 300 ms in the caller's coroutine scope and plays a
 * bouncing translate. Tapping the bubble's suffix icon calls the close listener, and hide clears
 * any running animation and sets the view to GONE.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleCoroutineScope

import com.bellarix.module_order.R
import com.bellarix.widget.bubble.ArrowDirection
import com.bellarix.widget.bubble.IBubbleCallback
import com.bellarix.widget.bubble.XlBubbleView

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddThankFeePop @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Animation.AnimationListener {
    private val scaleAlpha: Animation
    private val translate: Animation
    /**
     * show stores this, and until it does, the bounce after the scale-in is skipped.
     */
    private var scope: LifecycleCoroutineScope? = null
    private var xlBubbleView: XlBubbleView
    private var onCloseListener: (() -> Unit)? = null

    init {
        scaleAlpha = AnimationUtils.loadAnimation(context, R.anim.add_thank_fee_pop_scale_alpha)
        scaleAlpha.interpolator = AccelerateDecelerateInterpolator()
        translate = AnimationUtils.loadAnimation(context, R.anim.add_thank_fee_pop_translate)
        // A repeat count of 2 plays the bounce three times in total.
        translate.repeatCount = 2
        translate.interpolator = BounceInterpolator()
        val view =
            LayoutInflater.from(context).inflate(R.layout.module_order_add_thank_fee_pop, this, true)
        xlBubbleView = view.findViewById<XlBubbleView>(R.id.xlBubbleView)
        xlBubbleView.setCallback(object : IBubbleCallback {
            override fun onSuffixIconClick(v: View) {
                onCloseListener?.invoke()
            }
        })
        // A top margin of -1 moves the arrow image up by one pixel.
        xlBubbleView.findViewById<ImageView>(R.id.ivArrowDown)?.let {
            (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin = -1
        }
        scaleAlpha.setAnimationListener(this)
    }

    fun setOnCloseClickListener(listener: (() -> Unit)) {
        onCloseListener = listener
    }

    fun show(
        content: String, scope: LifecycleCoroutineScope,
        arrowDirection: ArrowDirection,   //箭头方向
        arrowOffset: Int    //箭头偏移位置
    ) {
        visibility = View.VISIBLE
        this.scope = scope
        // The listener set here is the same object as in init.
        scaleAlpha.setAnimationListener(this)
        // 配置内容
        xlBubbleView.setupContent(content)
        xlBubbleView.setupArrowDirection(arrowDirection, arrowOffset)
        startAnimation(scaleAlpha)
    }

    fun hide() {
        clearAnimation()
        visibility = GONE
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // Only scaleAlpha has this listener, so this runs after the scale-in. The delay runs in
        // the lifecycle scope, so it is cancelled when that scope ends.
        scope?.launch {
            delay(300)
            startAnimation(translate)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
