package com.bellarix.module_order.view.orderDetail

/**
 * A single stateless instance, so every send shares this no-op callback.
 */
object OrderDetailRepositoryUserSendImMsg2  :Function1<Any?, Unit>{
    override fun invoke(p1: Any?) {
        // The send result is ignored.
    }

}
