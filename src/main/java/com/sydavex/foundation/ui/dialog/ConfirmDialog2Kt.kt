/*
 * Builds a ConfirmDialog2 from a tag and a ConfirmDialog2Vo by packing them into its arguments.
 * This lets the texts and tag survive fragment recreation. The keys must match what the dialog and
 * its base class read; for example, the tag key is the one ConfirmDialog2 looks up.
 */
@file:JvmName("ConfirmDialog2Kt")

package com.sydavex.foundation.ui.dialog

import android.os.Bundle

private const val TAG_DIALOG_CONTENT = "tag_dialog_content"
private const val TITLE = "title"
private const val CONTENT = "content"
private const val TIPS = "tips"
private const val SURE = "sure"
private const val CANCEL = "cancel"

fun createConfirmDialog2(tag: String, vo: ConfirmDialog2Vo): ConfirmDialog2 {
    val dialog = ConfirmDialog2()
    val bundle = Bundle()
    bundle.putString(TAG_DIALOG_CONTENT, tag)
    bundle.putCharSequence(TITLE, vo.title)
    bundle.putCharSequence(CONTENT, vo.content)
    bundle.putCharSequence(TIPS, vo.tips)
    // The right text becomes the confirm label and the left text the cancel label.
    bundle.putString(SURE, vo.right)
    bundle.putString(CANCEL, vo.left)
    dialog.arguments = bundle
    // Back presses and outside taps cannot close it, so only the buttons end it.
    dialog.isCancelable = false
    return dialog
}
