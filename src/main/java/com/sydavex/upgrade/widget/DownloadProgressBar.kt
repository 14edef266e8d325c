/*
 * Draws a horizontal progress bar as two rounded rectangles with one shared Paint: a full-size
 * background, then a fill whose width is proportional to progress over max progress. Colours,
 * initial progress and max come from the DownloadProgressBar styleable attributes, with the
 * companion constants as fallbacks. onMeasure stores the width and height that onDraw later uses,
 * so drawing depends on a measure pass having run. Setting progress stores the value, notifies the
 * optional listener and calls postInvalidate, which may be called off the UI thread.
 */
package com.sydavex.upgrade.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.sydavex.upgrade.R

import kotlin.math.min

/**
 *
 * @Desc 下载进度条
 */
class DownloadProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {
    companion object{
        /**
         * 默认宽高
         */
        const val DEFAULT_WIDTH = 50
        const val DEFAULT_HEIGHT = 10
        /**
         * 最大进度
         */
        const val DEFAULT_MAX_PROGRESS = 100
        const val DEFAULT_PROGRESS = 0
        /**
         * x方向和y方向的弧度
         */
        const val DEFAULT_RX = 20
        const val DEFAULT_RY = 20
        /**
         * 默认的背景颜色
         */
        const val DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT
        /**
         * 进度条颜色
         */
        const val DEFAULT_PROGRESS_COLOR = Color.CYAN
    }

    /**
     * Set only in onMeasure; both stay 0 before the first measure, so both rectangles are empty
     * until then.
     */
    private var _width: Int = 0
    private var _height: Int = 0
    /**
     * 最大进度
     */
    private var _maxProgress = DEFAULT_MAX_PROGRESS
    private var _progress: Int = DEFAULT_PROGRESS
    /**
     * 绘制进度条颜色
     */
    private var _progressColor: Int = DEFAULT_PROGRESS_COLOR
    /**
     * 绘制背景颜色
     */
    private var _backgroundColor: Int = DEFAULT_BACKGROUND_COLOR

    /**
     * One Paint serves both rectangles; each draw method sets its colour before drawing.
     */
    private var _paint: Paint
    private var _progressRectF: RectF
    private var _backgroundRectF:RectF
    init {
        _paint = Paint()
        _paint.isAntiAlias = true

        //获取输入的属性值
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar)
        _backgroundColor = typedArray.getColor(R.styleable.DownloadProgressBar_background_color, DEFAULT_BACKGROUND_COLOR)
        _progressColor = typedArray.getColor(R.styleable.DownloadProgressBar_progress_color, DEFAULT_PROGRESS_COLOR)
        _progress = typedArray.getInt(R.styleable.DownloadProgressBar_progress, DEFAULT_PROGRESS)
        _maxProgress = typedArray.getInt(R.styleable.DownloadProgressBar_max_progress, DEFAULT_MAX_PROGRESS)
        // The TypedArray must be recycled after reading and must not be used after this.
        typedArray.recycle()

        // Both rectangles are allocated once and refilled on each draw, so onDraw allocates
        // nothing.
        _progressRectF = RectF()
        _backgroundRectF = RectF()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        _width = getSize(widthMeasureSpec, DEFAULT_WIDTH)
        _height = getSize(heightMeasureSpec, DEFAULT_HEIGHT)
        setMeasuredDimension(_width, _height)
    }

    /**
     * 获取宽高
     */
    fun getSize(measureSpec: Int, defaultSize: Int): Int {
        // Resolves one dimension from its MeasureSpec and the given default.
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        // EXACTLY returns the spec size. AT_MOST caps the default, so wrap_content in a 300px-wide
        // parent gives min(300, 50) = 50. UNSPECIFIED returns the default.
        return when (mode) {
            MeasureSpec.EXACTLY -> { // match_parent or 精确数值
                size
            }
            MeasureSpec.AT_MOST -> { //wrap_content
                min(size, defaultSize)
            }
            else -> defaultSize
        }
    }

    /**
     * The background is drawn first so the progress fill is painted over it.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //绘制背景
        drawBackgroundColor(canvas)
        //绘制进度条
        drawProgressColor(canvas)
    }

    /**
     * 绘制进度条（左上基准）
     */
    private fun drawProgressColor(canvas: Canvas?) {
        _paint.color = _progressColor
        _progressRectF.left = 0f
        _progressRectF.top = 0f
        // Integer math with the multiply first: progress 30, width 200, max 100 gives 6000 / 100 =
        // 60px. Progress 1 at width 50 gives 50 / 100 = 0, so nothing shows.
        _progressRectF.right = (_progress * _width / _maxProgress).toFloat()
        _progressRectF.bottom = _height.toFloat()

        canvas?.drawRoundRect(_progressRectF, DEFAULT_RX.toFloat(), DEFAULT_RY.toFloat(), _paint)
    }

    /**
     * 绘制背景
     */
    private fun drawBackgroundColor(canvas: Canvas?) {
        _paint.color = _backgroundColor
        _backgroundRectF.left = 0f
        _backgroundRectF.top = 0f
        // The background always spans the whole measured size, whatever the progress.
        _backgroundRectF.right = _width.toFloat()
        _backgroundRectF.bottom = _height.toFloat()

        canvas?.drawRoundRect(_backgroundRectF, DEFAULT_RX.toFloat(), DEFAULT_RY.toFloat(), _paint)
    }

    var progress: Int
    get() = _progress
    set(progress) {
        // A value above max is ignored entirely: the old progress stays and the listener is not
        // called.
        if (progress > _maxProgress) {
            return
        }
        var newProgress = progress
        // Negative values clamp to 0; for example -5 stores 0 and the listener receives 0.
        if (newProgress < 0) {
            newProgress = 0
        }else if (newProgress > _maxProgress) {
            newProgress = _maxProgress
        }
        _progress = newProgress
        // Called on every accepted set, even when the value is unchanged, and on the caller's
        // thread.
        listener?.onProgressChanged(_progress)
        postInvalidate()
    }

    /**
     * 进度变化通知
     */
    interface ProgressListener {
        /**
         * 进度变化通知
         */
        fun onProgressChanged(progress: Int)
    }
    /**
     * Holds a single listener; each setProgressListener call replaces the previous one.
     */
    private var listener: ProgressListener? = null

    /**
     * 设置进度变化监听器
     */
    fun setProgressListener(listener: ProgressListener) {
        this.listener = listener
    }

}
