/*
 * Holds the settings for one arc line between two coordinates: the two end points, the arc ratio,
 * a padding rect, line width and colour, an order id and a traffic flag. toString prints all of
 * them except the width and colour.
 */
package com.bellelor.map.kmp.airline.model

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPRect

class KMPAirlineOptions {

    var orderId: String = ""

    var arcRatio: Double = 0.3

    var fromLocation: KMPLatLng? = null

    var endLocation: KMPLatLng? = null

    var padding: KMPRect? = null

    var lineWidth: Double = 5.0

    var lineColor: String = ""

    var isTrafficLine :Boolean = false

    override fun toString(): String {
        return "KMPAirlineOptions:padding:" + padding + ", orderId:" +orderId + ", arcRatio:" + arcRatio +
                "fromLocation:" + fromLocation + ", endLocation:" +endLocation+ ", isTrafficLine:" + isTrafficLine
    }
}
