/*
 * Draws a row of four dots and redraws itself every 500 ms, moving the highlight from dot to dot.
 * The dot radius comes from the view width. A highlighted dot can be drawn 1.2 times larger when
 * bigCircle is set.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.wellaria.zenverex.hllpaykit.R

/**
 * desc 支付等待动效
 */
class HalfPayLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var lightColor: Int = resources.getColor(R.color.pay_loading_light)
    var darkColor: Int = resources.getColor(R.color.pay_loading_dark)
    var radius = 20f
    val defaultSize = resources.getDimension(R.dimen.dimen_100dp)
    var curIndex = 0

    var bigCircle = false//大小点

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            measureSize(widthMeasureSpec),
            measureSize(heightMeasureSpec)
        )
    }

    /**
     * For example, with a 100dp default: AT_MOST returns the default whatever the limit is,
     * EXACTLY returns the given size, and UNSPECIFIED returns the larger of the default and the
     * size.
     */
    fun measureSize(size: Int): Int {
        var size = size
        val mode = MeasureSpec.getMode(size)
        size = MeasureSpec.getSize(size)
        val result: Int
        result = when (mode) {
            MeasureSpec.UNSPECIFIED -> {
                Math.max(defaultSize.toInt(), size)
            }
            MeasureSpec.EXACTLY -> {
                size
            }
            MeasureSpec.AT_MOST -> {
                defaultSize.toInt()
            }
            else -> {
                0
            }
        }
        return result
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The radius is a tenth of the width. The dots are centred at 2r, 5r, 8r and 11r, so with
        // w = 200 (r = 20) the centres are at 40, 100, 160 and 220.
        radius = w / 10f
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        for (i in 0..3) {
            var curRadius = radius
            // curIndex % 3 only takes the values 0 to 2, so the highlight cycles over the first
            // three dots and the dot at i = 3 is always dark.
            if (curIndex % 3 == i) {
                paint.color = lightColor
                if (bigCircle) {
                    curRadius *= 1.2f
                }
            } else {
                paint.color = darkColor
            }
            canvas?.drawCircle((3 * i + 2) * radius, measuredHeight / 2f, curRadius, paint)
        }
        // Every draw advances curIndex and schedules the next redraw, which keeps the animation
        // running for as long as the view keeps being drawn.
        curIndex++
        postInvalidateDelayed(500)
    }
}
