/*
 * Failure adapter that reports false and the error message to the optional callback, if one is
 * set; the response code and flag are dropped.
 */
package com.bellarix.module_order.view.orderDetail

/**
 * @desc: 双屏展示接口的失败回调
 */
internal class DualDisplayFailHandler(
    private val callback: ((isSuccess: Boolean, errMsg: String?) -> Unit)?
) : (Int, String?, Boolean) -> Unit {

    override fun invoke(rspCode: Int, errMsg: String?, isEpOrder: Boolean) {
        callback?.invoke(false, errMsg)
    }
}
