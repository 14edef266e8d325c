/*
 * Null-tolerant View helpers: a null receiver does nothing, visibility is written only when it
 * differs from the current value, and clicks are routed through XlClickListener.
 */
package com.sydavex.base.extendkt

import android.view.View
import com.sydavex.foundation.ui.view.listener.XlClickListener

/**
 * 将View的可见状态设置为VISIBLE
 */
fun View?.setVisible() {
    this?.let {
        if (it.visibility != View.VISIBLE) {
            it.visibility = View.VISIBLE
        }
    }
}

/**
 * 将View的可见状态设置为INVISIBLE
 */
fun View?.setInvisible() {
    this?.let {
        if (it.visibility != View.INVISIBLE) {
            it.visibility = View.INVISIBLE
        }
    }
}

/**
 * 将View的可见状态设置为GONE
 */
fun View?.setGone() {
    this?.let {
        if (it.visibility != View.GONE) {
            // Only the GONE helper clears the view's animation, and only when the visibility
            // actually changes.
            it.clearAnimation()
            it.visibility = View.GONE
        }
    }
}

/**
 * 扩展属性点击事件，并添加防重复点击
 *
 * @param onClick 点击回调
 */
fun View?.setClickListener(onClick: (view: View) -> Unit) {
    // viewClick hands the clicked view straight to onClick.
    this?.setOnClickListener(object : XlClickListener {
        override fun viewClick(view: View) {
            onClick(view)
        }
    })
}
