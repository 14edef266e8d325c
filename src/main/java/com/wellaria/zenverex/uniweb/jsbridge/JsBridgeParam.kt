package com.wellaria.zenverex.uniweb.jsbridge

/**
 * Pairs a string value with an isRaw flag, which defaults to false.
 */
data class JsBridgeParam(
    val value: String,
    val isRaw: Boolean = false
)
