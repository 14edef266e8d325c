/*
 * After a failed cancel-add-category, calls the optional retry callback with count plus one, but
 * only while count is below 3.
 */
package com.bellarix.module_order.view.orderDetail

class CancelAddCategoryFailureHandler(private val count: Int, private val retry: ((Int) -> Unit)?) : (Int, String?, Boolean) -> Unit {

    override fun invoke(code: Int, message: String?, cache: Boolean) {
        // For example, count 2 retries with 3, and count 3 or more stops without a callback.
        if (count < 3) {
            retry?.invoke(count + 1)
        }
    }

}
