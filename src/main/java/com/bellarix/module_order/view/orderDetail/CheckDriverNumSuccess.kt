/*
 * Forwards the model, possibly null, to complete directly, instead of posting it to LiveData as
 * the other callbacks do.
 */
package com.bellarix.module_order.view.orderDetail

import com.bellarix.lib_common_base.model.DriverNumResultModel

internal class CheckDriverNumSuccess(private val complete: (DriverNumResultModel?) -> Unit) :
    (DriverNumResultModel?) -> Unit {
    override fun invoke(model: DriverNumResultModel?) {
        complete.invoke(model)
    }
}
