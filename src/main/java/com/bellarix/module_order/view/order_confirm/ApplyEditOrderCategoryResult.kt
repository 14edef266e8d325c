/*
 * Adapts a successful edit-category result to the shared (code, message, model) callback.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.ApplyEditOrderCategoryModel

internal class ApplyEditOrderCategoryResult(
    private val callback: (Int, String, ApplyEditOrderCategoryModel?) -> Unit,
) : (ApplyEditOrderCategoryModel?) -> Unit {
    override fun invoke(data: ApplyEditOrderCategoryModel?) {
        // Success is sent as code 0 with an empty message; data may be null.
        callback(0, "", data)
    }
}
