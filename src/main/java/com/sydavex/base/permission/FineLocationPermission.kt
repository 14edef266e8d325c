/*
 * Lists the fine-location permission requests by scene. Every case asks for ACCESS_FINE_LOCATION
 * and differs only in the scene label and explanation passed to XLPermission.
 */
package com.sydavex.base.permission

sealed class FineLocationPermission(permission: String, scene: String, explain: String) :
    XLPermission(permission, scene, explain) {

    /**
     * Default shares its scene label with TravelPositionReport but carries a broader explanation
     * than any single case.
     */
    object Default :
        FineLocationPermission("android.permission.ACCESS_FINE_LOCATION", "行程位置上报", "获取你的当前位置，用于推荐精准上车点或在110报警页面获取你的实时位置保障乘客安全以及活动参与资格校验")

    object HomeLocation : FineLocationPermission("android.permission.ACCESS_FINE_LOCATION", "选址定位", "获取你的当前位置，用于推荐精准上车点")

    object TravelPositionReport : FineLocationPermission("android.permission.ACCESS_FINE_LOCATION", "行程位置上报", "同步用户的位置，实现司机乘客位置同步更新显示")

    object Call110 : FineLocationPermission("android.permission.ACCESS_FINE_LOCATION", "110报警", "在110报警页面获取实时位置保障乘客安全")

    object IMLocation : FineLocationPermission("android.permission.ACCESS_FINE_LOCATION", "IM发定位", "与司机聊天时发送位置")
}
