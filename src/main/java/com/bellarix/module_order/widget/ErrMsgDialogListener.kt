/*
 * Dialog listener whose positive button dismisses the dialog if it is non-null; the negative
 * button does nothing.
 */
package com.bellarix.module_order.widget

import android.app.Dialog
import com.sydavex.foundation.ui.dialog.CommonDialog2

class ErrMsgDialogListener : CommonDialog2.DialogListener {
    override fun onPositiveClick(dialog: Dialog?) {
        dialog?.dismiss()
    }

    override fun onNegativeClick(dialog: Dialog?) {

    }
}
