/*
 * Holds a bill summary that Gson decodes from JSON. The @SerializedName keys mix camelCase totals
 * with snake_case keys for the item lists and the discount detail. Because the class implements
 * Serializable, the object can be passed through Java serialization as one value.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The twelve non-null totals are declared as Strings rather than numbers, so callers must parse
 * them before doing arithmetic; only cancelFee arrives as a number. Gson fills fields without
 * running Kotlin's null checks, so a key missing from the JSON can still leave a non-null field
 * null at runtime.
 */
data class BillDetail(
    @SerializedName("totalDiscountPriceFen")
    val totalDiscountPriceFen: String,
    @SerializedName("totalPaidPriceFen")
    val totalPaidPriceFen: String,
    @SerializedName("totalPaidedPriceFen")
    val totalPaidedPriceFen: String,
    @SerializedName("totalRealPaidedPriceFen")
    val totalRealPaidedPriceFen: String,
    @SerializedName("totalPrePaidFen")
    val totalPrePaidFen: String,
    @SerializedName("totalPrePriceFen")
    val totalPrePriceFen: String,
    @SerializedName("totalPriceFen")
    val totalPriceFen: String,
    @SerializedName("totalRearPriceFen")
    val totalRearPriceFen: String,
    @SerializedName("totalRefundedPriceFen")
    val totalRefundedPriceFen: String,
    @SerializedName("totalRefundingPriceFen")
    val totalRefundingPriceFen: String,
    @SerializedName("totalUnpaidPriceFen")
    val totalUnpaidPriceFen: String,
    @SerializedName("totalPriceFenWithoutRefund")
    val totalPriceFenWithoutRefund: String,
    @SerializedName("user_pre_bill_items")
    val userPreBillItems: List<UserBillItem>?,
    @SerializedName("user_rear_bill_items")
    val userRearBillItems: List<UserBillItem>?,
    @SerializedName("user_discount_detail")
    val userDiscountDetailResp: UserDiscountDetailResp?,
    @SerializedName("cancelFee")
    val cancelFee: Long?,
    @SerializedName("totalPriceFenWithoutRefundAddDynamic")
    val totalPriceFenWithoutRefundAddDynamic: String?
): Serializable
