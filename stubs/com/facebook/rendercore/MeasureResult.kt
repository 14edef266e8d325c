// Stand-in for RenderCore (com.facebook.rendercore.MeasureResult): the size a mountable measured.
package com.facebook.rendercore

class MeasureResult @JvmOverloads constructor(
    val width: Int,
    val height: Int,
    val layoutData: Any? = null
)
