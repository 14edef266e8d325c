/*
 * Sends version-upgrade analytics through CommonSensor, covering the settings red-dot exposure and
 * click and the upgrade popup exposure. The first two translate the raw update type into a display
 * label through convertUpdateTypeStr.
 */
package com.sydavex.base.sensor

/**
 * 设置页小红点
 * [updateType]: 更新类型：normal 普通，weak 弱，force 强
 */
fun sensorRedDotExpo(updateType: String, pageName: String) {
    // The exposure event uses the key upgrade_type, while the click event uses update_type and the
    // popup event uses updateType.
    CommonSensor.Builder().putParams("upgrade_type", convertUpdateTypeStr(updateType))
        .putParams("page_name", pageName)
        .build("version_upgrade_expo").track()
}

/**
 * 设置页小红点点击
 */
fun sensorRedDotClick(updateType: String, moduleName: String) {
    CommonSensor.Builder().putParams("update_type", convertUpdateTypeStr(updateType))
        .putParams("module_name", moduleName)
        .build("set_click").track()
}

/**
 * 升级弹窗曝光
 */
fun sensorUpdatePopupExpo(updateType: () -> String, source: () -> String) {
    CommonSensor.Builder()
        .putParams("updateType", updateType())
        .putParams("source", source())
        .build("update_popup_expo")
        .track()
}

/**
 * For example, "weak" returns the weak-upgrade label; an unknown value or "" returns "".
 */
fun convertUpdateTypeStr(updateType: String): String {
    return when (updateType) {
        "normal" -> "普通升级"
        "weak" -> "弱升级"
        "force" -> "强制升级"
        else -> ""
    }
}
