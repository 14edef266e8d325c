/*
 * Lists the read-contacts permission requests by scene, each case asking for READ_CONTACTS with
 * its own scene label and explanation.
 */
package com.sydavex.base.permission

/**
 * The private constructor limits the cases to the nested objects declared here.
 */
sealed class ReadContactsPermission private constructor(permission: String, scene: String, explain: String) :
    XLPermission(permission, scene, explain) {

    object Default :
        ReadContactsPermission("android.permission.READ_CONTACTS", "默认", "获取通讯录权限，仅用于快速添加紧急联系人、乘车人、代叫黑名单")

    object AddEmergencyContact :
        ReadContactsPermission("android.permission.READ_CONTACTS", "添加紧急联系人", "获取通讯录权限，仅用于快速添加紧急联系人")

    object AddPassenger : ReadContactsPermission("android.permission.READ_CONTACTS", "添加乘车人", "用于在替他人叫车时，快速添加乘车人")

    object AddBlackList : ReadContactsPermission("android.permission.READ_CONTACTS", "添加黑名单", "用于代叫设置时，快速添加黑名单避免别人替自己叫车")

}
