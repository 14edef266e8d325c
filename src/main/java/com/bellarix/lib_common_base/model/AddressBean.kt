package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * <p>
 * 地址的主对象
 * </p>
 */
data class AddressBean(
    @SerializedName("addr_source") val addrSource : String,
    @SerializedName("address") val address : String,
    @SerializedName("city_id") val cityId : String,
    @SerializedName("city_name") val cityName : String,
    @SerializedName("district") val district : String,
    @SerializedName("name") val name : String
): Serializable
