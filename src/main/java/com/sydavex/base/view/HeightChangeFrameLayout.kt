/*
 * Reports size changes of this FrameLayout to one optional callback, passing new and old width and
 * height after the framework's own handling runs.
 */
package com.sydavex.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class HeightChangeFrameLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr:
        Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var sizeChangedListener: ((w: Int, h: Int, oldw: Int, oldh: Int) -> Unit)? =
            null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeChangedListener?.invoke(w, h, oldw, oldh)
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnSizeChanged(listener: ((w: Int, h: Int, oldw: Int, oldh: Int) -> Unit)) {
        sizeChangedListener = listener
    }
}
