package com.bellarix.permissionx.dialogs

/**
 * A permission dialog that is showing; whoever receives it may close it.
 */
interface IPermissionDialog {
    fun dismiss()
}
