/*
 * Wraps an optional ConveyInfo that stays null when it is not supplied.
 */
package com.bellarix.lib_common_base.model

data class CarpoolConveyModel(
    val conveyInfo: ConveyInfo? = null
)
