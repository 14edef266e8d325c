/*
 * Plain pair of an integer type and any data, plus a mutable extra.
 */
package com.sydavex.http.vo

/**
 * 描述: data包裹数据
 */
data class DataWrapper(
    val type: Int,
    val data: Any?,
) {
    var extra: Any? = null
}
