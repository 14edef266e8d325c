/*
 * Builds a dialog with a confirm button, a text cancel button, a title and body text, all found in
 * one inflated layout and exposed for callers to fill. Construction drops the system title, shows
 * the layout on a transparent background and sets the window to 80% of screen width; each setter's
 * callback runs before the dialog closes.
 */
package com.sydavex.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sydavex.base.R
import com.bellarix.widget.button.user.XlUserButton

/**
 * 按钮垂直的弹窗
 */
class VerticalButtonDialog(context: Context) : Dialog(context) {

    val rootView: View = layoutInflater.inflate(R.layout.dialog_vertical_buttons, null)

    val positiveBtn: XlUserButton = rootView.findViewById<XlUserButton>(R.id.btn_positive)
    val negativeBtn: TextView = rootView.findViewById<TextView>(R.id.btn_negative)
    val title: TextView = rootView.findViewById<TextView>(R.id.dialog_title)
    val content: TextView = rootView.findViewById<TextView>(R.id.dialog_content)

    /**
     * Declared after the view properties because initializers run in source order; placed earlier,
     * rootView would still be null here.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val window = this.window
        window?.let {
            // Must come before setContentView, since Android rejects feature requests once content
            // has been set.
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(rootView)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val params = it.attributes
            //设置宽度占屏幕宽度80%
            val wm: WindowManager =
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val width = wm.defaultDisplay.width
            // A display 1080 pixels wide gives 864.
            params.width = (width * 0.8).toInt()
            it.attributes = params
        }
    }

    fun setNegativeButton(cancel: () -> Unit) {
        negativeBtn.setOnClickListener {
            cancel()
            dismiss()
        }
    }

    fun setPositiveButton(confirm: () -> Unit) {
        positiveBtn.setOnClickListener {
            confirm()
            dismiss()
        }
    }

}
