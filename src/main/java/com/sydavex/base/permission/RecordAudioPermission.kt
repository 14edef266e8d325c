/*
 * Lists the microphone permission requests by scene. Each case asks for RECORD_AUDIO with a scene
 * label and explanation.
 */
package com.sydavex.base.permission

/**
 * The private constructor means only the nested objects can be cases.
 */
sealed class RecordAudioPermission private constructor(permission: String, scene: String, explain: String) :
    XLPermission(permission, scene, explain) {

    object Default :
        RecordAudioPermission("android.permission.RECORD_AUDIO", "默认", "获取麦克风权限，用于意见反馈、在线客服或与司机沟通时发送语音或发送视频")

    object IMSendVoice : RecordAudioPermission("android.permission.RECORD_AUDIO", "IM发语音", "用于与司机沟通时发送语音")

    object IMSendVideo :
        RecordAudioPermission("android.permission.RECORD_AUDIO", "IM发视频", "用于与司机沟通时发送录制视频")

}
