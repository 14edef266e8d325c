/*
 * Draws a text view's text with a linear gradient between two colours. The colours are set by the
 * gtv_start_color and gtv_end_color attributes, default to the white colour resource, and can be
 * changed through setters that all route to setColor(start, end). The gradient is rebuilt whenever
 * the size or the colours change, then kept in linearGradient. onLayout and onDraw reattach the
 * kept gradient as the text paint's shader.
 */
package com.bellarix.popwindow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.bellarix.popwindow.R

class GradientTextView : AppCompatTextView {
    /**
     * Null before onSizeChanged or setColor first runs, and the paint is untouched until then.
     */
    private var linearGradient: LinearGradient? = null
    private val DEFAULT_COLOR = R.color.white
    private var startColor = getColor(DEFAULT_COLOR)
    private var endColor = getColor(DEFAULT_COLOR)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defAttrStyle: Int = 0) : super(
        context,
        attrs,
        defAttrStyle
    ) {
        // The attributes are read after the superclass constructor, so the starting colours come
        // from the field initialisers only when the XML leaves them out.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
        startColor =
            typeArray.getColor(R.styleable.GradientTextView_gtv_start_color, getColor(DEFAULT_COLOR))
        endColor =
            typeArray.getColor(R.styleable.GradientTextView_gtv_end_color, getColor(DEFAULT_COLOR))
        typeArray.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupGradient()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        linearGradient?.let {
            paint?.shader = it
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        linearGradient?.let {
            paint?.shader = it
        }
    }

    fun setStartColor(startColor: Int) {
        this.startColor = startColor
        setColor(this.startColor, endColor)
    }

    fun setEndColor(endColor: Int) {
        this.endColor = endColor
        setColor(this.startColor, this.endColor)
    }

    fun setColor(startColor: Int) {
        this.startColor = startColor
        this.endColor = startColor
        setColor(this.startColor, this.endColor)
    }

    /**
     * Builds the gradient from the current measured size, attaches it right away, and invalidates
     * so the view redraws with the new colours.
     */
    fun setColor(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        setupGradient()
        paint?.shader = linearGradient
        invalidate()
    }

    /**
     * The gradient line runs from the top-left to the bottom-right corner of a text-sized box
     * centred in the view. For example, a 300×60 view with 120px text and a 24px line gives
     * (90,18) to (210,42).
     */
    private fun setupGradient() {
        val text = text?.toString() ?: ""
        val textFrame = paint?.measureText(text) ?: 0f
        val fontMetrics = paint?.fontMetrics
        val textHeight = (fontMetrics?.let {
            it.descent - it.ascent
        } ?: 0f) as Float
        linearGradient = LinearGradient(
            ((measuredWidth - textFrame) / 2),
            ((measuredHeight - textHeight) / 2),
            (measuredWidth + textFrame) / 2,
            (measuredHeight + textHeight) / 2,
            this.startColor,
            this.endColor,
            Shader.TileMode.CLAMP
        )
    }

    private fun getColor(res: Int) = ResourcesCompat.getColor(resources, res, null)
}
