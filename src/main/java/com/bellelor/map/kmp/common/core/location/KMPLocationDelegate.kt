package com.bellelor.map.kmp.common.core.location

/**
 * 系统定位：创建定位客户端、查询定位权限
 */
abstract class KMPLocationDelegate {
    abstract fun createLocationClient(): KMPLocationClientDelegate
    abstract fun getLocationPermission(callback: KMPLocationPermissionCallback)
}
