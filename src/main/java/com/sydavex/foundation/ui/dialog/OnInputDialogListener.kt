/*
 * Callback that receives the text a user entered in an input dialog.
 */
package com.sydavex.foundation.ui.dialog

interface OnInputDialogListener {
    fun onInput(input: String)
}
