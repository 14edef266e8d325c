/*
 * Singleton completion callback for record auth that does nothing when invoked.
 */
package com.bellarix.module_order.view.order_confirm

internal object RecordAuthCompleteHandler : Function0<Unit> {
    override fun invoke() {
    }

}
