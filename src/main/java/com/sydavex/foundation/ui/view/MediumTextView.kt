/*
 * Text view whose text is drawn in synthetic bold through the paint's fake-bold flag. The shorter
 * constructors pass null attributes and the platform textViewStyle.
 */
package com.sydavex.foundation.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MediumTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    init {
        paint.isFakeBoldText = true
    }
}
