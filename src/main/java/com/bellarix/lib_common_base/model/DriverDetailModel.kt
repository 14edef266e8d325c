/*
 * Gson maps a driver's profile (registration time, completed orders, picture URL, stars, story,
 * medals and person-cert fields) onto this class by serialized names. equals, hashCode and
 * toString are written out by hand over all nine fields, so Kotlin does not generate them, though
 * copy and componentN are still generated.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DriverDetailModel(
  @SerializedName("registeredTime")
  val registeredTime: String,
  @SerializedName("orderCompleted")
  val orderCompleted: String,
  @SerializedName("propImgURL")
  val propImgURL: String,
  @SerializedName("driverId")
  val driverId: Long,
  @SerializedName("medalInfoRespList")
  val medalInfoRespList: List<MedalInfo>,
  @SerializedName("stars")
  val stars: String,
  @SerializedName("driverStory")
  val driverStory: String,
  @SerializedName("driverPersonCertMsg")
  val driverPersonCertMsg: String?,
  @SerializedName("driverPersonCertNo")
  val driverPersonCertNo: String?
): Serializable {
  /**
   * Checks every constructor field in declaration order and returns false at the first mismatch,
   * which matches what a generated data-class equals would check.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DriverDetailModel) return false
    if (registeredTime != other.registeredTime) return false
    if (orderCompleted != other.orderCompleted) return false
    if (propImgURL != other.propImgURL) return false
    if (driverId != other.driverId) return false
    // List equality compares size and then each element in order with MedalInfo's own equals, so
    // the same medals in a different order are not equal.
    if (medalInfoRespList != other.medalInfoRespList) return false
    if (stars != other.stars) return false
    if (driverStory != other.driverStory) return false
    if (driverPersonCertMsg != other.driverPersonCertMsg) return false
    if (driverPersonCertNo != other.driverPersonCertNo) return false
    return true
  }

  override fun hashCode(): Int {
    // Uses the usual multiply-by-31 fold over the same nine fields equals checks, keeping the hash
    // consistent with equality.
    var result = registeredTime.hashCode()
    result = 31 * result + orderCompleted.hashCode()
    result = 31 * result + propImgURL.hashCode()
    result = 31 * result + driverId.hashCode()
    result = 31 * result + medalInfoRespList.hashCode()
    result = 31 * result + stars.hashCode()
    result = 31 * result + driverStory.hashCode()
    // The two nullable cert fields add 0 when null, so for them each step is just result * 31.
    result = 31 * result + (driverPersonCertMsg?.hashCode() ?: 0)
    result = 31 * result + (driverPersonCertNo?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "DriverDetailModel(registeredTime=$registeredTime, orderCompleted=$orderCompleted, propImgURL=$propImgURL, driverId=$driverId, medalInfoRespList=$medalInfoRespList, stars=$stars, driverStory=$driverStory, driverPersonCertMsg=$driverPersonCertMsg, driverPersonCertNo=$driverPersonCertNo)"
  }
}
