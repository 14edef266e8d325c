package com.sydavex.base.permission

/**
 * Holds an Android permission name together with the scene and usage text that go with it.
 */
open class XLPermission(
    val permission: String,
    val scene: String, // 请求权限 使用场景
    val explain: String, // 调用权限 使用内容
)
