// Stand-in for Litho's Kotlin widgets (com.facebook.litho.kotlin.widget: Text, Border, BorderEdge, BorderRadius) built on the widget stand-ins.
package com.facebook.litho.kotlin.widget

import android.graphics.Typeface
import android.text.Layout
import com.facebook.litho.Border
import com.facebook.litho.ComponentScope
import com.facebook.litho.Dimen
import com.facebook.litho.Style
import com.facebook.litho.kotlinStyle
import com.facebook.litho.widget.TextAlignment
import com.facebook.litho.widget.VerticalGravity
import com.facebook.yoga.YogaEdge

fun ComponentScope.Text(
    text: CharSequence?,
    style: Style? = null,
    textSize: Dimen? = null,
    textStyle: Int = Typeface.NORMAL,
    typeface: Typeface? = null,
    textColor: Int? = null,
    shadowColor: Int? = null,
    shadowRadius: Dimen? = null,
    alignment: TextAlignment? = null,
    verticalGravity: VerticalGravity = VerticalGravity.TOP
): com.facebook.litho.widget.Text {
    val builder = com.facebook.litho.widget.Text.create(context)
        .text(text)
        .textStyle(textStyle)
        .typeface(typeface)
        .verticalGravity(verticalGravity)
        .kotlinStyle(style)
    textSize?.let { builder.textSizePx(it.toPixels(resourceResolver)) }
    textColor?.let { builder.textColor(it) }
    if (shadowColor != null && shadowRadius != null) {
        builder.shadow(shadowRadius.toPixels(resourceResolver).toFloat(), shadowColor)
    }
    when (alignment) {
        TextAlignment.CENTER -> builder.textAlignment(Layout.Alignment.ALIGN_CENTER)
        else -> {}
    }
    return builder.build()
}

class BorderEdge(val color: Int, val width: Dimen)

class BorderRadius(val all: Dimen)

fun ComponentScope.Border(edgeAll: BorderEdge, radius: BorderRadius? = null): Border {
    val builder = Border.create(context)
        .color(YogaEdge.ALL, edgeAll.color)
        .widthPx(YogaEdge.ALL, edgeAll.width.toPixels(resourceResolver))
    radius?.let { r -> (0..3).forEach { builder.radiusPx(it, r.all.toPixels(resourceResolver)) } }
    return builder.build()
}
