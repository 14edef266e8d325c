/*
 * Passes a V3 error code and message to the optional onError callback, turning a null message into
 * "".
 */
package com.bellarix.module_order.view.orderDetail

internal class AddCategoryPriceCalcV3ErrorHandler(
    private val onError: ((Int, String) -> Unit)?,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, msg: String?, fromServer: Boolean) {
        onError?.invoke(code, msg ?: "")
    }
}
