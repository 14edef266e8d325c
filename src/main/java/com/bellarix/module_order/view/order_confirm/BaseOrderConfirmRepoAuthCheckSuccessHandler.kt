/*
 * Hands the auth-check result to sFunc after casting it to Boolean.
 */
package com.bellarix.module_order.view.order_confirm

internal class BaseOrderConfirmRepoAuthCheckSuccessHandler(private val sFunc: (Boolean) -> Unit) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        sFunc(result as Boolean)
    }
}
