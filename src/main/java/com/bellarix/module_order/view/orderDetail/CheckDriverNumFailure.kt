/*
 * Adapts a failure to the complete function by calling it with null; the code, message and flag
 * are dropped.
 */
package com.bellarix.module_order.view.orderDetail

import com.bellarix.lib_common_base.model.DriverNumResultModel

internal class CheckDriverNumFailure(private val complete: (DriverNumResultModel?) -> Unit) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, flag: Boolean) {
        complete.invoke(null)
    }
}
