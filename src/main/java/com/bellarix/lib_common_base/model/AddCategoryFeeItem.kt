/*
 * Describes one fee line decoded by Gson, holding its type code, amount, text and coupon, plus
 * nested detail and extension objects, which must also be Serializable for this item to serialize.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCategoryFeeItem(
    @SerializedName("type")
    val type: Int?,// 类别
    @SerializedName("fee")
    val fee: Long?,// 金额
    @SerializedName("exceedDesc")
    val exceedDesc: String?,// 文案
    @SerializedName("couponId")
    val couponId: String?,// 券id
    @SerializedName("name")
    val name: String?,// 类别名称
    @SerializedName("details")
    val details: List<AddCategoryFeeItemDetails>?,
    @SerializedName("feeItemExtend")
    val feeItemExtend: AddCategoryFeeItemExtend?
) : Serializable
