// Stand-in for Litho (com.facebook.litho.widget.Text and its builder): a TextView with the settings given.
package com.facebook.litho.widget

import android.graphics.Typeface
import android.text.Layout
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext

class Text private constructor(private val b: Builder) : Component() {

    override fun mount(c: ComponentContext): View {
        val view = TextView(c.androidContext)
        view.text = b.text
        b.textSizeSp?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        b.textSizePx?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        b.shadowColor?.let { view.setShadowLayer(b.shadowRadius, 0f, 0f, it) }
        b.textColor?.let { view.setTextColor(it) }
        view.setTypeface(b.typeface ?: view.typeface, b.textStyle)
        b.maxLines?.let { view.maxLines = it }
        if (b.extraSpacingDip > 0f) {
            view.setLineSpacing(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, b.extraSpacingDip, view.resources.displayMetrics
                ), 1f
            )
        }
        val horizontal = when (b.alignment) {
            Layout.Alignment.ALIGN_OPPOSITE -> Gravity.END
            Layout.Alignment.ALIGN_CENTER -> Gravity.CENTER_HORIZONTAL
            else -> Gravity.START
        }
        val vertical = when (b.verticalGravity) {
            VerticalGravity.CENTER -> Gravity.CENTER_VERTICAL
            VerticalGravity.BOTTOM -> Gravity.BOTTOM
            else -> Gravity.TOP
        }
        view.gravity = horizontal or vertical
        b.style?.applyTo(view)
        return view
    }

    class Builder internal constructor() : Component.Builder<Builder>() {
        internal var text: CharSequence? = null
        internal var textSizeSp: Float? = null
        internal var textSizePx: Float? = null
        internal var shadowColor: Int? = null
        internal var shadowRadius: Float = 0f
        internal var textColor: Int? = null
        internal var textStyle: Int = Typeface.NORMAL
        internal var typeface: Typeface? = null
        internal var maxLines: Int? = null
        internal var extraSpacingDip: Float = 0f
        internal var verticalGravity: VerticalGravity = VerticalGravity.TOP
        internal var alignment: Layout.Alignment? = null

        fun text(text: CharSequence?): Builder = apply { this.text = text }
        fun textSizeSp(size: Int): Builder = apply { textSizeSp = size.toFloat() }
        fun textSizePx(size: Int): Builder = apply { textSizePx = size.toFloat() }
        fun shadow(radius: Float, color: Int): Builder = apply {
            shadowRadius = radius
            shadowColor = color
        }
        fun textColor(color: Int): Builder = apply { textColor = color }
        fun textStyle(style: Int): Builder = apply { textStyle = style }
        fun typeface(typeface: Typeface?): Builder = apply { this.typeface = typeface }
        fun maxLines(lines: Int): Builder = apply { maxLines = lines }
        fun extraSpacingDip(spacing: Float): Builder = apply { extraSpacingDip = spacing }
        fun verticalGravity(gravity: VerticalGravity): Builder = apply { verticalGravity = gravity }
        fun textAlignment(alignment: Layout.Alignment): Builder = apply { this.alignment = alignment }

        override fun build(): Text = Text(this)
    }

    companion object {
        @JvmStatic
        fun create(c: ComponentContext): Builder = Builder()
    }
}
