package com.prisarex.ui.compound

/**
 * A brick component drawn checked or unchecked (a tab draws its selected look).
 */
interface CompoundComponent {
    fun updateChecked(checked: Boolean)
}
