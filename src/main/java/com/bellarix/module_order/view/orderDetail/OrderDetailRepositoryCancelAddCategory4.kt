package com.bellarix.module_order.view.orderDetail

object OrderDetailRepositoryCancelAddCategory4 : Function0<Unit> {

    /**
     * Completion callback with no effect when invoked.
     */
    override fun invoke() = Unit

}
