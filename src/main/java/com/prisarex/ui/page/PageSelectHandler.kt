package com.prisarex.ui.page

/**
 * Told the index of the page the pager shows after a swipe or a move.
 */
fun interface PageSelectHandler {
    fun onSelected(index: Int)
}
