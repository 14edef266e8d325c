/*
 * Completion callback for cancel-add-category that does nothing.
 */
package com.bellarix.module_order.view.orderDetail

object CancelAddCategoryCompleteHandler : Function0<Unit> {

    override fun invoke() = Unit

}
