/*
 * Shows a centered dialog with a caller-supplied message; the confirm text and the close image
 * both only dismiss it. onCreate sets the layout before wiring views, because findViewById needs
 * the content view. onStart reapplies the window size and cancel rules each time the dialog is
 * shown.
 */
package com.bellarix.module_order.view.elder.elder_home

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.module_order.R

class UnFinishOrderDialog(context : Context, val msg:String) : SydaVexBaseDialog(context) {
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_order_dialog_unfinish_order)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvMessage).text = msg
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.tvClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        // An empty ColorDrawable is transparent, so only the layout's own background is visible.
        window!!.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        val attr = window?.attributes
        attr?.dimAmount = 0.5f
        attr?.gravity = Gravity.CENTER
        // Example: a 1080-pixel-wide display gives 1080 × 0.86 = 928.8, which toInt truncates to
        // 928.
        attr?.width = (dm.widthPixels * 0.86f).toInt()
        attr?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attr
    }
}
