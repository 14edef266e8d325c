package com.wellaria.zenverex.hllpaykit.inninterface

/**
 * Result of one cashier session started through [IPayHandler].
 */
interface IPayCallback {
    fun onPayResult(success: Boolean, code: Int, message: String?)
}
