package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 计算补贴价格
 */
data class CalculationDiscountsAmountModel(
    /**
     * 订单优惠金额
     */
    @SerializedName("orderDiscountsAmount")
    val orderDiscountsAmount: String?,
    /**
     * 累计补贴金额
     */
    @SerializedName("orderTotalDiscountsAmount")
    val orderTotalDiscountsAmount: String?,
    /**
     * 补贴标题
     */
    @SerializedName("discountsTitle")
    val discountsTitle: String?,
    /**
     *     "shareLinkUrl": "赏金相关的分享链接"，
     */
    @SerializedName("shareLinkUrl")
    val shareLinkUrl: String?,
    /**
     *     "shareTitle": "赏金相关的分享文本"，
     */
    @SerializedName("shareTitle")
    val shareTitle: String?,
    /**
     *     "imgUrl": "赏金相关的分享图片"，
     */
    @SerializedName("imgUrl")
    val imgUrl: String?,
    /**
     *     "orderShareTitle": "订单评价页-分享文本"，
     */
    @SerializedName("orderShareTitle")
    val orderShareTitle: String?
):Serializable
