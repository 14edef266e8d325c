package com.bellarix.user.view

internal object AgreeRecordAuthPolicyNoOp2 {
    /**
     * Accepts any value, including null, and does nothing.
     */
    operator fun invoke(@Suppress("UNUSED_PARAMETER") obj: Any?) {
        // intentionally blank
    }
}
