/*
 * Shows a centered confirm-or-cancel dialog from a fixed layout and reports which button was
 * tapped to an optional listener. onCreate inflates the layout and wires both buttons. Each button
 * calls the listener and then dismisses. onStart sizes and dims the window each time the dialog
 * starts.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.bellarix.module_order.R

class OrderCancelElderWaitingDialog(context: Context) :
    BaseGrayThemeDialog(context) {

    /**
     * Read only when a button is tapped, so setClickListener works before or after show; while
     * null, both buttons just dismiss.
     */
    private var listener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_cancel_elder_waiting)
        initView()
        initListener()
    }

    private fun initView() {

    }

    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        var params: WindowManager.LayoutParams? = null
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        // A ColorDrawable built with no color is transparent, so only the layout's own background
        // is visible.
        window!!.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        params = window?.attributes
        params?.dimAmount = 0.5f
        params?.gravity = Gravity.CENTER
        // The width is 86% of the screen, truncated. For example, 1080 px gives 928.8, which
        // becomes 928.
        params?.width = (dm.widthPixels * 0.86f).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    private fun initListener() {
        // The safe call skips wiring when the layout has no view with this id.
        findViewById<TextView>(R.id.btnCancel)?.run {
            setOnClickListener {
                listener?.onCancel()
                dismiss()
            }
        }
        findViewById<TextView>(R.id.btnConfirm)?.run {
            setOnClickListener {
                listener?.onConfirm()
                dismiss()
            }
        }
    }

    interface OnClickListener {
        fun onCancel()
        fun onConfirm()
        /**
         * This has a default empty body, so implementers may skip it; nothing in this class calls
         * it.
         */
        fun onClose() {}
    }
}
