// Stand-in for Litho's visibility styles (com.facebook.litho.visibility.onVisible): called when the view is attached to a window.
package com.facebook.litho.visibility

import android.view.View
import com.facebook.litho.Style
import com.facebook.litho.with

class VisibleEvent

fun Style?.onVisible(action: (VisibleEvent) -> Unit): Style = with { v, _, _ ->
    v.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) = action(VisibleEvent())
        override fun onViewDetachedFromWindow(view: View) {}
    })
}
