package com.bellarix.lib_common_base.model

import java.io.Serializable

/**
 * Coordinates of an AddressDetails entry; 0 until the server sends them.
 */
class AddressLatLon : Serializable {
    var lat: Double = 0.0

    var lon: Double = 0.0
}
