package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 套餐数据model
 */
data class RechargeStrategyModelVo(
    @SerializedName("effectiveTimeType")
    val effectiveTimeType: String,
    @SerializedName("endEffectiveTime")
    val endEffectiveTime: String,
    @SerializedName("packageList")
    val packageList: List<Package> = listOf(),
    @SerializedName("startEffectiveTime")
    val startEffectiveTime: String,
    @SerializedName("strategyId")
    val strategyId: String,
    @SerializedName("allowAccess")
    val allowAccess: Boolean
) : Serializable
