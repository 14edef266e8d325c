/*
 * Gson maps a driver's consult/bargain offer for an order onto this class through its serialized
 * names, and two getters turn the start and invalid times from strings into Longs. The custom
 * equals and hashCode compare only eight of the twelve fields, and Kotlin then skips its own
 * generated versions for this data class.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import com.sydavex.util.parseLongOrZero
import java.io.Serializable
import java.util.Objects

/**
 * orderId, bargainUserNeedPayFen, nameXing and distance are left out of equals and hashCode, so
 * two offers that differ only in these count as equal.
 */
data class DriverConsultVOList(
  @SerializedName("orderId") val orderId: Long?,
  @SerializedName("orderUuid") val orderUuid: String?,
  @SerializedName("driverId") val driverId: Long?,
  @SerializedName("consultId") val consultId: String?,
  @SerializedName("showType") val showType: Int?,
  @SerializedName("bargainUserNeedPayFen") val bargainUserNeedPayFen: Int?,
  @SerializedName("nameXing") val nameXing: String?,
  @SerializedName("markupFen") val markupFen: Int?,
  @SerializedName("distance") val distance: String,
  @SerializedName("eda") val eda: Int?,
  @SerializedName("bargainStartAt") val bargainStartAt : String?,
  @SerializedName("bargainInvalidAt") val bargainInvalidAt : String?
): Serializable {

  /**
   * Worked out on each read rather than stored: a null string gives 0 without calling
   * parseLongOrZero, and any other string is handed to it.
   */
  val bargainStart: Long
    get() = if(bargainStartAt == null) 0L else parseLongOrZero(bargainStartAt)

  val bargainInvalid: Long
    get() = if(bargainInvalidAt == null) 0L else parseLongOrZero(bargainInvalidAt)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DriverConsultVOList) return false
    if (orderUuid != other.orderUuid) return false
    if (driverId != other.driverId) return false
    if (consultId != other.consultId) return false
    if (showType != other.showType) return false
    if (markupFen != other.markupFen) return false
    if (eda != other.eda) return false
    if (bargainStartAt != other.bargainStartAt) return false
    if (bargainInvalidAt != other.bargainInvalidAt) return false
    return true
  }

  /**
   * Objects.hash hashes exactly the eight fields equals compares, so equal objects share a hash;
   * null fields hash as 0.
   */
  override fun hashCode(): Int {
    return Objects.hash(orderUuid, driverId, consultId, showType, markupFen, eda, bargainStartAt, bargainInvalidAt)
  }

  /**
   * Unlike equals, this prints all twelve constructor fields, including the ones that equality
   * ignores.
   */
  override fun toString(): String {
    return "DriverConsultVOList(orderId=$orderId, orderUuid=$orderUuid, driverId=$driverId, consultId=$consultId, showType=$showType, bargainUserNeedPayFen=$bargainUserNeedPayFen, nameXing=$nameXing, markupFen=$markupFen, distance=$distance, eda=$eda, bargainStartAt=$bargainStartAt, bargainInvalidAt=$bargainInvalidAt)"
  }
}
