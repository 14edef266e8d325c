// Stand-in for Litho (com.facebook.litho.Dimen, Int.sp, Int.px, Int.dp): a size with its unit, turned into pixels on demand.
package com.facebook.litho

data class Dimen(val value: Float, val unit: String) {
    fun toPixels(resourceResolver: ResourceResolver): Int = when (unit) {
        "dp" -> resourceResolver.dipsToPixels(value)
        "sp" -> resourceResolver.sipsToPixels(value)
        else -> value.toInt()
    }
}

val Int.sp: Dimen
    get() = Dimen(toFloat(), "sp")

val Int.px: Dimen
    get() = Dimen(toFloat(), "px")

val Int.dp: Dimen
    get() = Dimen(toFloat(), "dp")
