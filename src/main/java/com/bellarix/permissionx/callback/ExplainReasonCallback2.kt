package com.bellarix.permissionx.callback

import com.permissionx.guolindev.request.ExplainScope

/**
 * Explain callback with a finish action: the caller may hold the denial back (e.g. until a
 * server replies) and call finish to end the request flow.
 */
fun interface ExplainReasonCallback2 {
    fun onExplainReason(
        scope: ExplainScope,
        deniedList: List<String>,
        beforeRequest: Boolean,
        finish: () -> Unit
    )
}
