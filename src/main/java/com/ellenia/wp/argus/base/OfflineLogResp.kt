/*
 * Generic response envelope; the uploader reads only its data field.
 */
package com.ellenia.wp.argus.base

data class OfflineLogResp<T>(
    val code: Int,
    val msg: String?,
    val data: T
)
