/*
 * Holds a latitude and longitude pair as two Double values.
 */
package com.bellarix.lib_common_base.model

data class Start(
    val lat: Double,
    val lng: Double
)
