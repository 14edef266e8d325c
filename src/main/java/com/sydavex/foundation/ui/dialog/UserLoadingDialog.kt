/*
 * Shows a loading dialog with a message that defaults to "加载中...". When enableCancel is true, each
 * show() makes the dialog non-cancelable and posts a message to a main-looper handler 5 seconds
 * later. If the dialog is still showing at that point, the message makes it cancelable again.
 * dismiss() and hide() remove the pending message so it cannot fire after the dialog is gone.
 * Showing and dismissing happen only while the owning activity is alive.
 */
package com.sydavex.foundation.ui.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sydavex.util.DevLog
import com.bellarix.dialogs.SydaVexLoadingDialog
import com.bellarix.llandroidutilcode.util.ActivityUtils

class UserLoadingDialog(
    context: Context,
    private val enableCancel: Boolean = true,
    message: String = "加载中..."
) :
    SydaVexLoadingDialog(context), ILoadingDialog {
    private val dialogTag = 273

    init {
        super.setMessage(message)
        setCanceledOnTouchOutside(false)
    }

    override fun setContent(text: String) {
        super.setMessage(text)
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
    }

    /**
     * Runs on the main thread and returns true for every message. It only changes state if the
     * dialog is still showing.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == dialogTag) {
            try {
                if (isShowing()) {
                    setCancelable(true)
                }
            } catch (ignore: Exception) {
            }
        }
        true
    }

    override fun show() {
        try {
            if (ActivityUtils.isActivityAlive(context)) {
                super.show()
            }
            // The delayed message is posted even when super.show was skipped. In that case the
            // handler finds the dialog not showing and does nothing.
            if (enableCancel) {
                setCancelable(false)
                handler.sendEmptyMessageDelayed(dialogTag, 5 * 1000L)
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

    override fun onStart() {
        super.onStart()
        ArgusHookContractOwner.dispatchDialogLifecycle(this, "onStart")
    }

    override fun onStop() {
        super.onStop()
        ArgusHookContractOwner.dispatchDialogLifecycle(this, "onStop")
    }
}
