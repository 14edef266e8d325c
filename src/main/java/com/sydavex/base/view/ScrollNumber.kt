package com.sydavex.base.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

/**
 * One digit that rolls upward from a start digit to a target digit, one step per digit; the
 * velocity is the time of one step in frames of 16 ms.
 */
class ScrollNumber(context: Context) : View(context) {

    fun interface ScrollCallback {
        fun onComplete()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var interpolator: Interpolator = AccelerateDecelerateInterpolator()
    private var velocity = 15
    private var currentNum = 0
    private var targetNum = 0
    // 0..1 of the way from currentNum to the next digit while rolling.
    private var offset = 0f
    private var animator: ValueAnimator? = null
    private var callback: ScrollCallback? = null

    fun setTextColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setTextSize(textSize: Int) {
        paint.textSize = textSize.toFloat()
        requestLayout()
    }

    fun setVelocity(velocity: Int) {
        this.velocity = velocity
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    /** A font file under assets; an unknown file keeps the current typeface. */
    fun setTextFont(fileName: String?) {
        if (fileName.isNullOrEmpty()) return
        runCatching { Typeface.createFromAsset(context.assets, fileName) }.getOrNull()?.let {
            paint.typeface = it
            invalidate()
        }
    }

    fun setCallback(callback: ScrollCallback) {
        this.callback = callback
    }

    fun setNumber(from: Int, to: Int) {
        animator?.removeAllListeners()
        animator?.cancel()
        currentNum = from.coerceIn(0, 9)
        targetNum = to.coerceIn(0, 9)
        offset = 0f
        invalidate()
        rollToTarget()
    }

    fun isCompleted(): Boolean = currentNum == targetNum && offset == 0f

    fun getCurrentNum(): Int = currentNum

    private fun rollToTarget() {
        if (currentNum == targetNum) {
            callback?.onComplete()
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = velocity * 16L
            interpolator = this@ScrollNumber.interpolator
            addUpdateListener {
                offset = it.animatedValue as Float
                invalidate()
            }
            doOnEnd {
                currentNum = (currentNum + 1) % 10
                offset = 0f
                invalidate()
                rollToTarget()
            }
            start()
        }
    }

    private fun ValueAnimator.doOnEnd(block: () -> Unit) {
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = block()
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val metrics = paint.fontMetrics
        val width = paint.measureText("0") + paddingLeft + paddingRight
        val height = metrics.bottom - metrics.top + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(width.toInt(), widthMeasureSpec),
            resolveSize(height.toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val metrics = paint.fontMetrics
        val x = width / 2f
        val baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f
        // The current digit moves up and out while the next one comes in from below.
        val shift = offset * height
        canvas.drawText(currentNum.toString(), x, baseline - shift, paint)
        if (offset > 0f) {
            canvas.drawText(((currentNum + 1) % 10).toString(), x, baseline - shift + height, paint)
        }
    }
}
