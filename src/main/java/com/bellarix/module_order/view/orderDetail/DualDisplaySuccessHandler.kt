/*
 * Success adapter that ignores the response and reports true with no message to the optional
 * callback, if one is set.
 */
package com.bellarix.module_order.view.orderDetail

/**
 * @desc: 双屏展示接口的成功回调
 */
internal class DualDisplaySuccessHandler(
    private val callback: ((isSuccess: Boolean, errMsg: String?) -> Unit)?
) : (Any?) -> Unit {

    override fun invoke(rsp: Any?) {
        callback?.invoke(true, null)
    }
}
