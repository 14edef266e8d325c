/*
 * Status payload holding a code (default -1) and an optional message.
 */
package com.sydavex.http.vo

data class StatusDataVo(
    var code: Int = -1,
    var message: String?,
)
