/*
 * Holds a coupon result read by Gson and turns its integer fields into display strings.
 * discountRate() scales the rate down by ten, and discountAmount() passes the fen amount to
 * fen2YuanPrice.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.trimTrailingZeros
import java.io.Serializable
import java.math.BigDecimal

data class BestCoupon(
    @SerializedName("isHit") var isHit: Boolean = false,
    @SerializedName("isNewOrderUser") var isNewOrderUser: Boolean = false,
    @SerializedName("couponId") var couponId: Long = 0,
    @SerializedName("discountType") var discountType: Int = 0,
    @SerializedName("discountRate") var discountRate: Int = 0,
    @SerializedName("discountAmount") var discountAmount: Int = 0,
    @SerializedName("isHitCompleteOrderPopup") var isHitCompleteOrderPopup: CompleteOrderPopup?,
) : Serializable {

    /**
     * 是新客
     */
    val isNewUser get() = isNewOrderUser

    /**
     * 折扣率
     */
    fun discountRate(): String {
        // Dividing by ten always terminates, so BigDecimal.divide cannot throw here; for example,
        // 85 becomes 8.5, then "8.5", before trimTrailingZeros.
        return BigDecimal(discountRate).divide(BigDecimal(10.0)).toDouble().toString()
            .trimTrailingZeros()
    }

    /**
     * 折扣金额
     */
    fun discountAmount(): String {
        return discountAmount.fen2YuanPrice()
    }
}
