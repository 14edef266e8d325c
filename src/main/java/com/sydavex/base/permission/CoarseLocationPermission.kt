/*
 * Defines the coarse-location permission request, with a single Default case carrying the
 * permission name, scene label and explanation.
 */
package com.sydavex.base.permission

sealed class CoarseLocationPermission : XLPermission {

    protected constructor() : super("", "", "")

    protected constructor(permission: String, scene: String, explanation: String) : super(permission, scene, explanation)

    object Default : CoarseLocationPermission(
        "android.permission.ACCESS_COARSE_LOCATION",
        "行程位置上报",
        "获取你的当前位置，用于推荐精准上车点或在110报警页面获取你的实时位置保障乘客安全以及活动参与资格校验"
    )
}
