// Stand-in for Litho's core styles (com.facebook.litho.core: width, height, widthPercent, heightPercent, padding, margin) as layout params and padding.
package com.facebook.litho.core

import android.view.ViewGroup
import com.facebook.litho.Dimen
import com.facebook.litho.Style
import com.facebook.litho.with

fun Style?.width(width: Dimen): Style = with { _, lp, r -> lp.width = width.toPixels(r) }

fun Style?.height(height: Dimen): Style = with { _, lp, r -> lp.height = height.toPixels(r) }

/**
 * Without a layout engine only a full percentage has a meaning: 100 fills the parent.
 */
fun Style?.widthPercent(percent: Float): Style =
    with { _, lp, _ -> if (percent >= 100f) lp.width = ViewGroup.LayoutParams.MATCH_PARENT }

fun Style?.heightPercent(percent: Float): Style =
    with { _, lp, _ -> if (percent >= 100f) lp.height = ViewGroup.LayoutParams.MATCH_PARENT }

fun Style?.padding(
    all: Dimen? = null,
    horizontal: Dimen? = null,
    vertical: Dimen? = null,
    left: Dimen? = null,
    top: Dimen? = null,
    right: Dimen? = null,
    bottom: Dimen? = null
): Style = with { v, _, r ->
    fun px(vararg d: Dimen?, old: Int) = d.firstOrNull { it != null }?.toPixels(r) ?: old
    v.setPadding(
        px(left, horizontal, all, old = v.paddingLeft),
        px(top, vertical, all, old = v.paddingTop),
        px(right, horizontal, all, old = v.paddingRight),
        px(bottom, vertical, all, old = v.paddingBottom)
    )
}

fun Style?.margin(
    all: Dimen? = null,
    horizontal: Dimen? = null,
    vertical: Dimen? = null,
    left: Dimen? = null,
    top: Dimen? = null,
    right: Dimen? = null,
    bottom: Dimen? = null
): Style = with { _, lp, r ->
    fun px(vararg d: Dimen?, old: Int) = d.firstOrNull { it != null }?.toPixels(r) ?: old
    lp.setMargins(
        px(left, horizontal, all, old = lp.leftMargin),
        px(top, vertical, all, old = lp.topMargin),
        px(right, horizontal, all, old = lp.rightMargin),
        px(bottom, vertical, all, old = lp.bottomMargin)
    )
}
