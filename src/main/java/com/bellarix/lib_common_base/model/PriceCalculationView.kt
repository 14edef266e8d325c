/*
 * Holds display text and image urls for the price estimate area, all nullable, and decides whether
 * the category banner can be shown.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * hasCategoryBanner needs both priceBackgroundImgUrl and categoryBannerMsg to be non-empty; a
 * string of only spaces still counts, unlike the isNullOrBlank check in PoiGuideModel.
 */
data class PriceCalculationView(
        @SerializedName("image")
        val image: String?,              //图片路径
        @SerializedName("headTitle")
        val headTitle: String?,          //上面标题
        @SerializedName("subTitle")
        val subTitle: String?,           //下面标题
        @SerializedName("bidText")
        val bidText: String?,            //竞价文案
        @SerializedName("recommendPriceText")
        val recommendPriceText: String?, //推荐价格文案
        @SerializedName("categoryBannerMsg")
        val categoryBannerMsg: String?,  //banner文案
        @SerializedName("priceBackgroundImgUrl")
        val priceBackgroundImgUrl: String? //banner图 底色图地址
        
        
        ) : Serializable{
        //价格banner类别
        fun hasCategoryBanner() : Boolean = !priceBackgroundImgUrl.isNullOrEmpty() && !categoryBannerMsg.isNullOrEmpty()
        }
