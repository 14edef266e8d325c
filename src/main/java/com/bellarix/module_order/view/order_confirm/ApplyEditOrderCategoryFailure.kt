/*
 * Adapts a failed edit-category call to the shared (code, message, model) callback, always passing
 * a null model.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.ApplyEditOrderCategoryModel

internal class ApplyEditOrderCategoryFailure(
    private val callback: (Int, String, ApplyEditOrderCategoryModel?) -> Unit,
) : (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, msg: String?, followErrorCode: Boolean) {
        // A null message becomes an empty string; the flag is ignored.
        callback(code, msg.orEmpty(), null)
    }
}
