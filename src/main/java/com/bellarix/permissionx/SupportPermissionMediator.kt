/*
 * Adapts a PermissionMediator so that both permissions overloads wrap the library's resulting
 * PermissionBuilder in a new SupportPermissionBuilder, which adds the denial-time tracking.
 */
package com.bellarix.permissionx

import com.permissionx.guolindev.PermissionMediator

class SupportPermissionMediator(private val permissionMediator: PermissionMediator) {
    fun permissions(permissions: List<String>): SupportPermissionBuilder {
        return SupportPermissionBuilder(permissionMediator.permissions(permissions))
    }

    fun permissions(vararg permissions: String): SupportPermissionBuilder {
        return SupportPermissionBuilder(permissionMediator.permissions(*permissions))
    }
}
