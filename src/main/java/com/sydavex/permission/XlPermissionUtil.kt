package com.sydavex.permission

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.therouter.getApplicationContext

/**
 * [return]     : true mean can not grant permission， false means has grant
 */
fun isUnGrantPermission(permission: String):Boolean {
    // Without an application context, the permission counts as not granted.
    return getApplicationContext()?.let {
        ActivityCompat.checkSelfPermission(it, permission) != PackageManager.PERMISSION_GRANTED
    } ?: true
}

/**
 * [return]     : true mean can not grant permission， false means has grant
 */
fun isUnGrantPermission(permissions: List<String>):Boolean {
    // Checks every permission without stopping early. An empty list gives false, and a missing
    // application context gives true.
    var denied = false
    getApplicationContext()?.let {
        permissions.forEach { permission ->
            if (ActivityCompat.checkSelfPermission(
                    it,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                denied = true
            }
        }
    } ?: return true
    return denied
}

const val FORWARD_TEXT = "请前往【设置】中开启以下权限"

const val P_STORAGE = "STORAGE"
const val P_CAMERA = "CAMERA"
const val P_PHONE = "PHONE"
const val P_CONTACTS = "CONTACTS"
const val P_CALENDAR = "CALENDAR"
const val P_RECORD = "RECORD"
const val P_LOCATION = "LOCATION"
const val P_ACCESS_BACKGROUND_LOCATION = "ACCESS_BG_LOCATION"
