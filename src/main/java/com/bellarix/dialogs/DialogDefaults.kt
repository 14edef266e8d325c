package com.bellarix.dialogs

import androidx.appcompat.app.AlertDialog

/**
 * Shows the dialog so its buttons and message view exist; SydaVexAlertDialogBuilder.show() tints
 * the buttons and aligns the message right after this.
 */
internal fun AlertDialog.applyDialogDefaults() {
    if (!isShowing) {
        show()
    }
}
