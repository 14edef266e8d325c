/*
 * Holds label text and visibility; the defaults give an empty, hidden label.
 */
package com.bellarix.lib_common_base.model

data class RideGoldLabelState(
    val text: String = "",
    val showLabel: Boolean = false
)
