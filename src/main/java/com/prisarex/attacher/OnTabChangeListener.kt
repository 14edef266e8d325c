package com.prisarex.attacher

/**
 * Registered by a tab brick: selects the tab at the given position.
 */
interface OnTabChangeListener {
    fun onChange(position: Int)
}
