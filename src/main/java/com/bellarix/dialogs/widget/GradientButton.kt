/*
 * Paints the button's label with a linear gradient between two colors, taken from the
 * gbtn_start_color and gbtn_end_color attributes with white as the fallback. setupGradient
 * rebuilds the gradient after each size or color change, and layout and drawing install it as the
 * text paint's shader.
 */
package com.bellarix.dialogs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat

import com.bellarix.dialogs.R

class GradientButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /** 设置默认颜色为白色*/
    private val DEFAULT_COLOR = R.color.white

    private var startColor = 0

    private var endColor = 0

    /**
     * Stays null until the first onSizeChanged or setColor call; onLayout and onDraw leave the
     * paint's shader as it is while it is null.
     */
    private var linearGradient: LinearGradient? = null

    init {
        startColor = getColor(DEFAULT_COLOR)
        endColor = getColor(DEFAULT_COLOR)

        // Each color attribute left unset falls back to white, and the TypedArray is recycled once
        // both colors are read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.GradientButton)
        startColor = array.getColor(R.styleable.GradientButton_gbtn_start_color, getColor(DEFAULT_COLOR))
        endColor = array.getColor(R.styleable.GradientButton_gbtn_end_color, getColor(DEFAULT_COLOR))
        array.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupGradient()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Puts the gradient on the paint after layout, so it is in place before the next draw.
        linearGradient?.let {
            paint.shader = it
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        linearGradient?.let {
            paint.shader = it
        }
    }

    fun setStartColor(startColor: Int) {
        this.startColor = startColor
        setColor(startColor,endColor)
    }

    fun setEndColor(endColor: Int) {
        this.endColor = endColor
        setColor(startColor,endColor)
    }

    fun setColor(colorAll: Int) {
        startColor = colorAll
        endColor = colorAll
        setColor(startColor,endColor)
    }

    /**
     * Rebuilds from the current measured size, so a call before the first measure centers the
     * gradient on x and y 0, then redraws.
     */
    fun setColor(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        setupGradient()
        paint.shader = linearGradient
        invalidate()
    }

    private fun setupGradient() {
        val content = text?.toString() ?: ""
        val width = paint.measureText(content)
        // Example: a 200x48 view with text 80 px wide and 20 px tall gives a gradient from (60,14)
        // to (140,34), running diagonally across the text; CLAMP fills the area beyond those
        // points with the end colors.
        val textHeight = paint.fontMetrics.descent - paint.fontMetrics.ascent
        linearGradient = LinearGradient(
            (measuredWidth - width) / 2,
            (measuredHeight - textHeight) / 2,
            (measuredWidth + width) / 2,
            (measuredHeight + textHeight) / 2,
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
    }

    private fun getColor(res: Int): Int {
        return ResourcesCompat.getColor(resources, res, null)
    }
}
