/*
 * A ScrollView that passes each new vertical scroll offset to an optional listener after the
 * normal scroll handling, so callers can react to position.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ScrollView(context, attrs, defStyle) {
    var scrollViewListener: ((y: Int) -> Unit)? = null
    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        scrollViewListener?.invoke(y)
    }
}
