package com.wellaria.zenverex.uniweb.model

/**
 * Load state of the page in the main frame.
 */
sealed class PageLoadState {
    object Idle : PageLoadState()
    data class Loading(val url: String) : PageLoadState()
    data class Success(val url: String) : PageLoadState()
}
