/*
 * Gson-mapped, Serializable discount summary holding a nullable total discount amount and a
 * nullable list of Discount entries.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderDiscountInfo(
    @SerializedName("totalRealDiscountAmount")
    val totalRealDiscountAmount: Int?,
    @SerializedName("discountList")
    val discountList: List<Discount>?
) : Serializable
