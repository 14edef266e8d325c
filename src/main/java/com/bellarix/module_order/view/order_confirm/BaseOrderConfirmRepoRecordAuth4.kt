package com.bellarix.module_order.view.order_confirm

/**
 * @Description: BaseOrderConfirmRepo.recordAuth 的空回调
 */
object BaseOrderConfirmRepoRecordAuth4 : () -> Unit {

    /**
     * Left empty. One shared object is passed wherever no callback is needed.
     */
    override fun invoke() {

    }


}
