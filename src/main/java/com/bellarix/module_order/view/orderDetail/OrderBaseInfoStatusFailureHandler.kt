/*
 * On failure, discards the message and gives the action a null status.
 */
package com.bellarix.module_order.view.orderDetail

class OrderBaseInfoStatusFailureHandler(private val action: (orderStatus: Int?) -> Unit) :
    Function1<String?, Unit> {
    override fun invoke(message: String?) {
        action(null)
    }
}
