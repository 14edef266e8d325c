package com.bellarix.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Loading dialog: a spinner above a message line.
 */
open class SydaVexLoadingDialog(context: Context) : SydaVexBaseDialog(context) {

    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(context))
            addView(messageView)
        }
        setContentView(layout)
    }

    /** The line under the spinner; may be set before or while showing. */
    open fun setMessage(message: CharSequence?) {
        messageView.text = message
    }

    open fun setContent(text: String) {
        setMessage(text)
    }
}
