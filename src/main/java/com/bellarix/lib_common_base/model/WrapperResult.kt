/*
 * Wraps a typed result with a ret code and an optional message.
 */
package com.bellarix.lib_common_base.model

class WrapperResult <T> (
    val ret: Int = -1,
    val msg: String? = null,
    val data: T? = null
) {

    /**
     * Only ret 0 counts as success, so the default of -1 reads as failure.
     */
    fun isSuccess(): Boolean {
        return ret == 0
    }
}
