package com.sydavex.http.vo

/**
 * The server's envelope {ret, msg, data}; ret 0 means success.
 */
open class HttpVO<T> {
    var ret: Int = 0
    var msg: String? = null
    var data: T? = null
}

/**
 * False for a null receiver; otherwise needs ret 0 and non-null data.
 */
fun <T> HttpVO<T>?.isSuccessWithData(): Boolean {
    return if (this == null) false else ret == 0 && data != null
}

fun <T> HttpVO<T>?.isRetOk(): Boolean {
    return if (this == null) false else ret == 0
}
