/*
 * Completion callback for the auth check; it does no work.
 */
package com.bellarix.module_order.view.order_confirm

internal object BaseOrderConfirmRepoAuthCheckCompleteHandler : Function0<Unit> {
    override fun invoke() {
    }
}
