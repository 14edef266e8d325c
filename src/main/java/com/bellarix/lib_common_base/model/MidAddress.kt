/*
 * Immutable value that pairs a coordinate (lat and lng) with a name, and its equality compares all
 * three fields.
 */
package com.bellarix.lib_common_base.model

data class MidAddress(
    val lat: Double,
    val lng: Double,
    val name: String
)
