/*
 * Single-method callback that receives the new visibility as a Boolean, usable as a Kotlin lambda.
 */
package com.bellarix.module_order.widget.rideshare

fun interface OnVisibleChangeListener {
    fun onVisibleChange(isVisible: Boolean)
}
