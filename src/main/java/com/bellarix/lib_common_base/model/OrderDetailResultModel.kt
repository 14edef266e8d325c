/*
 * Gson-mapped, Serializable snapshot of one order's details, where snake_case JSON keys map onto
 * camelCase properties and every property is a nullable var.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only abCreateTime and requestBasicNo default to an empty string, so Gson cannot use a no-arg
 * constructor here; it then skips those defaults, and keys missing from the JSON stay null.
 */
data class OrderDetailResultModel(
    @SerializedName("ab_create_time")
    var abCreateTime: String? = "",
    @SerializedName("address")
    var address: List<AddressBean>?,
    @SerializedName("amount_fen")
    var amountFen: Long?,  //订单金额
    @SerializedName("base_price_fen")
    var basePriceFen: Long?,
    @SerializedName("cargo_insurance_card")
    var cargoInsuranceCard: String?,  //货运保险卡号
    @SerializedName("city_id")
    var cityId: String?,
    @SerializedName("client_type")
    var clientType: Int?,
    @SerializedName("create_time")
    var createTime: String?, //下单时间
    @SerializedName("distance")
    var distance: Long?,
    @SerializedName("driver_id")
    var driverId: Long?,
    @SerializedName("driver_id_history")
    var driverIdHistory: Long?,
    @SerializedName("order_id")
    var orderId: String?,
    @SerializedName("order_status")
    var orderStatus: String?,
    @SerializedName("requestBasicNo")
    var requestBasicNo: String? = ""
) : Serializable
