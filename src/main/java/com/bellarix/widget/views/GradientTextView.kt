package com.bellarix.widget.views

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view whose glyphs are painted with a start-to-end color gradient. Setting either color
 * rebuilds the gradient; equal colors give plain text.
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var startColor: Int = Color.WHITE
        set(value) {
            field = value
            setupGradient()
        }

    var endColor: Int = Color.WHITE
        set(value) {
            field = value
            setupGradient()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupGradient()
    }

    // Spans the centred text box, so the ends of the text take the two colors.
    private fun setupGradient() {
        val width = paint.measureText(text?.toString() ?: "")
        val textHeight = paint.fontMetrics.descent - paint.fontMetrics.ascent
        paint.shader = LinearGradient(
            (measuredWidth - width) / 2, (measuredHeight - textHeight) / 2,
            (measuredWidth + width) / 2, (measuredHeight + textHeight) / 2,
            startColor, endColor, Shader.TileMode.CLAMP
        )
        invalidate()
    }
}
