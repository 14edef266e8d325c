/*
 * Coupon data for a completed order, with money held in fen; two helpers turn the stored rate and
 * amount into display strings.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.trimTrailingZeros
import java.io.Serializable
import java.math.BigDecimal

data class CompleteOrderCoupon(
    //优惠券id
    @SerializedName("couponId")
    var couponId: Long?,// 优惠券id
    @SerializedName("discountType")
    var discountType: Int?,

    //折扣率：7 代表70%折扣
    @SerializedName("discountRate")
    var discountRate: Int?,

    //优惠券折扣金额单位:分
    @SerializedName("discountAmountFen")
    var discountAmountFen: Int?,

    @SerializedName("startTime")
    var startTime: String? = "",
    @SerializedName("endTime")
    var endTime: String? = "",
    @SerializedName("reachFen")
    var reachFen: Int?,
    @SerializedName("delayTime")
    var delayTime: Int?,
    @SerializedName("delayTimeMinute")
    var delayTimeMinute: Int?
) : Serializable {

    fun discountRate(): String {
        // Divides by ten, so 7 gives 0.7 and null gives 0.0, before the text goes to
        // trimTrailingZeros; division by ten always terminates, so the unrounded divide cannot
        // throw.
        return BigDecimal(this.discountRate ?: 0).divide(BigDecimal(10.0)).toDouble().toString().trimTrailingZeros()
    }

    /**
     * 返回折扣金额元
     */
    fun discountAmount(): String? {
        // The local copy lets the mutable property be smart-cast to non-null; a null amount stays
        // null instead of becoming zero.
        val discountAmountFen = discountAmountFen
        return if (discountAmountFen != null) fen2YuanPrice(discountAmountFen.toString())
        else null
    }
}
