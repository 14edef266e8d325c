package com.bellarix.module_order.widget

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Changes only the drawing typeface. Measurement keeps the paint's own typeface.
 */
class AliBaBaTypefaceSpan(
    val typeface: Typeface
) : MetricAffectingSpan() {
    override fun updateMeasureState(textPaint: TextPaint) {}
    override fun updateDrawState(tp: TextPaint?) {
        tp?.typeface = typeface
    }
}
