/*
 * Draws a circular countdown: a full background ring, an arc that grows clockwise from the top,
 * and the remaining seconds as centred text. startCountDown drives a linear 0-to-100 animator over
 * countdownTime seconds and maps each value to degrees in progress. It then invalidates, so
 * dispatchDraw redraws from that one shared field. Ring geometry comes from the bounds saved in
 * onSizeChanged.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.wellaria.zenverex.hllpaykit.R
import kotlin.math.roundToInt

class HalfCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ImageView(context, attrs) {
    /**
     * 当前的进度
     */
    var progress = 0f

    //设置画圆环的画笔
    val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //设置倒计时时间
    var countdownTime = 5

    /**
     * Stroke width for both rings. It is also the inset of the arc bounds and is subtracted from
     * the background radius, so the stroke stays inside the view.
     */
    var cirleStrokeWith = 15f


    val textPaint: Paint

    var valueAnimator: ValueAnimator? = null

    var rect: RectF
    var textRect: RectF

    /**
     * Created around the origin; drawProgressCircle moves it to the view centre through
     * gradientMatrix before each arc.
     */
    val gradient: SweepGradient
    val gradientMatrix: Matrix

    init {
        progressPaint.color = Color.WHITE
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = 5f

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.BLACK
        textPaint.textSize = 50F
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.strokeCap = Paint.Cap.ROUND

        rect = RectF()
        textRect = RectF()
        setWillNotDraw(false)

        gradient = SweepGradient(
            0F,
            0F,
            intArrayOf(
                resources.getColor(R.color.pay_countdown_loading),
                resources.getColor(R.color.pay_countdown_loading),
                resources.getColor(R.color.pay_countdown_loading)
            ),
            null
        )
        gradientMatrix = Matrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect = RectF(0F, 0F, w.toFloat(), h.toFloat())
        textRect = RectF(0F, 0F, w.toFloat(), h.toFloat())
    }

    interface OnCountDownFinishListener {
        fun countDownFinished()
    }

    var listener: OnCountDownFinishListener? = null

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        drawBackgroundCircle(canvas)
        drawProgressCircle(canvas)
        // Remaining seconds, rounded: with countdownTime 5 and progress 180 degrees, 5 - 2.5 = 2.5
        // rounds to 3, which is shown as "3s".
        val text: String = ((countdownTime - progress / 360f * countdownTime).roundToInt()).toString() + "s"
        //绘制文字的Y轴坐标：画笔对象.getFontMetricsInt()
        val fontMetricsInt = textPaint.fontMetricsInt
        //计算baseline
        val baseline = (textRect.bottom + textRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2
        // The baseline is the rect's vertical midpoint shifted by half the font's top and bottom
        // metrics, which centres the glyphs vertically.
        canvas?.drawText(text, textRect.centerX(), baseline.toFloat(), textPaint)
    }

    fun drawBackgroundCircle(canvas: Canvas?) {
        // Both draw methods share progressPaint, so each resets it first. Without the reset, the
        // background ring would inherit the shader and round cap set for the arc.
        progressPaint.reset()
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = cirleStrokeWith
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = resources.getColor(R.color.pay_progress_circle)
        // Radius is half the width minus the stroke; a 200 px wide view gives 85.
        canvas?.drawCircle(rect.centerX(), rect.centerY(), rect.centerX() - cirleStrokeWith, progressPaint)
    }

    fun drawProgressCircle(canvas: Canvas?) {
        progressPaint.reset()
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = cirleStrokeWith
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.shader = gradient
        canvas?.save()
        gradientMatrix.setTranslate(rect.centerX(), rect.centerY())
        gradient.setLocalMatrix(gradientMatrix)
        // Rotating by -90 degrees puts angle zero at the top. The arc then starts 8 degrees past
        // that point and sweeps clockwise by progress.
        canvas?.rotate(-90f, rect.centerX(), rect.centerY())
        canvas?.drawArc(
            cirleStrokeWith,
            cirleStrokeWith,
            rect.width() - cirleStrokeWith,
            rect.height() - cirleStrokeWith,
            8f,
            progress,
            false,
            progressPaint
        )       //绘制旋转图像
        canvas?.restore()
    }

    fun startCountDown() {
        setClickable(false)
        valueAnimator = getValA((countdownTime * 1000).toLong())
        // Maps the 0–100 animated value to 0–360 degrees: at 2500 ms of a 5 s countdown the value
        // is 50, so progress is 180.
        valueAnimator!!.addUpdateListener { animation ->
            progress = 360 * (java.lang.Float.valueOf(
                animation.animatedValue.toString()
            ) / 100f)
            invalidate()
        }
        valueAnimator!!.start()
        // Runs on a natural end and also after stopCountDown, because a cancelled ValueAnimator
        // still reports its end. countDownFinished fires in both cases and clickability is
        // restored.
        valueAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                listener?.countDownFinished()
                setClickable(true)
            }
        })

    }


    private fun getValA(countdownTime: Long): ValueAnimator {
        val valueAnimator = ValueAnimator.ofFloat(0f, 100f)
        valueAnimator.duration = countdownTime
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.repeatCount = 0
        return valueAnimator
    }

    fun stopCountDown() {
        valueAnimator?.cancel()
    }
}
