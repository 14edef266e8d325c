/*
 * Recommendation payload mapped by Gson names: a price amount and its text, popup type, title and
 * description, and a nullable list of recommended category items, plus a check that turns the
 * integer popup flag into a boolean.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 根据产品子类中的数据，推荐更优惠的跨产品
 */
data class RecommendCategoryModel(
    @SerializedName("needPopUpRecommendCate")
    val needPopUpRecommendCate: Int? = 0,
    @SerializedName("priceAmount")
    val priceAmount: Int? = 0,
    @SerializedName("priceAmountDesc")
    val priceAmountDesc: String? = "",
    @SerializedName("popUpType")
    val popUpType: Int? = 0,
    @SerializedName("pricePopUpTitle")
    val pricePopUpTitle: String? = "",
    @SerializedName("pricePopUpDesc")
    val pricePopUpDesc: String?="",
    @SerializedName("recommendCateList")
    val recommendCateList: List<RecommendCateItemVo>? = null
) : Serializable {

    /**
     * 是否需要弹窗
     */
    fun isNeedPopUpRecommendCate(): Boolean {
        // Only 1 means a popup is needed; null, 0 or any other value gives false.
        return needPopUpRecommendCate != null && needPopUpRecommendCate == 1
    }

}
