/*
 * Holds payment fields and a list of category orders as Gson maps them from the JSON keys named in
 * each annotation. Every field is nullable, so an absent key yields null rather than an error, and
 * callers must check values such as needPay, a Boolean, and showCashier, a String, before use. The
 * nested order type also implements Serializable, which Java serialization of this object needs
 * for its list.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ApplyAddCategoryModel(
    @SerializedName("payToken")
    val payToken: String?,
    @SerializedName("needPay")
    val needPay: Boolean?,
    @SerializedName("cashierUrl")
    val cashierUrl: String?,
    @SerializedName("showCashier")
    val showCashier: String?,
    @SerializedName("cashierSkinCode")
    val cashierSkinCode: String?,
    @SerializedName("categoryOrderList")
    val categoryOrderList: List<CategoryOrder>?,
    @SerializedName("applyEditNo")
    val applyEditNo: String?,
) : Serializable {
    /**
     * One entry of categoryOrderList; nothing here defaults or validates its fields.
     */
    data class CategoryOrder(
        @SerializedName("orderUuid")
        val orderUuid: String?,
        @SerializedName("orderFrom")
        val orderFrom: Int?,
        @SerializedName("orderSubType")
        val orderSubType: String?,
        @SerializedName("isIndependent")
        val isIndependent: Int?,
        @SerializedName("vehicleType")
        val vehicleType: String?,
        @SerializedName("fulfillmentPlatform")
        val fulfillmentPlatform: String?,
        @SerializedName("lineOfBusiness")
        val lineOfBusiness: String?,
        @SerializedName("typeOfBusiness")
        val typeOfBusiness: String?,
        @SerializedName("orderChannel")
        val orderChannel: String?,
        @SerializedName("productType")
        val productType: String?,
    ) : Serializable
}
