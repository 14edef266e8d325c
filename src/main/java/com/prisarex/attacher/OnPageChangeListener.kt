package com.prisarex.attacher

/**
 * Registered by a page brick: moves the pager to the given page.
 */
interface OnPageChangeListener {
    fun onChange(index: Int)
}
