/*
 * Immutable data class holding enable and red-point flags, display texts and icon URLs.
 */
package com.sydavex.foundation.ui.grid

data class LaboratoryEntranceVo(
    val enable: Boolean,
    val isRedPoint: Boolean,
    val laboratoryVersionInfo: String,
    val title: String,
    val subtitle: String,
    val iconUrl: String,
    val arrowIconUrl: String
)
