package com.wellaria.zenverex.xlsctx.kmp

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Waiting countdown ring of the KMP info window. The KMP core drives the countdown; this view only
 * draws the remaining time it is given and the progress (0 to 1) as the coloured part of the ring.
 */
class KMPCircleClockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokeWidth = 3 * resources.displayMetrics.density
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@KMPCircleClockView.strokeWidth
        color = Color.parseColor("#E5E5E5")
    }
    private val progressPaint = Paint(ringPaint).apply { color = Color.parseColor("#F67600") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 10 * resources.displayMetrics.density
        color = Color.parseColor("#F67600")
    }
    private val rect = RectF()
    private var text = ""
    private var progress = 0f

    fun updateContent(remainingTime: String, countDownProgress: Float) {
        text = remainingTime
        progress = countDownProgress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(rect, 0f, 360f, false, ringPaint)
        // Starts at the top and runs clockwise.
        canvas.drawArc(rect, -90f, 360f * progress, false, progressPaint)
        val metrics = textPaint.fontMetrics
        canvas.drawText(text, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint)
    }
}
