// Stand-in for Litho (com.facebook.litho.ResourceResolver): dp/sp to pixels with the context's display metrics.
package com.facebook.litho

import android.content.Context
import android.util.TypedValue

class ResourceResolver(private val context: Context) {
    fun dipsToPixels(dips: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.resources.displayMetrics).toInt()

    fun sipsToPixels(sips: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sips, context.resources.displayMetrics).toInt()
}
