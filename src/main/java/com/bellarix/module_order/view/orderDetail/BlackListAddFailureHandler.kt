/*
 * Reports a failed blacklist add to the optional callback as a false pair, using the server
 * message or a default text picked by order source.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.base.constant.enums.OrderFrom

class BlackListAddFailureHandler(private val orderFrom: OrderFrom, private val success: ((Pair<Boolean, String>) -> Unit)?) : (Int, String?, Boolean) -> Unit {

    override fun invoke(code: Int, message: String?, cache: Boolean) {
        // Only ride-share orders get the first default text; every other order source gets the
        // second.
        if (orderFrom == OrderFrom.RideShareOrder) {
            success?.invoke(Pair(false, message ?: "拉黑车主失败"))
        } else {
            success?.invoke(Pair(false, message ?: "拉黑司机失败"))
        }
    }

}
