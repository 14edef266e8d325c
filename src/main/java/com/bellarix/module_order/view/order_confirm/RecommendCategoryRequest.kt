/*
 * Builds the category recommendation request through the repository's toBody and MainService, and
 * returns the raw HttpVO for the caller to unwrap and route to the success or failure handler.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.RecommendCateItemVo
import com.bellarix.lib_common_base.model.RecommendCategoryModel
import com.bellarix.module_order.data.service.MainService

internal suspend fun recommendCategoryRequest(
    originalThis: OrderConfirmRepository,
    priceCalcId: String?,
    selectedCateList: List<RecommendCateItemVo>?
): HttpVO<RecommendCategoryModel> {
    // Both values may be null and go into the map unchanged under these keys.
    val param = mutableMapOf<String, Any?>(
        "priceCalcId" to priceCalcId,
        "categoryOrderList" to selectedCateList
    )
    val requestBody = originalThis.toBody("user.create.order.recommend.category", param)
    return originalThis.getService(MainService::class.java).fetchRecommendCategory(requestBody)
}
