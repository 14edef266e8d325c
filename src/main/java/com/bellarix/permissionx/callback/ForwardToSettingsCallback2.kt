package com.bellarix.permissionx.callback

import com.permissionx.guolindev.request.ForwardScope

/**
 * Forward-to-settings callback with a finish action; retryRequest is false on the first call and
 * true afterwards.
 */
fun interface ForwardToSettingsCallback2 {
    fun onForwardToSettings(
        scope: ForwardScope,
        deniedList: List<String>,
        retryRequest: Boolean,
        finish: () -> Unit
    )
}
