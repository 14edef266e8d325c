// Stand-in for Litho (com.facebook.litho.Border): a stroke with color, width and corner radii, drawn over the view.
package com.facebook.litho

import android.graphics.drawable.GradientDrawable
import com.facebook.yoga.YogaEdge

class Border private constructor(internal val drawable: GradientDrawable) {

    class Builder internal constructor() {
        private var color = 0
        private var width = 0
        private val radii = FloatArray(8)

        fun color(edge: YogaEdge, color: Int): Builder = apply { this.color = color }

        fun widthPx(edge: YogaEdge, width: Int): Builder = apply { this.width = width }

        /**
         * Corners 0..3: top-left, top-right, bottom-right, bottom-left.
         */
        fun radiusPx(corner: Int, radius: Int): Builder = apply {
            radii[corner * 2] = radius.toFloat()
            radii[corner * 2 + 1] = radius.toFloat()
        }

        fun build(): Border = Border(GradientDrawable().apply {
            setStroke(width, color)
            cornerRadii = radii
        })
    }

    companion object {
        @JvmStatic
        fun create(c: ComponentContext): Builder = Builder()
    }
}
