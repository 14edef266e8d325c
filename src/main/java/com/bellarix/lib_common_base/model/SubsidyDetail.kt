package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

// subsidy 对象
data class SubsidyDetail(
    @SerializedName("actId")
    var actId: String? = "",
    @SerializedName("actName")
    var actName: String? = "",
    @SerializedName("discountAmountFen")
    var discountAmountFen: String? = "",
    @SerializedName("discountRate")
    var discountRate: String? = "",
    @SerializedName("discountType")
    var discountType: String? = "",
    @SerializedName("subsidyBillTypes")
    var subsidyBillTypes: List<Any?>? = listOf()
) : Serializable
