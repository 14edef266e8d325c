package com.bellarix.module_order.widget

import android.view.View

/**
 * Visible when the condition holds, otherwise gone.
 */
fun View.visibilityGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
