/*
 * Records a selected coupon result, built from a Gson JsonObject, and derives its discount and
 * selection state.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.JsonObject

import java.io.Serializable

data class CouponResultModel(var couponId: String = "", var type: Int = 0, var discountAmount: Long = 0, var discountAmountFen: Long = 0) :
  Serializable {
  /**
   * For example, type 1 gives discountAmount, type 2 gives discountAmountFen, and any other type
   * gives 0.
   */
  fun discount(): Long = when (type) {
    1 -> discountAmount
    2 -> discountAmountFen
    else -> 0
  }

  /**
   * A blank id is neither checked nor unchecked; "0" is unchecked, and any other id is checked.
   */
  fun checked() = couponId.isNotBlank() and (couponId != "0")

  fun unchecked() = couponId.isNotBlank() and (couponId == "0")

  companion object {
    // Missing keys fall back to "0" and zeros, so a result without couponId reads as unchecked.
    fun fromJson(jsonObject: JsonObject) = CouponResultModel(
        jsonObject["couponId"]?.asString ?: "0",
        jsonObject["type"]?.asInt ?: 0,
        jsonObject["discountAmount"]?.asLong ?: 0,
        jsonObject["discountAmountFen"]?.asLong ?: 0)
  }
}
