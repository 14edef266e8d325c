// Stand-in for Litho (com.facebook.litho.Dimen, Int.sp, Int.px): a size with its unit, as text styles and the brick ruler give it.
package com.facebook.litho

data class Dimen(val value: Float, val unit: String)

val Int.sp: Dimen
    get() = Dimen(toFloat(), "sp")

val Int.px: Dimen
    get() = Dimen(toFloat(), "px")
