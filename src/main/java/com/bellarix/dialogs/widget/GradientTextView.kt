/*
 * Renders text in a linear gradient between two colors, read from the gtv_start_color and
 * gtv_end_color attributes with white as the fallback. setupGradient rebuilds the gradient on
 * every size or color change, and layout and drawing install it as the text paint's shader.
 */
package com.bellarix.dialogs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.bellarix.dialogs.R

class GradientTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** 设置默认颜色为白色*/
    private val DEFAULT_COLOR = R.color.white

    private var startColor = 0

    private var endColor = 0

    /**
     * Null before the first size change or setColor call, in which case layout and drawing keep
     * the paint's current shader.
     */
    private var linearGradient: LinearGradient? = null

    init {
        startColor = getColor(DEFAULT_COLOR)
        endColor = getColor(DEFAULT_COLOR)

        val array = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
        startColor = array.getColor(R.styleable.GradientTextView_gtv_start_color, getColor(DEFAULT_COLOR))
        endColor = array.getColor(R.styleable.GradientTextView_gtv_end_color, getColor(DEFAULT_COLOR))
        // Returns the TypedArray to the framework after both colors are read; it must not be read
        // after this call.
        array.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupGradient()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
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

    /**
     * Keeps the current end color and rebuilds the gradient through setColor.
     */
    fun setStartColor(startColor: Int) {
        this.startColor = startColor
        setColor(startColor,endColor)
    }

    fun setEndColor(endColor: Int) {
        this.endColor = endColor
        setColor(startColor,endColor)
    }

    /**
     * Using one color for both ends gives a gradient that paints the text in that single solid
     * color.
     */
    fun setColor(colorAll: Int) {
        startColor = colorAll
        endColor = colorAll
        setColor(startColor,endColor)
    }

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
        // The height spans the font's ascent to descent, not the glyphs of this text; for example,
        // ascent -15 and descent 4 give 19 px, so on a 59 px tall view the gradient runs from y 20
        // to y 39.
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
