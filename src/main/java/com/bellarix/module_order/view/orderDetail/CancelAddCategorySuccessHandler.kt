/*
 * Success callback for cancel-add-category that ignores its result and does nothing.
 */
package com.bellarix.module_order.view.orderDetail

object CancelAddCategorySuccessHandler : Function1<Any?, Unit> {

    override fun invoke(result: Any?) = Unit

}
