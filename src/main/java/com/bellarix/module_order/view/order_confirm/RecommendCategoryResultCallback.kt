/*
 * Handles the recommend-category prompt result. When a match is chosen, it checks the recommended
 * categories and passes agreement interception type "3" before confirming. Otherwise it confirms
 * the order directly.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderFrom
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmRecommendCallback

class RecommendCategoryResultCallback(private val activity: NewOrderConfirmActivity) :
    OrderConfirmRecommendCallback {
    override fun onResult(chooseMatchCategory: Boolean) {
        if (chooseMatchCategory) {
            activity.categoryViewManager
                .checkRecommendCategory(activity.mVM.recommendCategory.value?.recommendCateList)

            // 是否选择了拼车品类
            var isOnlyChooseRideShareCategory = false
            // The flag ends true if any checked category parses to a ride-share order;
            // return@forEach skips only the rest of this item, not the loop.
            activity.categoryViewManager.checkedMultiCategoryInfo.forEach {
                // A missing or non-numeric orderFrom gives null, which is passed on to
                // isRideShareOrder as is.
                val orderFromType = it.priceInfo.orderFrom?.toIntOrNull()
                val orderFrom = orderFromType?.let { type -> OrderFrom.parseType(type) }
                if (OrderFrom.isRideShareOrder(orderFrom)) {
                    isOnlyChooseRideShareCategory = true
                    return@forEach
                }
            }
            activity.agreementStrategy?.agreementIntercept(
                "3", isOnlyChooseRideShareCategory
            ) {
                activity.confirmOrder()
            }
        } else {
            // Without a matching category, confirming skips the agreement interception.
            activity.confirmOrder()
        }
    }
}
