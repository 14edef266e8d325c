/*
 * Gson maps a driver's reported location (id, latitude, longitude, timestamp) onto this class,
 * with every field held as a nullable, mutable string.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The defaults make every field an empty string when a value is not given. lat and lon compare as
 * text, so "30.10" and "30.1" are not equal.
 */
data class DriverFindLocationModel(
  @SerializedName("driverId")
  var driverId: String? = "",
  @SerializedName("lat")
  var lat: String? = "",
  @SerializedName("lon")
  var lon: String? = "",
  @SerializedName("locTs")
  var locTs: String? = ""
): Serializable {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DriverFindLocationModel) return false
    if (driverId != other.driverId) return false
    if (lat != other.lat) return false
    if (lon != other.lon) return false
    if (locTs != other.locTs) return false
    return true
  }

  override fun hashCode(): Int {
    // A null field adds 0. Because the fields are vars, reassigning one changes the hash of an
    // object already stored as a hash key.
    var result = driverId?.hashCode() ?: 0
    result = 31 * result + (lat?.hashCode() ?: 0)
    result = 31 * result + (lon?.hashCode() ?: 0)
    result = 31 * result + (locTs?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "DriverFindLocationModel(driverId=$driverId, lat=$lat, lon=$lon, locTs=$locTs)"
  }
}
