package com.bellarix.module_order.widget

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Changes the typeface used for both drawing and measurement.
 */
class AliBaBaTypefaceSpan(
    val typeface: Typeface
) : MetricAffectingSpan() {
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.typeface = typeface
    }
    override fun updateDrawState(tp: TextPaint?) {
        tp?.typeface = typeface
    }
}
