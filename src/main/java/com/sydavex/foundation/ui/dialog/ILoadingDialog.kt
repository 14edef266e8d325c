/*
 * Minimal show, state-check and dismiss contract that LoadingDialog implements.
 */
package com.sydavex.foundation.ui.dialog

interface ILoadingDialog {
    fun show()
    fun isShowing(): Boolean
    fun dismiss()
}
