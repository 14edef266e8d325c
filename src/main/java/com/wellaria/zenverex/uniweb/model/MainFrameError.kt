package com.wellaria.zenverex.uniweb.model

/**
 * A main-frame load error of the page at url.
 */
data class MainFrameError(
    val url: String?,
    val errorCode: Int,
    val description: String?
)
