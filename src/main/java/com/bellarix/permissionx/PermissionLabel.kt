package com.bellarix.permissionx

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/**
 * The permission groups of the permissions the app asks for, with the name a Chinese phone gives
 * each group.
 */
private val PERMISSION_GROUPS = mapOf(
    Manifest.permission.READ_EXTERNAL_STORAGE to ("android.permission-group.STORAGE" to "存储"),
    Manifest.permission.WRITE_EXTERNAL_STORAGE to ("android.permission-group.STORAGE" to "存储"),
    Manifest.permission.ACCESS_FINE_LOCATION to ("android.permission-group.LOCATION" to "位置信息"),
    Manifest.permission.ACCESS_COARSE_LOCATION to ("android.permission-group.LOCATION" to "位置信息"),
    Manifest.permission.ACCESS_BACKGROUND_LOCATION to ("android.permission-group.LOCATION" to "位置信息"),
    Manifest.permission.CAMERA to ("android.permission-group.CAMERA" to "相机"),
    Manifest.permission.RECORD_AUDIO to ("android.permission-group.MICROPHONE" to "麦克风"),
    Manifest.permission.READ_CONTACTS to ("android.permission-group.CONTACTS" to "通讯录"),
    Manifest.permission.WRITE_CONTACTS to ("android.permission-group.CONTACTS" to "通讯录"),
    Manifest.permission.READ_PHONE_STATE to ("android.permission-group.PHONE" to "电话"),
    Manifest.permission.READ_CALENDAR to ("android.permission-group.CALENDAR" to "日历"),
    Manifest.permission.WRITE_CALENDAR to ("android.permission-group.CALENDAR" to "日历"),
)

/**
 * The readable name of a permission, as the permission library shows it: the name of its group
 * (both storage permissions read 存储), from the system where it knows the group; a permission of
 * no listed group by its own label; null when the system does not know it.
 */
fun loadPermissionLabel(context: Context, permission: String): CharSequence? {
    val pm = context.packageManager
    PERMISSION_GROUPS[permission]?.let { (group, name) ->
        return try {
            pm.getPermissionGroupInfo(group, 0).loadLabel(pm)
        } catch (e: PackageManager.NameNotFoundException) {
            name
        }
    }
    return try {
        pm.getPermissionInfo(permission, 0).loadLabel(pm)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
