/*
 * Submits a rating: the caller's map is nested under param, not bizParam, in a user.order.rating
 * body, and isEpOrder alone picks the MainService endpoint that receives it.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService

/**
 * @desc: 上发评论
 */
suspend fun OrderDetailRepository.postOrderRating(
    isEpOrder: Boolean,
    param: Map<String, Any?>
): HttpVO<Any> {
    val service = getService(MainService::class.java)
    val body = toBody(
        "user.order.rating",
        mapOf("param" to param)
    )
    return if (isEpOrder) service.postEusAction(body) else service.postUpcUserAction(body)
}
