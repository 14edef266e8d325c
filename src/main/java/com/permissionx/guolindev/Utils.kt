/*
 * Looks up an Android permission group's icon and label resource IDs through PackageManager. Each
 * method falls back to the caller's default when the context or group name is missing, the lookup
 * throws, or the returned info is null. The two methods run the same guarded steps and differ only
 * in which field they read.
 */
package com.permissionx.guolindev

import android.content.Context

object Utils {

    @JvmStatic
    fun getPermissionGroupIcon(context: Context?, permissionGroup: String?, defaultValue: Int): Int {
        var returnIcon = defaultValue
        try {
            if (!permissionGroup.isNullOrEmpty() && context != null) {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    // An unknown group name makes this throw, and the catch then leaves the
                    // default in place.
                    val info = packageManager.getPermissionGroupInfo(permissionGroup, 0)
                    returnIcon = info?.icon ?: defaultValue
                }
            }
        } catch (throwable: Throwable) {
            // unknown permission group: fall back to the default value
        }
        return returnIcon
    }

    @JvmStatic
    fun getPermissionGroupLabelRes(context: Context?, permissionGroup: String?, defaultValue: Int): Int {
        var returnIcon = defaultValue
        try {
            if (!permissionGroup.isNullOrEmpty() && context != null) {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    val info = packageManager.getPermissionGroupInfo(permissionGroup, 0)
                    returnIcon = info?.labelRes ?: defaultValue
                }
            }
        } catch (throwable: Throwable) {
            // unknown permission group: fall back to the default value
        }
        return returnIcon
    }

}
