/*
 * Loading dialog with a progress area and optional text. It is shown only while its activity is
 * alive. With enableCancel set, it starts non-cancelable, and a delayed message makes it
 * cancelable after 5 seconds if it is still showing. dismiss and hide remove that pending message.
 * Without enableCancel it never becomes cancelable, because onCreate turns cancelling off.
 */
package com.sydavex.foundation.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sydavex.foundation.R
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.SizeUtils

class LoadingDialog(context: Context, private val enableCancel: Boolean = true, var contentLoading: String? = "") :
    AlertDialog(context, R.style.LoadingDialog), ILoadingDialog {
    private var loadingRl: RelativeLayout? = null
    private var contentTv: TextView? = null

    /**
     * What code of the delayed message that re-enables cancelling.
     */
    private val dialogTag = 273

    // Makes the dialog cancelable again once the delayed message arrives
    private val handler = Handler(Looper.getMainLooper()) { msg ->

        if (msg.what == dialogTag) {
            try {
                if (isShowing) {
                    // Calls the base implementation directly to skip the override below.
                    super@LoadingDialog.setCancelable(true)
                }
            } catch (e: Exception) {
            }
        }
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.lib_common_loading_content_dialog)
        loadingRl = this.findViewById(R.id.loading)
        contentTv = this.findViewById(R.id.content)
        // Before onCreate the views are null, so earlier setContent calls only stored the text;
        // this applies it.
        setContent(contentLoading)
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
    }

    override fun show() {
        try {
            if (ActivityUtils.isActivityAlive(context)) {
                super.show()
            }
            if (enableCancel) {
                super.setCancelable(false)
                // Posted even if the activity was dead and nothing showed; the isShowing check in
                // the handler makes it a no-op then.
                handler.sendEmptyMessageDelayed(dialogTag, 5000L)
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    override fun dismiss() {
        try {
            if (ActivityUtils.isActivityAlive(context)) {
                super.dismiss()
            }
            // Removed even when the activity is gone, so no stale message outlives the dialog.
            handler.removeMessages(dialogTag)
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    override fun hide() {
        super.hide()
        try {
            handler.removeMessages(dialogTag)
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    fun setContent(content: String?) {
        // Null is stored as empty, so the empty branch below also covers null.
        contentLoading = content ?: ""
        contentTv?.text = content
        if (contentLoading.isNullOrEmpty()) {
            contentTv?.visibility = View.GONE
            // The cast assumes the loading view sits inside a LinearLayout.
            val layoutParams = loadingRl?.layoutParams as LinearLayout.LayoutParams?
            layoutParams?.gravity = Gravity.CENTER
            loadingRl?.layoutParams = layoutParams
        } else {
            (loadingRl?.parent as LinearLayout?)?.apply {
                // With text, the container is widened to 144 dp, and the spinner gets a 30 dp top
                // margin above the label.
                this.layoutParams?.width = SizeUtils.dp2px(144f)
                this.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            contentTv?.visibility = View.VISIBLE
            val layoutParams = loadingRl?.layoutParams as LinearLayout.LayoutParams?
            layoutParams?.setMargins(0, SizeUtils.dp2px(30f), 0, 0)
            loadingRl?.layoutParams = layoutParams
        }
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
    }
}
