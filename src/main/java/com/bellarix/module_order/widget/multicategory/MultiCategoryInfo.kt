package com.bellarix.module_order.widget.multicategory

import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.getPriceDisplayText

data class MultiCategoryInfo(
    var priceInfo: MCPriceInfo,
    var couponInfo: CouponResultModel,
    var scrollToStr: String = "",
    var checked: Boolean = false,
    var userBidChecked: Boolean = false,
    var userBidPrice: Long? = null,
    var isIndependent: Int? =null, //是否独立车型
    var subCategoryInfos:MutableList<MultiCategoryInfo>?=null
){

    /**
     * A banner needs both the background image URL and the message; either one null or empty means
     * no banner.
     */
    fun hasCategoryBanner(): Boolean {
        return !priceInfo.priceBackgroundImgUrl.isNullOrEmpty()
                && !priceInfo.categoryBannerMsg.isNullOrEmpty()
    }

    /**
     * With sub-categories, only exactly one checked child shows its own price; none or several
     * checked give the fixed "预估" text. Null or empty children use this entry's price.
     */
    fun getPriceTextDesc(cityId: Int?, isDowngrade: Boolean = false): String {
        return when {
            subCategoryInfos == null -> getPriceDisplayText(priceInfo, cityId, isDowngrade)
            subCategoryInfos!!.isEmpty() -> getPriceDisplayText(priceInfo, cityId, isDowngrade)
            else -> subCategoryInfos!!.filter { it.checked }.let { list ->
                if (list.size == 1) getPriceDisplayText(list.first().priceInfo, cityId, isDowngrade)
                else "预估"
            }
        }
    }

}
