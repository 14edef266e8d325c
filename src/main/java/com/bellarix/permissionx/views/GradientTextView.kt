/*
 * Draws a text view's glyphs with a two-color diagonal linear gradient. The colors come from
 * layout attributes or from the setters, and fall back to the white color resource. The gradient
 * is rebuilt from the current text and measured size on each size change and each color change. It
 * is then installed as the paint's shader.
 */
package com.bellarix.permissionx.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.bellarix.permissionx.dialogs.R

class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val DEFAULT_COLOR = R.color.white

    private var startColor = getColor(DEFAULT_COLOR)
    private var endColor = getColor(DEFAULT_COLOR)

    /**
     * Stays null until the first size change or color setter, so layout and draw leave the shader
     * untouched before then.
     */
    private var linearGradient: LinearGradient? = null

    init {
        val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.GradientTextView)
        startColor = array.getColor(R.styleable.GradientTextView_gtv_start_color,
                getColor(DEFAULT_COLOR))
        endColor = array.getColor(R.styleable.GradientTextView_gtv_end_color,
                getColor(DEFAULT_COLOR))
        array.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupGradient()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Installs the stored gradient ahead of drawing; does nothing while it is null.
        linearGradient?.also {
            paint.shader = it
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Assigned after super.onDraw has painted the text, so it only affects later draws with
        // this paint.
        linearGradient?.also {
            paint.shader = it
        }
    }

    fun setStartColor(startColor: Int) {
        this.startColor = startColor
        setColor(startColor, endColor)
    }

    fun setEndColor(endColor: Int) {
        this.endColor = endColor
        setColor(startColor, endColor)
    }

    /**
     * Equal ends give a solid fill through the same shader path.
     */
    fun setColor(startColor: Int) {
        this.startColor = startColor
        this.endColor = startColor
        setColor(startColor, startColor)
    }

    fun setColor(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        setupGradient()
        // Called before measurement, the measured size is 0, so a 100-wide text gives a gradient
        // from x -50 to 50.
        paint.shader = linearGradient
        invalidate()
    }

    // 渐变范围为居中显示的文字所占区域
    private fun setupGradient() {
        // Null text measures as an empty string, giving a zero-width gradient box.
        val content = if (text != null) text.toString() else ""
        val textWidth = paint.measureText(content)
        val textHeight = paint.fontMetrics.descent - paint.fontMetrics.ascent
        // Example: a 300-wide view with text measuring 100 runs the gradient from x 100 to 200.
        // CLAMP extends the end colors beyond that.
        linearGradient = LinearGradient((measuredWidth - textWidth) / 2,
                (measuredHeight - textHeight) / 2,
                (measuredWidth + textWidth) / 2,
                (measuredHeight + textHeight) / 2,
                startColor,
                endColor,
                Shader.TileMode.CLAMP)
    }

    /**
     * Resolves the color without a theme.
     */
    private fun getColor(res: Int): Int {
        return ResourcesCompat.getColor(resources, res, null)
    }
}
