/*
 * Stateless helpers that convert dp to pixels using the context's display density and blend two
 * ARGB colors by a fraction.
 */
package com.bellarix.pickerview.util

import android.content.Context
import android.graphics.Color

object Util {

    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px(像素)
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds positive results to the nearest pixel, so 3dp at
        // density 1.5 gives 5.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 计算过渡色
     *
     * @param startColor 起始颜色
     * @param endColor   结束颜色
     * @param rate       百分比位置,小数
     * @return 计算后的颜色
     */
    @JvmStatic
    fun computeGradientColor(startColor: Int, endColor: Int, rate: Float): Int {
        var position = rate
        // Clamping keeps rate between 0 and 1, so every channel stays between its start and end
        // values.
        if (position < 0) {
            position = 0f
        }
        if (position > 1) {
            position = 1f
        }
        val a =
            Color.alpha(endColor) - Color.alpha(startColor) // a_diff
        val r =
            Color.red(endColor) - Color.red(startColor) // r_diff
        val g =
            Color.green(endColor) - Color.green(startColor) // g_diff
        val b =
            Color.blue(endColor) - Color.blue(startColor) // b_diff
        // Each channel moves linearly and is then rounded, so alpha going from 0 to 255 at rate
        // 0.5 gives 128.
        return Color.argb(
            Math.round(Color.alpha(startColor) + a * position),
            Math.round(Color.red(startColor) + r * position),
            Math.round(Color.green(startColor) + g * position),
            Math.round(Color.blue(startColor) + b * position)
        )
    }

}
