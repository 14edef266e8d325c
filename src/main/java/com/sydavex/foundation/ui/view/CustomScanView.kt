/*
 * Draws a scanner overlay: a faint black mask over the whole view, a transparent square cut into
 * it, white corner brackets, a faint border, and a line bitmap that sweeps through the square.
 * Each onDraw call paints these layers in a fixed order, then advances the line and schedules the
 * next frame for the square's area only. The view therefore keeps animating for as long as it
 * keeps being drawn. drawScanFrame recomputes frameRectF on every pass, and every later step reads
 * it, so the frame must be computed before the corners, border and line.
 */
package com.sydavex.foundation.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.sydavex.foundation.R
import com.bellarix.widget.utils.dpToPx
import kotlin.math.roundToInt

class CustomScanView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : View(
    context, attributeSet
) {

    //是否支持上下反转移动扫描线
    private var isReverseScan: Boolean = false

    //动画线初始化位置值
    private var scanLineTop = 0

    //四个角长度
    private var connerLineWidth = 60f
    /**
     * Converted with dpToPx for the corner stroke width. It is used as a raw pixel inset for the
     * line's horizontal bounds, and converted again when the line is reset to the top.
     */
    private var connerLineThickness = 2f

    //框外边线宽度
    private val boardLineThickness = 0.5f

    //扫描框区域大小px，默认230dp
    private var frameSize: Float = 230f.dpToPx().toFloat()
    /**
     * Set once setScanFrameSize receives a positive size. From then on, drawScanFrame keeps
     * frameSize instead of deriving it from the width.
     */
    private var isCustomFrameSize = false

    //框区域绘制区域
    private var frameRectF = RectF()

    // 控制反转扫描
    private var isMoveDown = true
    /**
     * Delay in milliseconds between frames, passed to postInvalidateDelayed.
     */
    private var refreshInterval: Long = 1

    /**
     * Fraction of the view width used as the square's side when no size was set. heightRatioMargin
     * is the fraction of the height used as the square's top offset.
     */
    private var widthRatio = 0.69f
    private var heightRatioMargin = 0.16f

    //动态线图片
    private var scanLineBitmap: Bitmap
    /**
     * Holds the line bitmap's height, not its width; updateScanLinePosition adds it to scanLineTop
     * to find the line's bottom edge.
     */
    private var bitmapWidth: Int
    /**
     * Pixels moved per frame. The value is truncated to Int when applied, so any speed under 1
     * leaves the line still.
     */
    private var lineSpeed: Float = 6f

    private val linePaint by lazy { Paint() }
    private val backgroundPaint by lazy { Paint() }
    private val eraser by lazy {
        Paint().apply {
            // CLEAR sets the covered pixels to transparent instead of painting over them, which is
            // how the square is cut out of the mask.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    private val connerLinePaint by lazy { Paint() }
    private val boardLinePaint by lazy { Paint() }

    init {
        scanLineBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.scanner_line)
        bitmapWidth = scanLineBitmap.height

        linePaint.style = Paint.Style.FILL
        backgroundPaint.color = Color.BLACK
        backgroundPaint.alpha = 25

        connerLinePaint.run {
            color = Color.WHITE
            style = Paint.Style.FILL
            strokeWidth = connerLineThickness.dpToPx().toFloat()
        }

        boardLinePaint.run {
            color = Color.WHITE
            style = Paint.Style.FILL
            strokeWidth = boardLineThickness.dpToPx().toFloat()
            alpha = 51
        }

        // Drawing into an offscreen layer keeps the CLEAR erase confined to this view's own
        // pixels, so the square shows whatever lies behind the view.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    fun isEnableReverseScan(isReverse: Boolean) {
        isReverseScan = isReverse
    }

    /**
     * Size is in pixels and zero or negative values are ignored. Once a size is accepted,
     * width-based sizing cannot be restored.
     */
    fun setScanFrameSize(size: Int) {
        if (size > 0) {
            frameSize = size.toFloat()
            isCustomFrameSize = true
        }
    }

    private fun setScanLineDrawable(resId: Int) {
        if (resId != -1) {
            scanLineBitmap = BitmapFactory.decodeResource(context.resources, resId)
        }
    }

    fun setScanSpeed(speed: Float) {
        if (speed > 0) {
            lineSpeed = speed
        }
    }

    fun setRefreshInterval(interval: Long) {
        if (interval > 0) {
            refreshInterval = interval
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //绘制背景遮罩
        drawMaskBg(canvas)

        // 绘制扫描框（挖空遮罩）
        drawScanFrame(canvas)

        // 绘画四个角
        drawConnerLine(canvas, connerLinePaint.strokeWidth / 2)

        // 绘制边线
        drawBoardLine(canvas)

        //绘制扫描线
        drawScanLine(canvas)

        //计算扫描线top
        updateScanLinePosition()

        // Only the square's area is redrawn after refreshInterval ms, since the mask outside it
        // does not change. The float bounds are truncated, so a left of 167.5 becomes 167.
        postInvalidateDelayed(
            refreshInterval,
            frameRectF.left.toInt(),
            frameRectF.top.toInt(),
            frameRectF.right.toInt(),
            frameRectF.bottom.toInt()
        )
    }

    private fun drawScanLine(canvas: Canvas?) {
        if (scanLineTop == 0) {
            // The 0.5 border thickness rounds to 1, so with a frame top of 307 the line starts at
            // 308.
            scanLineTop = frameRectF.top.toInt() + boardLineThickness.roundToInt()
        }

        // The bitmap is stretched across the square, inset by connerLineThickness (2 px) on each
        // side, and keeps its own height.
        val lineRect = RectF(
            frameRectF.left + connerLineThickness,
            scanLineTop.toFloat(),
            frameRectF.right - connerLineThickness,
            scanLineTop.toFloat() + scanLineBitmap.height
        )
        canvas?.drawBitmap(scanLineBitmap, null, lineRect, linePaint)
    }

    private fun updateScanLinePosition() {
        if (isReverseScan) {
            if (isMoveDown) {
                scanLineTop += lineSpeed.toInt()
                // Once the line's bottom passes 1dp above the square's bottom, it is pinned flush
                // with the bottom edge and starts moving up.
                if (scanLineTop + bitmapWidth > frameRectF.bottom - 1f.dpToPx()) {
                    isMoveDown = false
                    scanLineTop = frameRectF.bottom.toInt() - scanLineBitmap.height
                }
            } else {
                scanLineTop -= lineSpeed.toInt()
                // Going up, once the top passes 1dp above the square's top, it is reset to
                // connerLineThickness dp below the top and turns down again.
                if (scanLineTop < frameRectF.top - 1f.dpToPx()) {
                    scanLineTop =
                        frameRectF.top.toInt() + connerLineThickness.dpToPx().toInt()
                    isMoveDown = true
                }
            }
        } else {
            scanLineTop += lineSpeed.toInt()
            // Example, assuming 3 px per dp, frame top 307, bottom 1052, bitmap height 20 and
            // speed 6. The line starts at 308 and steps to 314, 320 and so on. The threshold is
            // 1049, so once the top exceeds 1029 the line jumps back to 313.
            if (scanLineTop + bitmapWidth > frameRectF.bottom - 1f.dpToPx()) {
                scanLineTop =
                    frameRectF.top.toInt() + connerLineThickness.dpToPx().toInt()
            }
        }
    }

    /**
     * Outlines all four edges with white at alpha 51 of 255. It is drawn after the corners, so it
     * lies over them.
     */
    private fun drawBoardLine(canvas: Canvas?) {
        canvas?.drawLine(
            frameRectF.left,
            frameRectF.top,
            frameRectF.right,
            frameRectF.top,
            boardLinePaint
        )

        canvas?.drawLine(
            frameRectF.left,
            frameRectF.top,
            frameRectF.left,
            frameRectF.bottom,
            boardLinePaint
        )

        canvas?.drawLine(
            frameRectF.left,
            frameRectF.bottom,
            frameRectF.right,
            frameRectF.bottom,
            boardLinePaint
        )

        canvas?.drawLine(
            frameRectF.right,
            frameRectF.top,
            frameRectF.right,
            frameRectF.bottom,
            boardLinePaint
        )
    }

    /**
     * Each corner is an L-shape of two arms centred on the square's edges. The horizontal arms
     * start or end half a stroke width outward, which fills the corner notch that the vertical
     * arm's flat end leaves.
     */
    private fun drawConnerLine(canvas: Canvas?, halfConnerLineWidth: Float) {
        canvas?.drawLine(
            frameRectF.left - halfConnerLineWidth,
            frameRectF.top,
            frameRectF.left + connerLineWidth,
            frameRectF.top,
            connerLinePaint
        )

        canvas?.drawLine(
            frameRectF.left,
            frameRectF.top,
            frameRectF.left,
            frameRectF.top + connerLineWidth,
            connerLinePaint
        )

        canvas?.drawLine(
            frameRectF.right - connerLineWidth,
            frameRectF.top,
            frameRectF.right + halfConnerLineWidth,
            frameRectF.top,
            connerLinePaint
        )

        canvas?.drawLine(
            frameRectF.right,
            frameRectF.top,
            frameRectF.right,
            frameRectF.top + connerLineWidth,
            connerLinePaint
        )

        canvas?.drawLine(
            frameRectF.left - halfConnerLineWidth,
            frameRectF.bottom,
            frameRectF.left + connerLineWidth,
            frameRectF.bottom,
            connerLinePaint
        )

        canvas?.drawLine(
            frameRectF.left,
            frameRectF.bottom - connerLineWidth,
            frameRectF.left,
            frameRectF.bottom,
            connerLinePaint
        )

        canvas?.drawLine(
            frameRectF.right - connerLineWidth,
            frameRectF.bottom,
            frameRectF.right + halfConnerLineWidth,
            frameRectF.bottom,
            connerLinePaint
        )

        canvas?.drawLine(
            frameRectF.right,
            frameRectF.bottom - connerLineWidth,
            frameRectF.right,
            frameRectF.bottom,
            connerLinePaint
        )
    }

    /**
     * The frame is recomputed on every draw from the current size, as a square sized by width
     * unless a size was set. For example, 1080x1920 gives a size of 745 (from 745.2), left 167.5,
     * top 307 (from 307.2) and bottom 1052.
     */
    private fun drawScanFrame(canvas: Canvas?) {
        if (!isCustomFrameSize) {
            frameSize = Math.rint(((width * widthRatio).toDouble())).toFloat()
        }

        frameRectF.left = (width - frameSize) / 2
        // The square is centred horizontally but placed 16% of the height from the top, not
        // centred vertically; nothing keeps its bottom inside the view.
        frameRectF.top = Math.rint((height * heightRatioMargin).toDouble()).toFloat()
        frameRectF.right = frameRectF.left + frameSize
        frameRectF.bottom = frameRectF.top + frameSize

        canvas?.drawRect(frameRectF, eraser)
    }

    private fun drawMaskBg(canvas: Canvas?) {
        // Fills the whole view with black at alpha 25 of 255; the square is cleared out of this
        // afterwards.
        canvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
    }
}
