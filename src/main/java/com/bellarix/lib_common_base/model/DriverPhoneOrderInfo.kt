/*
 * Carries a driver's order details read by Gson: virtual-phone binding state, address lists and
 * business labels; the passing fields feed isPassingOrderWithAddress.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * virtualPhoneBindCount and isHasVirtualPhone are non-null and have no defaults, so direct
 * construction must supply them; the other fields may be null.
 */
data class DriverPhoneOrderInfo(
    @SerializedName("virtualPhoneBindCount")
    val virtualPhoneBindCount: Int,
    @SerializedName("isHasVirtualPhone")
    val isHasVirtualPhone: Boolean,
    @SerializedName("addressDetails")
    val addressDetails: List<AddressDetails>?,
    @SerializedName("productTypeName")
    val productTypeName: String?,
    @SerializedName("orderTimeText")
    val orderTimeText: String?,
    @SerializedName("lineOfBusinessName")
    val lineOfBusinessName: String?,
    @SerializedName("callCscUrl")
    val callCscUrl: String?,
    @SerializedName("passingPositionOrder")
    val passingPositionOrder: Boolean?,
    @SerializedName("passingAddrInfo")
    val passingAddrInfo: List<AddressDetails>?,
) : Serializable
