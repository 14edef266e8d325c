// Stand-in for Litho's flexbox styles (com.facebook.litho.flexbox: alignSelf, border, position, positionType) on linear layouts.
package com.facebook.litho.flexbox

import android.view.Gravity
import com.facebook.litho.Border
import com.facebook.litho.Dimen
import com.facebook.litho.Style
import com.facebook.litho.with
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaPositionType

/**
 * The parent's cross axis is not known here, so the gravity names both axes' sides.
 */
fun Style?.alignSelf(align: YogaAlign): Style = with { _, lp, _ ->
    when (align) {
        YogaAlign.FLEX_START -> lp.gravity = Gravity.START or Gravity.TOP
        YogaAlign.CENTER -> lp.gravity = Gravity.CENTER
        YogaAlign.FLEX_END -> lp.gravity = Gravity.END or Gravity.BOTTOM
        else -> {}
    }
}

fun Style?.border(border: Border): Style = with { v, _, _ -> v.foreground = border.drawable }

/**
 * Linear layouts have no absolute placement; the offsets are kept as margins.
 */
fun Style?.position(
    left: Dimen? = null,
    top: Dimen? = null,
    right: Dimen? = null,
    bottom: Dimen? = null
): Style = with { _, lp, r ->
    left?.let { lp.leftMargin = it.toPixels(r) }
    top?.let { lp.topMargin = it.toPixels(r) }
    right?.let { lp.rightMargin = it.toPixels(r) }
    bottom?.let { lp.bottomMargin = it.toPixels(r) }
}

fun Style?.positionType(positionType: YogaPositionType): Style = with { _, _, _ -> }
