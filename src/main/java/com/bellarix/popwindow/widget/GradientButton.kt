/*
 * Paints a button's label with a two-colour linear gradient. The colours come from the
 * gbtn_start_color and gbtn_end_color attributes, and fall back to the white colour resource.
 * Every colour setter ends in setColor(start, end). That call, like each size change, rebuilds the
 * gradient from the text's width and line height and stores it in linearGradient. onLayout and
 * onDraw then put the stored shader back on the text paint.
 */
package com.bellarix.popwindow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat

import com.bellarix.popwindow.R

class GradientButton : AppCompatButton {

    /**
     * Stays null until the first size change or setColor call. onLayout and onDraw leave the paint
     * alone while it is null.
     */
    private var linearGradient: LinearGradient? = null
    private val DEFAULT_COLOR = R.color.white
    private var startColor = getColor(DEFAULT_COLOR)
    private var endColor = getColor(DEFAULT_COLOR)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so the attributes are read once per instance.
     * recycle must come after both reads.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defAttrStyle: Int = 0) : super(
        context,
        attrs,
        defAttrStyle
    ) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.GradientButton)
        startColor =
            typeArray.getColor(R.styleable.GradientButton_gbtn_start_color, getColor(DEFAULT_COLOR))
        endColor =
            typeArray.getColor(R.styleable.GradientButton_gbtn_end_color, getColor(DEFAULT_COLOR))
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

    /**
     * A single colour fills both ends, so the text comes out solid.
     */
    fun setColor(startColor: Int) {
        this.startColor = startColor
        this.endColor = startColor
        setColor(this.startColor, this.endColor)
    }

    fun setColor(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        setupGradient()
        paint?.shader = linearGradient
        invalidate()
    }

    /**
     * Spans a box the width of the measured text and one font line high (descent minus ascent),
     * centred in the measured view. For example, a 200×50 view with 80px text and a 20px line
     * gives a line from (60,15) to (140,35). CLAMP extends the end colours beyond that box.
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
