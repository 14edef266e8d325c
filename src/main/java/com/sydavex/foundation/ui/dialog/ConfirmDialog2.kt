/*
 * Confirmation dialog whose two buttons both close the dialog, then report the choice as a boolean
 * together with the tag stored in its arguments. The choice goes to the parent fragment if it
 * implements OnConfirmClickListener, otherwise to the activity. After that, the optional callback
 * for that button runs. The tag is read under the same key that createConfirmDialog2 writes.
 */
package com.sydavex.foundation.ui.dialog

import com.bellarix.dialogs.SydaVexAlertDialogFragment

class ConfirmDialog2 : SydaVexAlertDialogFragment() {
    /**
     * Called after the listener, so code set here runs even when neither parent nor activity
     * listens; it is not saved across recreation.
     */
    var positiveCallback: (() -> Unit)? = null
    var negativeCallback: (() -> Unit)? = null

    override fun setNegativeFunc() {
        // dismissAllowingStateLoss lets the button work even after the host has saved its state,
        // where a plain dismiss would throw.
        negativeFunc = {
            dismissAllowingStateLoss()
            val parent = parentFragment
            val activity = activity
            val tag = arguments?.getString("tag_dialog_content") ?: ""
            if (parent is OnConfirmClickListener) {
                // Only one listener is notified; the parent fragment wins over the activity.
                parent.clickConfirm(tag, false)
            } else if (activity is OnConfirmClickListener) {
                activity.clickConfirm(tag, false)
            }
            negativeCallback?.invoke()
        }
    }

    override fun setPositiveFunc() {
        positiveFunc = {
            dismissAllowingStateLoss()
            val parent = parentFragment
            val activity = activity
            val tag = arguments?.getString("tag_dialog_content") ?: ""
            if (parent is OnConfirmClickListener) {
                parent.clickConfirm(tag, true)
            } else if (activity is OnConfirmClickListener) {
                activity.clickConfirm(tag, true)
            }
            positiveCallback?.invoke()
        }
    }
}
