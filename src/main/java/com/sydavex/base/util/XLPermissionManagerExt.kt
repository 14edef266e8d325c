/*
 * Turns Android permission names into user-facing text and action ids, and wraps the
 * check-then-request flow. Each mapped permission resolves to a shared Pair of display name and
 * explanation. Read and write contacts, read and write storage, and fine and coarse location
 * therefore give the same text and the same id suffix. The prompt message takes its labels from
 * loadPermissionLabel, not from these pairs.
 */
package com.sydavex.base.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import com.sydavex.permission.XlPermissionUtil
import com.sydavex.permission.isUnGrantPermission
import com.bellarix.permissionx.loadPermissionLabel

val READ_PHONE_STATE = Pair("电话", "获取设备信息，联系客服和司机，防范运营风险")
val CONTACTS = Pair("通讯录", "获取通讯录权限，仅用于快速添加紧急联系人、乘车人、代叫黑名单")
val EXTERNAL_STORAGE = Pair("存储", "用于意见反馈、在线客服或与司机沟通时发送图片或视频以及保存图片或文件")
val CAMERA = Pair("相机", "用于意见反馈、在线客服或与司机沟通时拍摄照片或视频")
val ACCESS_FINE_LOCATION = Pair("定位", "获取你的当前位置，用于推荐精准上车点或在110报警页面获取你的实时位置保障乘客安全以及活动参与资格校验")
val RECORD_AUDIO = Pair("麦克风", "获取麦克风权限，用于意见反馈、在线客服或与司机沟通时发送语音或发送视频")
const val PERMISSION_DENY_HINT = "以下权限开启失败，并已被设置为\"不在询问\"，请在设置中允许以下权限。"
/**
 * 48 hours in milliseconds: 48 × 60 × 60 × 1000 = 172,800,000.
 */
const val PERMISSION_48_HOURS = 48 * 60 * 60 * 1000L

/**
 * 权限转成提示文案
 * @param :permissions 列表
 */
fun convertPermissions2Message(ctx: Context, permissions: List<String>): String {
    val permissionDisplayName = if (permissions.size == 1) {
        "${loadPermissionLabel(ctx, permissions[0])}"
    } else {
        // Several permissions can load the same label, so labels are deduplicated before joining;
        // for example, labels A, B, A become "A,B".
        var permission =
            permissions.map { s -> loadPermissionLabel(ctx, s) }.distinct()
                .joinToString(",")
        // Only the final comma becomes 和, so "A,B,C" turns into "A,B和C" while the earlier commas
        // stay.
        if (permission.contains(",")) {
            val lastIndexOf = permission.lastIndexOf(",")
            permission = permission.replaceRange(lastIndexOf, lastIndexOf + 1, "和")
        }
        permission
    }
    return "需要授权"+permissionDisplayName+"权限"
}

/**
 * 利用扩展函数
 */
fun convertPermissions2ExplainMap(permissions: List<String>) =
    permissions.associateWith { permission ->
        convertPermission2Explain(permission).second
    }

/**
 * 权限转成解释文案
 * @param : permission 权限
 */
fun convertPermission2Explain(permission: String): Pair<String, String> {
    // Permissions outside this list map to an empty pair, so convertPermissions2ExplainMap gives
    // them an empty explanation.
    return when (permission) {
        Manifest.permission.READ_PHONE_STATE -> READ_PHONE_STATE
        Manifest.permission.READ_CONTACTS -> CONTACTS
        Manifest.permission.WRITE_CONTACTS -> CONTACTS
        Manifest.permission.READ_EXTERNAL_STORAGE -> EXTERNAL_STORAGE
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> EXTERNAL_STORAGE
        Manifest.permission.CAMERA -> CAMERA
        Manifest.permission.RECORD_AUDIO -> RECORD_AUDIO
        Manifest.permission.ACCESS_FINE_LOCATION -> ACCESS_FINE_LOCATION
        Manifest.permission.ACCESS_COARSE_LOCATION -> ACCESS_FINE_LOCATION
        else -> Pair("", "")
    }
}

/**
 * 权限ActionId
 */
fun generateActionId(permissions: List<String>) =
    "ACTION_ID_${permissions.joinToString("_") { permission ->
        generateActionIdSuffix(
            permission
        )
    }}"

/**
 * Supplies the pieces that generateActionId joins with underscores: [CAMERA, RECORD_AUDIO] gives
 * "ACTION_ID_CAMERA_RECORD_AUDIO", and an empty list gives "ACTION_ID_".
 */
fun generateActionIdSuffix(permission: String) =
    when (permission) {
        Manifest.permission.READ_PHONE_STATE -> "PHONE_STATE"
        Manifest.permission.READ_CONTACTS -> "CONTACTS"
        Manifest.permission.WRITE_CONTACTS -> "CONTACTS"
        Manifest.permission.READ_EXTERNAL_STORAGE -> "STORAGE"
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> "STORAGE"
        Manifest.permission.CAMERA -> "CAMERA"
        Manifest.permission.RECORD_AUDIO -> "RECORD_AUDIO"
        Manifest.permission.ACCESS_FINE_LOCATION -> "LOCATION"
        Manifest.permission.ACCESS_COARSE_LOCATION -> "LOCATION"
        else -> if (permission.contains(".")) permission.substring(permission.lastIndexOf(".")) else permission
    }

/**
 * True only when both fine and coarse location are granted; either one alone gives false.
 */
fun locationPermissionIsGranted(
    context: Context,
): Boolean {
    return ActivityCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * 权限向人可读转换
 */
fun convertPermission(
    ctx: Context,
    permission: String
): String {
    // Returns an empty string when no label is loaded.
    return loadPermissionLabel(ctx, permission)?.toString() ?: ""
}
/**
 * 申请权限：方法体收敛
 */
fun checkAndReqPermission(
    owner: LifecycleOwner,
    checkPermission: List<String>,
    permissions: Map<String, String>,
    callback: (Boolean) -> Unit
) {
    // If isUnGrantPermission is false for the checked list, the callback fires at once with true
    // and no request is made. Otherwise the request is built from the permissions map, not from
    // checkPermission, and its result is forwarded.
    if (checkPermission.isUnGrantPermission()) {
        XlPermissionUtil.requestCustomPermission(
            owner,
            permissions,
            object : XlPermissionUtil.ReqPermissionResult {
                override fun callback(result: Boolean) {
                    callback.invoke(result)
                }
            })
    } else {
        callback.invoke(true)
    }
}
