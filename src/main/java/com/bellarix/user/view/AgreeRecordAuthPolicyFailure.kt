/*
 * A callback taking a code, a message and a flag. Every call returns without any effect.
 */
package com.bellarix.user.view

internal object AgreeRecordAuthPolicyFailure {
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(code: Int, msg: String?, flag: Boolean) {
        // intentionally blank
    }
}
