/*
 * A stateless singleton, so one shared instance can be passed to any caller needing this action.
 */
package com.bellarix.module_order.view.order_confirm

/**
 * openSecurityCenter 的空回调
 */
internal object OpenSecurityCenterAction : () -> Unit {
    override fun invoke() {
    }
}
