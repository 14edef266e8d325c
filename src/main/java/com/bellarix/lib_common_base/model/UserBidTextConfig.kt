/*
 * Bundles a PriceCalculationView, a BidView and a nullable coupon flag; Gson reads the flag,
 * isUseCoupon, from the JSON key useCoupon.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserBidTextConfig(
        @SerializedName("priceCalculationView")
        val priceCalculationView: PriceCalculationView?,
        @SerializedName("bidView")
        val bidView: BidView?,
        @SerializedName("useCoupon")
        val isUseCoupon: Boolean?) : Serializable
