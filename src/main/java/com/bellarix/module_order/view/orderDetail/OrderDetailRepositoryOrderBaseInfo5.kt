package com.bellarix.module_order.view.orderDetail

import kotlin.jvm.functions.Function3

internal class OrderDetailRepositoryOrderBaseInfo5(private val errorCallback: ((String?) -> Unit)?) :
    Function3<Int, String?, Boolean, Unit> {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        // Only the message is forwarded; the error code and flag are ignored.
        errorCallback?.invoke(p2)
    }
}
