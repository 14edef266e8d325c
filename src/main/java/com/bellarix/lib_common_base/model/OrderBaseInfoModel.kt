/*
 * Holds an order's basic fields as read from JSON by Gson, with each key bound through
 * @SerializedName. It is marked Serializable so an instance can be written out with Java
 * serialization. Every property is nullable, so readers must handle absent values.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only orderFrom and epId are var. The other properties are fixed after construction, and Kotlin
 * callers may omit orderFrom, epId and the last two properties, which have defaults.
 */
data class OrderBaseInfoModel(
    @SerializedName("createTime") val createTime: Long?,
    @SerializedName("driverAmountFen") val driverAmountFen: Int?,
    @SerializedName("driverId") val driverId: Long?,
    @SerializedName("orderDatetime") val orderDatetime: Long?,
    @SerializedName("orderStatus") val orderStatus: Int?,
    @SerializedName("orderUuid") val orderUuid: String?,
    @SerializedName("userId") val userId: Long?,
    @SerializedName("orderFrom") var orderFrom:Int? = 0,
    @SerializedName("epId") var epId:String? = "",
    @SerializedName("isMultiCategory") val isMultiCategory: Boolean?,
    @SerializedName("waitingPickUpPageStyleType") val waitingPickUpPageStyleType: String? = null,
    @SerializedName("requestBasicNo") val requestBasicNo: String? = null,
) : Serializable
