/*
 * A horizontal capsule progress bar that draws three layers in order: a rounded gradient track, a
 * gradient fill whose length is width times progress, and moving chevron strokes clipped to that
 * fill. onDraw first sets radius to half the height, and every later step depends on it. Both
 * drawProgress and drawArrow rebuild the fill outline through progressPath, which reuses shared
 * Path and RectF fields. Colors are read once in init from styled attributes. startArrowAnimation
 * shifts the chevrons by updating value and redrawing each frame, and detaching from the window
 * stops and drops the animator.
 */
package com.bellarix.module_order.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R

class CompensationProgressBar : View {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Fraction of the width to fill, so 0.5 fills half. Values outside 0..1 are used as given,
     * with no clamping.
     */
    private var progress = 0.0

    private lateinit var backgroundGradientColors: IntArray
    private val backgroundPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private lateinit var progressGradientColors: IntArray
    private val progressPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    //动画paint
    private val arrowPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#52FFFFFF")
        strokeWidth = 8.0f
        strokeCap = Paint.Cap.SQUARE
        isAntiAlias = true
    }
    /**
     * Shared by both gradients: the start color holds up to 30% of the span, the end color from
     * 70%, and the two blend in between.
     */
    private val gradientStops = floatArrayOf(0.3f, 0.7f)

    private var radius = 0f

    /**
     * Must run in every constructor before the first draw, because both color arrays are lateinit
     * and only set here.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.CompensationProgressBar, defStyle, 0
        )
        backgroundGradientColors = intArrayOf(
            array.getColor(
                R.styleable.CompensationProgressBar_backgroundStartColor,
                Color.parseColor("#1AFC3162")
            ),
            array.getColor(
                R.styleable.CompensationProgressBar_backgroundEndColor,
                Color.parseColor("#80FF9E9E")
            )
        )
        progressGradientColors = intArrayOf(
            array.getColor(
                R.styleable.CompensationProgressBar_progressStartColor,
                Color.parseColor("#FFFF9E9E")
            ),
            array.getColor(
                R.styleable.CompensationProgressBar_progressEndColor,
                Color.parseColor("#FFFF4553")
            )
        )
        array.recycle()
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 32dp gives 88 + 0.5, which truncates to 88.
     */
    private fun dp2px(dpValue: Float): Int {
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val viewWidth = dp2px(300f)
        val viewHeight = dp2px(32f)
        // A 300dp or 32dp default replaces only the side set to WRAP_CONTENT. If neither side is
        // WRAP_CONTENT, the size from super.onMeasure stands. layoutParams must already be set
        // when this runs.
        when {
            layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                setMeasuredDimension(viewWidth, viewHeight)
            }
            layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                setMeasuredDimension(viewWidth, heightSize)
            }
            layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                setMeasuredDimension(widthSize, viewHeight)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Integer division, so a height of 33 gives a radius of 16.
        radius = (height / 2).toFloat()
        drawBackground(canvas)
        drawProgress(canvas, (width * progress).toFloat())
        drawArrow(canvas, (width * progress).toFloat())
    }

    private val backgroundRectF = RectF(0f, 0f, 0f, 0f)
    private fun drawBackground(canvas: Canvas?) {
        canvas?.save()
        backgroundRectF.right = width.toFloat()
        backgroundRectF.bottom = height.toFloat()
        canvas?.drawRoundRect(backgroundRectF, radius, radius, backgroundPaint.apply {
            shader = LinearGradient(
                0f,
                0f,
                width.toFloat(),
                0f,
                backgroundGradientColors,
                gradientStops,
                Shader.TileMode.CLAMP
            )
        })
        canvas?.restore()
    }


    private fun drawProgress(canvas: Canvas, progressWidth: Float = 300f) {
        canvas.save()
        val path = progressPath(progressWidth)
        canvas.drawPath(path, progressPaint.apply {
            // The gradient spans only 0..progressWidth, so the whole color range always covers the
            // filled part at any progress.
            shader = LinearGradient(
                0f,
                0f,
                progressWidth,
                0f,
                progressGradientColors,
                gradientStops,
                Shader.TileMode.CLAMP
            )
        })
        canvas.restore()
    }

    /**
     * Reused on every frame and reset at the start of progressPath. The returned wholePath is this
     * shared object, so use it before the next call.
     */
    private val wholePath = Path()

    private val leftArcPath = Path()
    private val leftArcRectF = RectF(0f, 0f, 0f, 0f)

    private val rightArcPath = Path()
    private val rightArcRectF = RectF(0f, 0f, 0f, 0f)

    private fun progressPath(progressWidth: Float): Path {
        leftArcPath.reset()
        rightArcPath.reset()
        wholePath.reset()


        // A fill shorter than one radius is a lens: the intersection of the left end circle with
        // an equal circle whose right edge sits at progressWidth. The angle is half of each arc's
        // sweep.
        if (progressWidth < radius) {
            ////// Case1
            val cos = kotlin.math.acos(((radius - progressWidth) / radius))
            return generateArcPath(Math.toDegrees(cos.toDouble()), progressWidth, true)
        } else if (progressWidth < radius * 2) {
            /////Case2
            val cos: Float = kotlin.math.acos((radius * 2 - progressWidth) / (2 * radius))
            return generateArcPath(Math.toDegrees(cos.toDouble()), progressWidth, false)
        } else {
            // For p of at least 2r, the outline is a full stadium. It runs along the top from x=r
            // to p−r, around the right semicircle from 270° through 180°, back along the bottom,
            // then around the left semicircle from 90°.
            wholePath.moveTo(radius, 0f)
            wholePath.rLineTo((progressWidth - radius * 2), 0f)
            rightArcRectF.apply {
                left = progressWidth - radius * 2
                top = 0f
                right = progressWidth
                bottom = height.toFloat()
            }
            wholePath.arcTo(rightArcRectF, 270f, 180f)

            wholePath.rLineTo(-(progressWidth - radius * 2), 0f)
            leftArcRectF.apply {
                left = 0f
                top = 0f
                right = height.toFloat()
                bottom = height.toFloat()
            }
            wholePath.arcTo(leftArcRectF, 90f, 180f)

            return wholePath
        }

    }

    /**
     * If andOr is true, the result is the intersection of the two arcs; otherwise it is their
     * union. Each open arc is treated as closed by its chord. The result is always a new Path, so
     * the shared arc paths are not returned.
     */
    private fun generateArcPath(angle: Double, progressWidth: Float, andOr: Boolean): Path {
        leftArcRectF.apply {
            left = 0f
            top = 0f
            right = height.toFloat()
            bottom = height.toFloat()
        }
        // This arc is centered on 180°, the leftmost point of the left circle, and spans ±angle
        // around it.
        leftArcPath.addArc(leftArcRectF, (180 - angle).toFloat(), (2 * angle).toFloat())
        rightArcRectF.apply {
            // This circle has the same size, with its right edge at progressWidth, so its center
            // is at progressWidth − radius.
            left = -(2 * radius - progressWidth)
            top = 0f
            right = progressWidth
            bottom = height.toFloat()
        }
        rightArcPath.addArc(rightArcRectF, (-angle).toFloat(), (2 * angle).toFloat())
        return if (andOr) {
            Path().apply {
                this.op(leftArcPath, rightArcPath, Path.Op.INTERSECT)
            }
        } else {
            Path(leftArcPath).apply {
                this.op(rightArcPath, Path.Op.UNION)
            }
        }
    }

    private var arrowWidth = 18f
    private var arrowGap = SizeUtils.dp2px(18f)
    private fun drawArrow(canvas: Canvas?, progressWidth: Float) {
        // Each chevron is half the height deep. arrowGap stays the fixed 18dp set above.
        arrowWidth = (height / 2).toFloat()
        canvas?.save()
        // Clipping to the fill outline means the chevrons show only inside the filled part.
        canvas?.clipPath(progressPath(progressWidth))
        // value 0 shifts everything left by one width, and value 1.5 shifts it right by half a
        // width, so the chevrons sweep across the fill.
        canvas?.translate(-width + value * width, 0f)
        // The chevrons span three widths. For width 600, arrowWidth 16 and gap 48, the pitch is 64
        // and the count is 1800/64, truncated to 28.
        for (i in 0 until (width * 3.0f / (arrowWidth + arrowGap.toFloat())).toInt()) {
            arrowPath.reset()
            arrowPath.rMoveTo(-width + i * (arrowWidth + arrowGap.toFloat()), 0f)

            // Goes right and down to mid-height, then back left to the bottom, forming a '>'
            // shape.
            arrowPath.rLineTo(arrowWidth, (height / 2).toFloat())
            arrowPath.rLineTo(-arrowWidth, (height / 2).toFloat())
            canvas?.drawPath(arrowPath, arrowPaint)
        }
        canvas?.restore()
    }

    private val arrowPath = Path()

    /**
     * Horizontal phase of the chevrons, from 0 to 1.5, written by the animator.
     */
    private var value = 0f
    private var arrowAnimator: ValueAnimator? = null

    fun startArrowAnimation() {
        // If an animation is already running, no second one starts. After a cancel, a new animator
        // is created.
        if (arrowAnimator?.isRunning == true) {
            return
        }
        arrowAnimator = ValueAnimator.ofFloat(0f, 1.5f).apply {
            addUpdateListener {
                value = animatedValue as Float
                // postInvalidate lets updates schedule a redraw without calling invalidate
                // directly.
                this@CompensationProgressBar.postInvalidate()
            }
        }
        arrowAnimator?.interpolator = LinearInterpolator()
        arrowAnimator?.duration = 4000
        arrowAnimator?.repeatCount = ValueAnimator.INFINITE
        arrowAnimator?.repeatMode = ValueAnimator.RESTART
        arrowAnimator?.start()
    }

    fun cancelArrowAnimation() {
        arrowAnimator?.cancel()
    }


    fun setProgress(progress: Double) {
        this.progress = progress
        // Only stores the fraction and schedules a redraw; the path is rebuilt in onDraw.
        postInvalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        arrowAnimator?.cancel()
        arrowAnimator?.removeAllUpdateListeners()
        // Setting the animator to null means that after reattaching, startArrowAnimation must be
        // called again to resume the chevrons.
        arrowAnimator = null
    }


}
