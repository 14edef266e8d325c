/*
 * Serializable latitude/longitude pair with mutable fields and value-based equality.
 */
package com.sydavex.lbs

import java.io.Serializable

data class XlLatLng(var lat: Double, var lng: Double) : Serializable
