package com.bellarix.module_order.widget

/**
 * How a web page opens as a dialog: width and height in percent of the screen, gravity, then the
 * page's title and url, whether a close button shows, extra data and whether it can be cancelled.
 */
data class BaseStyleBean(
    val widthPercent: Int,
    val heightPercent: Int,
    val gravity: Int,
    val title: String?,
    val url: String?,
    val showClose: Boolean,
    val extra: Any?,
    val cancelable: Boolean
)
