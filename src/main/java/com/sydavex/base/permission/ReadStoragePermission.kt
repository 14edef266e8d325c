/*
 * Lists the read-storage permission requests by scene, each case asking for READ_EXTERNAL_STORAGE
 * with its own scene label and explanation.
 */
package com.sydavex.base.permission

sealed class ReadStoragePermission private constructor(permission: String, scene: String, explain: String) :
    XLPermission(permission, scene, explain) {

    /**
     * Default carries the same scene label as IMSendPic but a broader explanation covering every
     * listed use.
     */
    object Default :
        ReadStoragePermission("android.permission.READ_EXTERNAL_STORAGE", "IM发图片", "用于意见反馈、在线客服或与司机沟通时发送图片或视频以及缓存文件信息")

    object Feedback :
        ReadStoragePermission("android.permission.READ_EXTERNAL_STORAGE", "意见反馈", "用于意见反馈上传图片或视频")

    object OnlineService :
        ReadStoragePermission("android.permission.READ_EXTERNAL_STORAGE", "在线客服", "用于联系在线客服上传图片或视频")

    object IMSendPic :
        ReadStoragePermission("android.permission.READ_EXTERNAL_STORAGE", "IM发图片", "与司机聊天时发送图片或视频")
}
