package com.bellarix.permissionx

import android.content.Context
import android.content.pm.PackageManager

/**
 * The system's readable label of a permission, or null when the system does not know it.
 */
fun loadPermissionLabel(context: Context, permission: String): CharSequence? {
    val pm = context.packageManager
    return try {
        pm.getPermissionInfo(permission, 0).loadLabel(pm)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
