/*
 * Holds a Gson-parsed ad list and its position fields, plus order-source, city and user context.
 */
package com.bellarix.module_order.model

import com.google.gson.annotations.SerializedName
import com.sydavex.base.constant.enums.OrderFrom

data class AdsListModel(
    @SerializedName("adsList")
    val adsList: List<Ads> = listOf(),
    @SerializedName("adsPosition")
    val adsPosition: String = "",
    @SerializedName("uApiPosition")
    val uApiPosition: Int = 0,
    var orderFrom: OrderFrom ?= null,
    var cityId: String ?= null,
    var userId: Long ?= null
)
