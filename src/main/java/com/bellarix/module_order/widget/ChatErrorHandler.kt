/*
 * Shows a non-null error message through the owner's dialog; null is ignored.
 */
package com.bellarix.module_order.widget

internal class ChatErrorHandler(private val owner: OrderProgressLayoutNew) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        p1?.let { owner.showErrMsgDialog(it) }
    }
}
