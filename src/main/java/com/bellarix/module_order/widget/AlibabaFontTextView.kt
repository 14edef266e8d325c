/*
 * A text view that replaces its typeface with the bold font from the app's assets, for every
 * instance.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class AlibabaFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(
    context, attrs, defStyleAttr
) {
    init {
        // This runs after the superclass constructor, so it overrides a typeface set through XML
        // attributes.
        Typeface.createFromAsset(context.assets, "fonts/TG-TYPE-Bold.otf")?.let(::setTypeface)
    }
}
