/*
 * Draws a page background in two layers: a rounded band across the top filled with a vertical
 * gradient, then a flat rectangle from 160dp down to the bottom painted with a single solid color.
 * The gradient shaders are built once in the companion object and shared by every instance.
 * updateGradientType swaps which shader the band uses and schedules a redraw. The two layers
 * overlap by 20dp, so the band's lower edge is covered by the background.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.bellarix.llandroidutilcode.util.SizeUtils

class BgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    /**
     * Each shader spans y = 0 to a fixed dp height and uses CLAMP, so any pixel beyond that height
     * takes the last color.
     */
    companion object {
        /**
         * gradientFFF0E7
         */
        private val gradientFFF0E7 = LinearGradient(
            0f,
            0f,
            0f,
            SizeUtils.dp2px(180f).toFloat(),
            intArrayOf(Color.parseColor("#FFFFF0E7"), Color.parseColor("#FFF4F4F4")),
            floatArrayOf(0.3f, 0.7f),
            Shader.TileMode.CLAMP
        )

        /**
         * gradientTransparent
         */
        private val gradientTransparent = LinearGradient(
            0f,
            0f,
            0f,
            SizeUtils.dp2px(180f).toFloat(),
            intArrayOf(Color.parseColor("#00000000"), Color.parseColor("#FFF4F4F4")),
            floatArrayOf(0.3f, 0.7f),
            Shader.TileMode.CLAMP
        )

        /**
         * gradientF4F4F4
         */
        private val gradientF4F4F4 = LinearGradient(
            0f,
            0f,
            0f,
            SizeUtils.dp2px(180f).toFloat(),
            intArrayOf(Color.parseColor("#FFF4F4F4"), Color.parseColor("#FFF4F4F4")),
            floatArrayOf(0.3f, 0.7f),
            Shader.TileMode.CLAMP
        )

        /**
         * gradientF8F8F48
         */
        private val gradientF8F8F48 = LinearGradient(
            0f,
            0f,
            0f,
            SizeUtils.dp2px(1920f).toFloat(),
            intArrayOf(
                Color.parseColor("#FFF8F8F8"),
                Color.parseColor("#FFF7F7F7"),
                Color.parseColor("#FFF6F6F6"),
                Color.parseColor("#FFF5F5F5"),
                Color.parseColor("#FFF4F4F4")
            ),
            floatArrayOf(
                0.1f,
                0.2f,
                0.3f,
                0.4f,
                1.0f
            ),
            Shader.TileMode.CLAMP
        )

    }

    /**
     * Both ends of this shader are the same color, so the bottom rectangle is painted one flat
     * color.
     */
    private val backgroundPaint = Paint().apply {
        shader = gradientF4F4F4
    }
    private val gradientPaint = Paint()
    /**
     * The band stays transparent until updateGradientType picks another shader.
     */
    private var linearGradient = gradientTransparent
    /**
     * Both rectangles are reused and reset on every onDraw, so drawing allocates no new
     * rectangles.
     */
    private var gradientRectF = RectF(0f, 0f, 0f, 0f)
    private var backgroundRect = Rect(0,0,0,0)
    private val gradientRectFHeight = SizeUtils.dp2px(180f)
    private val gradientRectFRadius = SizeUtils.dp2px(20f).toFloat()
    private val backgroundRectTop = SizeUtils.dp2px(160f)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        //绘制顶部渐变区域
        gradientPaint.shader = linearGradient
        // All four corners get a 20dp radius, but the bottom corners sit from 160dp to 180dp,
        // exactly under the background rectangle that starts at 160dp.
        canvas?.drawRoundRect(
            gradientRectF.apply {
                left = 0f
                top = 0f
                right = width.toFloat()
                bottom = gradientRectFHeight.toFloat()
            },
            gradientRectFRadius,
            gradientRectFRadius,
            gradientPaint
        )

        //绘制底部背景
        canvas?.drawRect(
            backgroundRect.apply {
                left = 0
                top = backgroundRectTop
                right = width
                bottom = height
            },
            backgroundPaint
        )

    }

    /**
     * 切换不同渐变背景
     *
     * @param type GradientType 渐变背景
     */
    fun updateGradientType(type: GradientType){
       // The when covers every GradientType, so linearGradient always gets one of the three shared
       // shaders.
       linearGradient = when(type){
           GradientType.F4F4F4 -> gradientF4F4F4
           GradientType.FFF0E7 -> gradientFFF0E7
           GradientType.TRANSPARENT -> gradientTransparent
       }
        // postInvalidate only queues a redraw, so this method may also be called from a thread
        // other than the UI thread.
        postInvalidate()
    }

    fun updateBitmapHeight(bitmapHeight: Int){

    }

    enum class GradientType {
        F4F4F4,
        FFF0E7,
        TRANSPARENT,
    }

}
