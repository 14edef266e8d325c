/*
 * A completion callback that does nothing when invoked.
 */
package com.bellarix.module_order.view.order_confirm

/**
 * @Description: BaseOrderConfirmRepo.recordAuth 的空回调
 */
object BaseOrderConfirmRepoRecordAuthCompleteHandler : () -> Unit {

    override fun invoke() {

    }


}
