/*
 * Maps Android permission names to the explanation text shown for each one, and getExplainTextMap
 * exposes the map read-only. Some texts are shared: read and write contacts share one text, and so
 * do read and write storage, and fine and coarse location.
 */
package com.bellarix.lib_common_base.webview

import android.Manifest

/**
 * Returns the same private map instance on every call, so callers need not copy it. Looking up a
 * permission not listed gives null.
 */
public fun getExplainTextMap(): Map<String, String> {
    return explainTextMap
}
const val EXPLAIN_READ_PHONE_STATE: String = "获取设备信息，联系客服和司机，防范运营风险"
const val EXPLAIN_CONTACTS: String = "获取通讯录权限，仅用于快速添加紧急联系人"
const val EXPLAIN_CAMERA: String = "用于意见反馈或与司机聊天时拍摄照片"
const val EXPLAIN_EXTERNAL_STORAGE: String = "用户意见反馈上传图片或与司机聊天时发送图片"
const val EXPLAIN_RECORD_AUDIO: String = "获取麦克风权限，用于与司机沟通时发送语音或发送视频"
const val EXPLAIN_ACCESS_FINE_LOCATION: String =
    ("获取你的当前位置，用于推荐精准上车点或在110报警页面获取你的实时位置"
            + "保障乘客安全以及活动参与资格校验")

/**
 * Keys are the Manifest permission strings.
 */
private val explainTextMap: Map<String, String> = mapOf(
    Manifest.permission.READ_PHONE_STATE to
        EXPLAIN_READ_PHONE_STATE,
    Manifest.permission.READ_CONTACTS to
        EXPLAIN_CONTACTS,
    Manifest.permission.WRITE_CONTACTS to
        EXPLAIN_CONTACTS,
    Manifest.permission.WRITE_EXTERNAL_STORAGE to
        EXPLAIN_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE to
        EXPLAIN_EXTERNAL_STORAGE,
    Manifest.permission.CAMERA to EXPLAIN_CAMERA,
    Manifest.permission.ACCESS_FINE_LOCATION to
        EXPLAIN_ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION to
        EXPLAIN_ACCESS_FINE_LOCATION,
    Manifest.permission.RECORD_AUDIO to
        EXPLAIN_RECORD_AUDIO
)
