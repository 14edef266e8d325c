/*
 * Declares the write-external-storage permission for each place it is requested. Every object
 * passes the same permission string with its own scene and explanation text, which XLPermission
 * exposes as properties.
 */
package com.sydavex.base.permission

sealed class WriteStoragePermission(
    permission: String,
    scene: String,
    explain: String,
) : XLPermission(permission, scene, explain) {

    /**
     * The Default explanation covers image, video and cache use together, for callers that do not
     * ask for a narrower scene.
     */
    object Default : WriteStoragePermission(
        permission = "android.permission.WRITE_EXTERNAL_STORAGE",
        scene = "IM发图片",
        explain = "用于意见反馈、在线客服或与司机沟通时发送图片或视频以及缓存文件信息"
    )

    object Feedback : WriteStoragePermission(
        permission = "android.permission.WRITE_EXTERNAL_STORAGE",
        scene = "意见反馈",
        explain = "用于意见反馈上传图片或视频"
    )

    object OnlineService : WriteStoragePermission(
        permission = "android.permission.WRITE_EXTERNAL_STORAGE",
        scene = "在线客服",
        explain = "用于联系在线客服上传图片或视频"
    )

    object H5Page : WriteStoragePermission(
        permission = "android.permission.WRITE_EXTERNAL_STORAGE",
        scene = "H5页面",
        explain = "保存图片"
    )
}
