/*
 * Wraps PermissionUtils.isGranted so that any Throwable it raises yields false, the same as not
 * granted.
 */
package com.sydavex.util.permission

import com.bellarix.llandroidutilcode.util.PermissionUtils

object PermissionUtil {
    @JvmStatic
    fun isGranted(vararg permissions: String): Boolean {
        return try {
            PermissionUtils.isGranted(*permissions)
        } catch (e: Throwable) {
            false
        }
    }
}
