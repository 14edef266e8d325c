/*
 * Lists the camera permission requests as singleton cases, each pairing the Android CAMERA
 * permission with a scene label and the explanation passed to XLPermission.
 */
package com.sydavex.base.permission

sealed class CameraPermission(permission: String, scene: String, explain: String) :
    XLPermission(permission, scene, explain) {

    /**
     * The Default explanation covers the uses named by the other three cases together.
     */
    object Default :
        CameraPermission("android.permission.CAMERA", "默认", "用于意见反馈、人脸识别确认身份、在线客服或与司机沟通时拍摄照片或视频")

    object Feedback :
        CameraPermission("android.permission.CAMERA", "意见反馈", "用于意见反馈拍摄相关的信息")

    object OnlineService :
        CameraPermission("android.permission.CAMERA", "在线客服", "用于在线客服拍摄相关信息")

    object IMSendVideo :
        CameraPermission("android.permission.CAMERA", "IM发视频", "用于与司机沟通时发送录制视频")
}
