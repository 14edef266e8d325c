/*
 * Error callback that ignores its arguments and, while count is below 3, calls retry with count
 * plus one: count 2 passes 3, count 3 calls nothing, and a null retry is skipped.
 */
package com.bellarix.module_order.view.orderDetail

class ServiceFeePaymentCloseRetry(
    private val count: Int,
    private val retry: ((Int) -> Unit)?,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // retry at most three times
        if (count < 3) {
            retry?.invoke(count + 1)
        }
    }
}
