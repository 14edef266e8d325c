package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A popup showing one layout: [view] inflates it and hands it to [initView]; it is then shown
 * below an anchor, placed by the x and y gravity (0 start/top, 1 center, 2 end/bottom).
 */
abstract class AbsCommonPopWindow(protected val context: Context) {

    lateinit var mView: View
    private var popupWindow: PopupWindow? = null
    private var focusable = false
    private var keyBack = true
    private var xGravity = 0
    private var yGravity = 0

    abstract fun initView(mView: View)

    fun view(layoutId: Int): AbsCommonPopWindow {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        mView = view
        initView(view)
        return this
    }

    fun canFocusable(focusable: Boolean) {
        this.focusable = focusable
    }

    fun enableKeyBack(enable: Boolean) {
        keyBack = enable
    }

    fun XGravity(gravity: Int) {
        xGravity = gravity
    }

    fun YGravity(gravity: Int) {
        yGravity = gravity
    }

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    fun showAnchorDropDown(anchor: View) {
        if (!::mView.isInitialized) return
        val content = mView
        val window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = keyBack
        content.isFocusableInTouchMode = focusable
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val x = when (xGravity) {
            1 -> (anchor.width - content.measuredWidth) / 2
            2 -> anchor.width - content.measuredWidth
            else -> 0
        }
        val y = when (yGravity) {
            1 -> -(anchor.height + content.measuredHeight) / 2
            0 -> -(anchor.height + content.measuredHeight)
            else -> 0
        }
        popupWindow = window
        window.showAsDropDown(anchor, x, y)
    }

    open fun dismissPopupWindow() {
        popupWindow?.dismiss()
        popupWindow = null
    }
}
