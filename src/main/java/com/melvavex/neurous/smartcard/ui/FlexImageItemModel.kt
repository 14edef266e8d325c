/*
 * Holds one row's text, image source and tracking fields, and is Serializable.
 */
package com.melvavex.neurous.smartcard.ui

import java.io.Serializable

class FlexImageItemModel : Serializable {
    var content: CharSequence? = null
    var imageUrl: String? = null
    var imageResId: Int? = null
    var sensorKey: String? = null
    var sensorId: String? = null
    var sensorValues: String? = null
}
