package com.wellaria.zenverex.uniweb.jsbridge.wxpay

/**
 * Hands a WeChat pay result to the listeners the wxPay bridge set.
 */
class WxPayResultDispatcher {

    private var successListener: (() -> Unit)? = null
    private var failListener: ((String?, String?) -> Unit)? = null

    fun setOnWxPaySuccessListener(listener: (() -> Unit)?) {
        successListener = listener
    }

    fun setOnWxPayFailListener(listener: ((errorCode: String?, message: String?) -> Unit)?) {
        failListener = listener
    }

    fun dispatchSuccess() {
        successListener?.invoke()
    }

    fun dispatchFail(errorCode: String?, message: String?) {
        failListener?.invoke(errorCode, message)
    }
}
