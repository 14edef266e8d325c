package com.bellarix.widget.utils

import android.content.res.Resources
import android.util.TypedValue

/**
 * dp and sp to px with the system display metrics, so no context is needed.
 */
fun dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

fun spToPx(sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)

@JvmName("floatDpToPx")
fun Float.dpToPx(): Float = dpToPx(this)

@JvmName("floatSpToPx")
fun Float.spToPx(): Float = spToPx(this)
