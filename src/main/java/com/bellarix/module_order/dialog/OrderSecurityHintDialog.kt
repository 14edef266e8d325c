/*
 * Wraps a view supplied by the caller in a centered dialog with no title and a transparent
 * background. The dialog is as wide as the screen and stays open when the user touches outside it.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bellarix.dialogs.SydaVexBaseDialog

// 行程安全提示弹窗
class OrderSecurityHintDialog(ctx: Context, view: View) : SydaVexBaseDialog(ctx) {

    init {
        window?.let {
            // The no-title feature must be requested before setContentView; Android throws if
            // content has already been added.
            it.requestFeature(Window.FEATURE_NO_TITLE)

            setContentView(view)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            window!!.setGravity(Gravity.CENTER)
            setCanceledOnTouchOutside(false)
            val lp = it.attributes
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val d = wm.defaultDisplay // 获取屏幕宽、高用
            lp.width = d.width // 宽度与屏幕同宽
            // Assigning the attributes back applies the new width.
            it.attributes = lp
        }
    }
}
