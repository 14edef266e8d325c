/*
 * Hands a non-null overtime-compensation result to the supplied success lambda. A null result is
 * dropped silently, so the lambda never receives null.
 */
package com.bellarix.module_order.view.orderDetail

import com.bellarix.lib_common_base.model.OvertimeCompensationModel

internal class OvertimeCompensationQueryCallback(
    private val success: ((OvertimeCompensationModel) -> Unit)
) : Function1<OvertimeCompensationModel?, Unit> {

    override fun invoke(model: OvertimeCompensationModel?) {
        model?.let {
            success.invoke(it)
        }
    }
}
