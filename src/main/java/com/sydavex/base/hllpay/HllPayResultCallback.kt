package com.sydavex.base.hllpay

/**
 * 收银台支付结果回调
 */
interface HllPayResultCallback {
    fun success()

    fun cancel(code: Int)

    /**
     * The cashier ended without a known result; by default this counts as not paid.
     */
    fun unknown(code: Int) {
        cancel(code)
    }
}
