/*
 * Gson-mapped Serializable fee item for an add-category option; every field, including the list
 * entries in details and feeItemExtend, may be null, so readers must null-check.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCategoryOptionFeeItemV2(
    @SerializedName("type")
    val type: Int?,
    @SerializedName("fee")
    val fee: Long?,
    @SerializedName("exceedDesc")
    val exceedDesc: String?,
    @SerializedName("couponId")
    val couponId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("details")
    val details: List<AddCategoryFeeItemDetailsV2?>?,
    @SerializedName("feeItemExtend")
    val feeItemExtend: List<AddCategoryFeeItemExtendV2?>?
) : Serializable
