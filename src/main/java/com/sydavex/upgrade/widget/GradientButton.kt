/*
 * A button whose text is painted with a linear gradient from startColor to endColor, set as the
 * shader of the button's own text Paint. The gradient is rebuilt when the size changes and
 * whenever colours are set, and onLayout and onDraw assign it to the paint again. Colours come
 * from the GradientButton styleable attributes, with the white colour resource as the fallback.
 */
package com.sydavex.upgrade.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat

import com.sydavex.upgrade.R

/**
 *
 * @Desc 带渐变色的按钮
 */
class GradientButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatButton(context, attrs, defStyleAttr) {
    private var linearGradient: LinearGradient? = null
    private val DEFAULT_COLOR = R.color.white
    /**
     * Property initialisers run before the init block, so these defaults exist before the
     * attributes overwrite them.
     */
    private var startColor: Int = getColor(DEFAULT_COLOR)
    private var endColor: Int = getColor(DEFAULT_COLOR)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientButton)
        //渐变开始颜色
        startColor = typedArray.getColor(R.styleable.GradientButton_gbtn_start_color, getColor(DEFAULT_COLOR))
        //渐变结束颜色
        endColor = typedArray.getColor(R.styleable.GradientButton_gbtn_end_color, getColor(DEFAULT_COLOR))
        typedArray.recycle()
    }

    /**
     * The gradient's coordinates come from measuredWidth and measuredHeight, so it has to be
     * rebuilt when the size changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupGradient()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Applies the gradient built in onSizeChanged before the text is drawn.
        linearGradient?.let {
            paint.shader = linearGradient
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        linearGradient?.let {
            paint.shader = linearGradient
        }
    }

    /**
     * 设置渐变开始颜色
     */
    fun setStartColor(startColor: Int) {
        this.startColor = startColor
        setColor(startColor, this.endColor)
    }

    /**
     * 设置渐变结束颜色
     */
    fun setEndColor(endColor: Int) {
        this.endColor = endColor
        setColor(this.startColor, endColor)
    }

    /**
     * 无渐变色
     */
    fun setColor(color: Int) {
        // Equal start and end colours give a solid colour through the same gradient path.
        this.startColor = color
        this.endColor = color
        setColor(color, color)
    }

    /**
     * 设置渐变色
     * @param startColor 渐变开始颜色
     * @param endColor 渐变结束颜色
     */
    fun setColor(startColor: Int, endColor: Int) {
        // Rebuilds the gradient, applies it to the paint, and invalidates so the new colours are
        // drawn.
        this.startColor = startColor
        this.endColor = endColor
        setupGradient()
        paint.shader = linearGradient
        invalidate()
    }

    private fun setupGradient() {
        // Null text is measured as an empty string.
        val textStr = if (text == null) "" else text.toString()

        val textWidth = paint.measureText(textStr)
        val textHeight = paint.fontMetrics.descent - paint.fontMetrics.ascent

        // The gradient spans only the text's box, centred in the view. For a 200×60 view with text
        // 100 wide and 20 high, it runs diagonally from (50,20) to (150,40), and CLAMP extends the
        // end colours beyond those points.
        linearGradient = LinearGradient(
            ((measuredWidth - textWidth) / 2),
            ((measuredHeight - textHeight) / 2),
            ((measuredWidth + textWidth) / 2),
            ((measuredHeight + textHeight) / 2),
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Resolves a colour resource id with no theme.
     */
    private fun getColor(color: Int): Int
            = ResourcesCompat.getColor(resources, color, null)
}
