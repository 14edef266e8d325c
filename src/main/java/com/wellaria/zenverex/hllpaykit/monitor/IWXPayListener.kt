package com.wellaria.zenverex.hllpaykit.monitor

/**
 * Hears WeChat pay answers; from names the paying page.
 */
interface IWXPayListener {
    fun onPayResp(from: String?, errorCode: Int, errorMsg: String?)
}
