/*
 * Extends OrderDetailRepository with a suspend fetch of rating tags, so it must run inside a
 * coroutine. The isEpOrder flag picks fetchRatingTagsEus or fetchRatingTags on MainService, and
 * both calls receive the same method body.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.module_order.data.service.MainService

internal suspend fun OrderDetailRepository.fetchRatingTagsFor(isEpOrder: Boolean): HttpVO<RatingTagsModel> {
    return if (isEpOrder) {
        getService(MainService::class.java).fetchRatingTagsEus(
            toBody("user.order.rating.tags.new")
        )
    } else {
        getService(MainService::class.java).fetchRatingTags(
            toBody("user.order.rating.tags.new")
        )
    }
}
