/*
 * Gives confirmation dialogs fixed string tags; the six values are distinct, so each tag names
 * exactly one dialog kind.
 */
package com.sydavex.base.constant

/**
 * 二次弹窗tag
 */
object ConfirmDialogTag {
    const val PASS_DIALOG = "passDialog"
    const val GPS_DIALOG = "gpsDialog"

    const val BACKGROUND_PERMISSION = "backgroundPermission"
    const val NET_ERROR_DIALOG = "netErrorDialog"
    const val BACK_CONFIRM = "backConfirm"
    const val PERMISSION_ERROR_DIALOG = "permissionErrorDialog"
}
