/*
 * Carries an order's fee breakdown, read by Gson from the named JSON keys; every property is
 * nullable, so a missing key leaves null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of an instance also needs any non-null nested info object to be Serializable.
 */
data class OrderFeeDetailInfo(
    @SerializedName("orderBillInfo") val orderBillInfo: OrderBillInfo?,
    @SerializedName("orderDiscountInfo") val orderDiscountInfo: OrderDiscountInfo?,
    @SerializedName("orderPaymentInfo") val orderPaymentInfo: OrderPaymentInfo?,
    @SerializedName("totalPerquisiteFen") val totalPerquisiteFen: Int?,
    @SerializedName("cancelFee") val cancelFee: Long?
) : Serializable
