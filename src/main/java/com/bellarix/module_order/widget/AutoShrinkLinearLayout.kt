/*
 * Before each measure pass with a bounded width, this layout adds up the children's widths at
 * their original text sizes. It then scales every cached TextView's size by one factor so the
 * content fits within the available width less 2dp. The first text size seen for each TextView
 * stays its base, so later passes work from that value and never enlarge text past it.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.bellarix.llandroidutilcode.util.SizeUtils

import kotlin.math.abs
import kotlin.math.ceil

class AutoShrinkLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val safeShrinkWidth = SizeUtils.dp2px(2f)
    private val baseTextSizes = mutableMapOf<View, Float>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            // For example, a 300px width with 10px padding on each side leaves 280px. With a 4px
            // margin the target is 276px, and a 345px base width gives a scale of 0.8.
            val availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
            if (availableWidth > 0) {
                val baseWidth = measureBaseContentWidth()
                val targetWidth = (availableWidth - safeShrinkWidth).coerceAtLeast(1)
                // A zero base width divides to infinity, and the cap turns that into 1.
                val scale = (targetWidth / baseWidth.toFloat()).coerceAtMost(1f)
                applyTextSizes(scale)
            }
        }
        // This runs after the text sizes change, so children are measured at their new sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun measureBaseContentWidth(): Int {
        var total = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == View.GONE) continue
            val params = child.layoutParams as? LinearLayoutCompat.LayoutParams
            val childWidth = if (child is TextView) {
                val baseSize = baseTextSizes.getOrPut(child) { child.textSize }
                // measureText uses the current size, which may already be shrunk. Rescaling
                // restores the base width, for example 80px at 12px current and 15px base gives
                // 100px.
                val measured = child.paint.measureText(child.text?.toString() ?: "") *
                    baseSize / child.paint.textSize
                ceil(measured.toDouble()).toInt() +
                    child.compoundPaddingLeft + child.compoundPaddingRight
            } else {
                // Children that are not TextViews contribute their width from the previous pass,
                // which is 0 before their first measure.
                child.measuredWidth
            }
            total += childWidth + (params?.leftMargin ?: 0) + (params?.rightMargin ?: 0)
        }
        return total
    }

    private fun applyTextSizes(scale: Float) {
        for (index in 0 until childCount) {
            val child = getChildAt(index) as? TextView ?: continue
            // Only children cached by measureBaseContentWidth are resized, so a GONE TextView
            // keeps its size until it is visible.
            val baseSize = baseTextSizes[child] ?: continue
            val targetSize = baseSize * scale
            // Differences up to half a pixel are skipped, because each setTextSize call makes the
            // text lay out again.
            if (abs(targetSize - child.textSize) > TEXT_SIZE_CHANGE_THRESHOLD_PX) {
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
            }
        }
    }

    private companion object {
        const val TEXT_SIZE_CHANGE_THRESHOLD_PX = 0.5f
    }
}
