/*
 * Lists the phone-state permission requests by scene. Each case asks for READ_PHONE_STATE with a
 * scene label and explanation for XLPermission.
 */
package com.sydavex.base.permission

sealed class ReadPhoneStatePermission private constructor(permission: String, scene: String, explain: String) :
    XLPermission(permission, scene, explain) {

    object Default :
        ReadPhoneStatePermission("android.permission.READ_PHONE_STATE", "默认", "获取设备信息，联系客服和司机，防范运营风险")

    /**
     * Same explanation as Default, under a different scene label.
     */
    object RiskControl : ReadPhoneStatePermission("android.permission.READ_PHONE_STATE", "运营风控", "获取设备信息，联系客服和司机，防范运营风险")

    object LocationAssistance :
        ReadPhoneStatePermission("android.permission.READ_PHONE_STATE", "定位辅助", "用于GPS不可用或GPS信号弱时，辅助定位")
}
