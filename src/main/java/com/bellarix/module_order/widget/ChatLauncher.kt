/*
 * Opens an XLImManager chat with a fixed label and the message; chat errors go to a
 * ChatErrorHandler on the same owner.
 */
package com.bellarix.module_order.widget

import com.sydavex.base.im.XLImManager

internal class ChatLauncher(private val message: String, private val owner: OrderProgressLayoutNew) : () -> Unit {
    override fun invoke() {
        XLImManager.toChat(
            "订单详情页",
            message,
            ChatErrorHandler(owner),
        )
    }
}
