/*
 * Holds a non-null latitude and longitude pair for an end point.
 */
package com.bellarix.lib_common_base.model

data class End(
    val lat: Double,
    val lng: Double
)
