/*
 * Draws one straight line through the middle of the view: horizontal when the view is wider than
 * it is tall, vertical otherwise. XML attributes style it as dashed or solid and colour it plainly
 * or with a two-colour gradient. The gradient shader depends on the measured size, so onMeasure
 * builds it through a flag-and-runnable pair. configIfNeeded runs that runnable only when the flag
 * is set, then clears the flag.
 */
package com.sydavex.foundation.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.sydavex.foundation.R

class Line @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Half the measured size. onMeasure compares new halves with these to decide on rebuilding the
     * shader, and onDraw uses them for direction and position.
     */
    private var halfHeight: Float = 0.0f
    private var halfWidth: Float = 0.0f
    private var lineStartColor: Int = Color.BLACK
    private var lineEndColor: Int = Color.BLACK
    private var lineWidth: Float = 10f

    private val LINESTYLE_DASH = 1
    private val LINESTYLE_LINE = 2
    private var lineStyle = LINESTYLE_DASH

    //线段的虚线线段长度
    private var dashLength: Int = 20

    //线与线之间的间隔长度
    private var dashGap: Int = 5

    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
        }
    }

    /**
     * The gradient runs along the line's direction from lineStartColor to lineEndColor over the
     * full measured length; MIRROR only applies beyond those ends.
     */
    private val instanceShaderTask = NeedRunningFlag(false) to Runnable {
        paint.shader = when {
            halfWidth > halfHeight -> LinearGradient(
                0F, halfHeight, measuredWidth.toFloat(), halfHeight,
                intArrayOf(lineStartColor, lineEndColor), null, Shader.TileMode.MIRROR
            )
            else -> LinearGradient(
                halfWidth, 0F, halfWidth, measuredHeight.toFloat(),
                intArrayOf(lineStartColor, lineEndColor), null, Shader.TileMode.MIRROR
            )
        }
    }

    class NeedRunningFlag(var value: Boolean)

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, paint)
        context.obtainStyledAttributes(attrs, R.styleable.Line).apply {
            lineStartColor = getColor(R.styleable.Line_lineStartColor, lineStartColor)
            lineEndColor = getColor(R.styleable.Line_lineEndColor, lineEndColor)
            if (lineStartColor == lineEndColor) {
                paint.color = lineStartColor
                paint.shader = null
            } else {
                // Marks the gradient as needed; it cannot be built here because the view has no
                // measured size yet.
                instanceShaderTask.first.value = true
            }
            // Values other than 1 and 2 leave the path effect unset, which draws a solid line.
            lineStyle = getInt(R.styleable.Line_lineStyle, LINESTYLE_DASH)
            if (lineStyle == LINESTYLE_DASH) {
                // Dash and gap are read as pixel dimensions, defaulting to 20 and 5 px.
                dashLength = getDimensionPixelSize(R.styleable.Line_dashLength, dashLength)
                dashGap = getDimensionPixelSize(R.styleable.Line_dashGap, dashGap)
                paint.pathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(), dashGap.toFloat()), 0f)
            } else if (lineStyle == LINESTYLE_LINE) {
                //实线，不需要任何效果
                paint.pathEffect = null
            }
            // This is the stroke thickness across the line, not its length; the line always spans
            // the full width or height.
            lineWidth = getDimensionPixelSize(R.styleable.Line_lineWidth, lineWidth.toInt()).toFloat()
            paint.strokeWidth = lineWidth
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val newHalfWidth = measuredWidth / 2.0f
        val newHalfHeight = measuredHeight / 2.0f
        // The flag is set whenever either half-size changed since the last measure, including the
        // first measure from zero, and cleared otherwise.
        instanceShaderTask.first.value = !(halfWidth == newHalfWidth && halfHeight == newHalfHeight)
        halfWidth = newHalfWidth
        halfHeight = newHalfHeight

        configIfNeeded(instanceShaderTask)
    }

    private fun configIfNeeded(task: Pair<NeedRunningFlag, Runnable>) {
        if (task.first.value) {
            task.first.value = false
            task.second.run()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            when {
                // Example: a 300x4 view has halves 150 and 2, so it draws from (0,2) to (300,2).
                // Ties go vertical, so a 40x40 view draws from (20,0) to (20,40).
                halfWidth > halfHeight -> {
                    drawLine(0F, halfHeight, measuredWidth.toFloat(), halfHeight, paint)
                }
                else -> {
                    drawLine(halfWidth, 0F, halfWidth, measuredHeight.toFloat(), paint)
                }
            }
        }
    }
}
