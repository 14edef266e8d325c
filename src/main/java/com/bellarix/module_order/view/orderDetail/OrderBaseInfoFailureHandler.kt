/*
 * Failure callback that passes only the message to an optional callback, dropping the code and
 * toast flag; with a null callback it does nothing.
 */
package com.bellarix.module_order.view.orderDetail

import kotlin.jvm.functions.Function3

internal class OrderBaseInfoFailureHandler(private val errorCallback: ((String?) -> Unit)?) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(code: Int, message: String?, showToast: Boolean) {
        errorCallback?.invoke(message)
    }
}
