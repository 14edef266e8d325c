/*
 * Carries an order's cumulative paid, balance and refund amounts, with Gson mapping each JSON key
 * to the property of the same name.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a nullable Int with no default, so callers must handle null for any of them.
 */
data class OrderPaymentInfo(

    @SerializedName("accumulativeTotalPaidAmountFen")
    val accumulativeTotalPaidAmountFen: Int?,
    @SerializedName("orderBalance")
    val orderBalance: Int?,
    @SerializedName("accumulativeTotalRefundAmountFen")
    val accumulativeTotalRefundAmountFen: Int?,
    @SerializedName("accumulativeTotalRefundingAmountFen")
    val accumulativeTotalRefundingAmountFen: Int?,
    @SerializedName("accumulativeTotalRefundSuccessAmountFen")
    val accumulativeTotalRefundSuccessAmountFen: Int?

) : Serializable
