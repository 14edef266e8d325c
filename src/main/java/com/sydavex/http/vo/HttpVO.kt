package com.sydavex.http.vo

/**
 * False for a null receiver; otherwise needs ret 0 and non-null data.
 */
fun <T> HttpVO<T>?.isSuccessWithData(): Boolean {
    return if (this == null) false else ret == 0 && data != null
}

fun <T> HttpVO<T>?.isRetOk(): Boolean {
    return if (this == null) false else ret == 0
}
