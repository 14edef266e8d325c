package com.bellarix.module_order.view.orderDetail

/**
 * A single stateless instance, so every send shares this no-op callback.
 */
object UserSendImMsgSuccessHandler  :Function1<Any?, Unit>{
    override fun invoke(result: Any?) {
        // The send result is ignored.
    }

}
