/*
 * On any successful blacklist add, ignores the result and passes true with "" to the optional
 * success callback.
 */
package com.bellarix.module_order.view.orderDetail

import kotlin.Pair

internal class BlackListAddSuccessHandler(
    private val success: ((Pair<Boolean, String>) -> Unit)?,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        success?.invoke(true to "")
    }
}
