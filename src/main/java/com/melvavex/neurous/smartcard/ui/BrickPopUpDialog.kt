package com.melvavex.neurous.smartcard.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Window

/**
 * Untitled dialog on a transparent window, the container of the brick popups.
 */
class BrickPopUpDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(0))
    }
}
