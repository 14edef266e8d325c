/*
 * Builds a ConfirmDialog with a tag, title, content and optional button labels stored in its
 * arguments. The dialog is made non-cancelable. The tag key here differs from the one
 * ConfirmDialog2 uses.
 */
@file:JvmName("ConfirmDialogKt")

package com.sydavex.foundation.ui.dialog

import android.os.Bundle

private const val TAG = "dialogTag"
private const val TITLE = "title"
private const val CONTENT = "content"
private const val SURE = "sure"
private const val CANCEL = "cancel"

fun createConfirmDialog(
    tag: String,
    title: CharSequence,
    content: CharSequence,
    sure: String? = null,
    cancel: String? = null
): ConfirmDialog {
    val dialog = ConfirmDialog()
    val bundle = Bundle()
    bundle.putString(TAG, tag)
    bundle.putCharSequence(TITLE, title)
    bundle.putCharSequence(CONTENT, content)
    // A null label is stored as null under its key.
    bundle.putString(SURE, sure)
    bundle.putString(CANCEL, cancel)
    dialog.arguments = bundle
    dialog.isCancelable = false
    return dialog
}
