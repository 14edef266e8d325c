/*
 * Serializable item with text, an image URL or resource id, and sensor strings.
 */
package com.bellarix.popwindow.adapter

import java.io.Serializable

class FlexImageItemModel : Serializable {
    var content: CharSequence? = null
    var imageUrl: String? = null
    var imageResId: Int? = null
    var sensorId: String? = null
    var sensorKey: String? = null
    var sensorValues: String? = null
}
