package com.bellelor.map.kmp.common.core.location

/**
 * 定位权限查询结果
 */
interface KMPLocationPermissionCallback {
    fun permissionStatus(hasPermission: Boolean)
}
