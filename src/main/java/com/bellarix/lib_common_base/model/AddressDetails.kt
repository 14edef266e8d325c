/*
 * Mutable, Serializable address holder whose fields default to empty strings, a fresh
 * AddressLatLon, and cityId "0".
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

/**
 * <p>
 * 地址信息类
 * </p>
 */
class AddressDetails:Serializable {
    var name: String = ""

    var address: String = ""

    var latLon: AddressLatLon? = AddressLatLon()

    var cityId: String = "0"
}
