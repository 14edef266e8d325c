package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 途径点信息
 */
data class PassingAddrInfo(
    @field:SerializedName("address")
    val address: kotlin.String,             // 详细地址
    @field:SerializedName("cityId")
    val cityId: kotlin.String,                 // 城市id
    @field:SerializedName("latLon")
    val latLon: Latlon = Latlon(), // 途径点经纬度
    @field:SerializedName("name")
    val name: kotlin.String,                 // 地点名称
    @field:SerializedName("addressNo")
    val addressNo: kotlin.String,
    @field:SerializedName("passingPosition")
    val passingPosition: Boolean,      // 是否途径点
    @field:SerializedName("poiInfo")
    val poiInfo: AddrInfoPoiInfo?

) : Serializable {}
