/*
 * Callbacks through which the status adapters report option picks and link clicks.
 */
package com.bellarix.security.ui.dialog

interface Listener {
    fun onResume()
    fun onAction(action: Int, data: Map<String, Any?>)
    fun jumpLink(url: String?, title: String?, site: String?)
    fun onDismiss()
}
