// Stand-in for EasyFloat (com.lzf.easyfloat): show/dismiss callbacks of one float window.
package com.lzf.easyfloat.interfaces

import android.view.View

class FloatCallbacks {
    var onShow: ((View) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    inner class Builder {
        fun show(action: (View) -> Unit) {
            onShow = action
        }

        fun dismiss(action: () -> Unit) {
            onDismiss = action
        }
    }
}
