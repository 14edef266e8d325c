/*
 * Holds a file-private lambda that sets a LinearLayout to GONE and does nothing for null.
 */
package com.bellarix.module_order.dialog

import android.view.View
import android.widget.LinearLayout

private val LayoutHider = { layout: LinearLayout? -> layout?.visibility = View.GONE }
