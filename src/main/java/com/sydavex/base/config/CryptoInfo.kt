/*
 * Plain holder of direct, path and headers values, each empty by default.
 */
package com.sydavex.base.config

data class CryptoInfo(
    var direct: String? = "",
    var path: String? = "",
    var headers: List<String>? = listOf()
)
