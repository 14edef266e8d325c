package com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.Info

/**
 * One text row of the painted eggshell (web debug) dialog.
 */
data class OfflineItem(val text: String)
