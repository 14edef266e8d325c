/*
 * Pairs the coupon and discount lists of a JSON response; either is null when its key is absent.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserDiscountDetailResp(
    @SerializedName("order_coupon_items")
    val orderCouponRespList: List<CouponModel>?,
    @SerializedName("order_discount_items")
    val orderDiscountRespList: List<DiscountModel>?
):Serializable
