/*
 * A callback taking any object, possibly null. Every call returns without any effect.
 */
package com.bellarix.user.view

internal object AgreeRecordAuthPolicySuccess {
    operator fun invoke(@Suppress("UNUSED_PARAMETER") obj: Any?) {
        // intentionally blank
    }
}
