/*
 * A popup that acts like a toast: once its view is set up, it schedules a callback after duration
 * milliseconds, 2000 by default. The timer does not dismiss the window itself; the listener
 * decides what happens.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.os.Handler
import android.view.KeyEvent
import android.view.View

class VirtualToastWindow(
    context: Context,
    private val duration: Long = 2000
) : AbsCommonPopWindow(context) {

    var listener: OnClickToastListener? = null
    private var handler: Handler? = null

    override fun initView(mView: View) {
        canFocusable(true)
        enableKeyBack(false)
        XGravity(0)
        YGravity(1)
        initListener()
    }

    private fun initListener() {
        mView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissPopupWindow()
            }
            // Returning false leaves the key event unconsumed, so other handlers still receive it.
            return@setOnKeyListener false
        }
        initDismissTimer()
    }

    private fun initDismissTimer() {
        // Handler() binds to the current thread's looper, so initView must run on a thread that
        // has one, normally the main thread.
        handler = Handler()
        handler?.postDelayed({
            listener?.onTimeUp()
        }, duration)
    }

    override fun dismissPopupWindow() {
        super.dismissPopupWindow()
        // Dismissing, including by the back key, cancels the pending time-up callback so the
        // listener is not called after the window is gone.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    interface OnClickToastListener {
        fun onTimeUp()
    }
}
