/*
 * Scales sizes from a 375-wide design draft to this device's pixel width, using system display
 * metrics. String sizes go through parseSize, which turns percentages into base-width units before
 * scaling. The nullable Float extensions and their Java-named wrappers treat null as zero.
 */
package com.prisarex.utils

import android.content.res.Resources
import com.facebook.litho.Dimen
import com.facebook.litho.px
import kotlin.jvm.JvmStatic

object BrickRatioRuler {

    const val BASE_WIDTH = 375f

    /**
     * 原始设计图是 375 * 812 , 我们是按宽度进行比例缩放.
     *
     * 具体逻辑是: 以宽为基准, 乘以屏幕宽度计算实际 px 值 */
    const val BASE_HEIGHT = 812f

    /**
     * 基准比例0.46182266 -> 375/812 */
    const val BASE_RATIO = BASE_WIDTH / BASE_HEIGHT

    /**
     * Lazy, so the width read on first use is kept for the process lifetime.
     */
    val screenWidthPixels: Int by lazy { Resources.getSystem().displayMetrics.widthPixels }
    val screenHeightPixels: Int by lazy { Resources.getSystem().displayMetrics.heightPixels }

    /**
     * 按 375 宽度基准同比例缩放, 屏幕宽度未知时返回原值 */
    @JvmStatic
    fun adaptSize(origin: Float): Float {
        if (screenWidthPixels == 0) return origin
        // Example: 16 on a 1080-px-wide screen gives 16 * 1080 / 375 = 46.08.
        return origin * screenWidthPixels / BASE_WIDTH
    }

    @JvmStatic
    val Float?.adaptSize: Float
        get() = adaptSize(this ?: .0f)

    @JvmStatic
    val Float?.adaptSizePx: Dimen
        get() = adaptSize(this ?: .0f).toInt().px

    /**
     * 设计稿比例值为 x% 或具体数值 */
    @JvmStatic
    fun adaptSizeWithPercent(origin: String?) = adaptSize(parseSize(origin))

    /**
     * 百分比按基准宽度换算, 否则直接解析数值; 无法解析时为 0 */
    @JvmStatic
    fun parseSize(origin: String?): Float = if (origin.isNullOrEmpty()) .0f else {
        when (origin.contains("%")) {
            // "50%" becomes 50 * 375 / 100 = 187.5, which adaptSize then scales to half the screen
            // width.
            true -> (origin.replace("%", "").toFloatOrNull() ?: 0.0f) * BASE_WIDTH / 100
            else -> origin.toFloatOrNull() ?: 0.0f
        }
    }

    @JvmName("adaptSizeOf")
    fun getAdaptSize(origin: Float?): Float = origin.adaptSize

    @JvmName("adaptSizePxOf")
    fun getAdaptSizePx(origin: Float?): Dimen = origin.adaptSizePx

    @JvmStatic
    fun dp2px(dpValue: Float): Int {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 28.
        return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
