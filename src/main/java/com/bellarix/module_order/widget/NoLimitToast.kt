package com.bellarix.module_order.widget

import android.app.Activity
import android.widget.Toast

/**
 * A long toast that is shown even when another one is on screen; blank text shows nothing.
 */
fun Activity.showNoLimitToast(text: String?) {
    if (text.isNullOrBlank() || isFinishing) return
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}
