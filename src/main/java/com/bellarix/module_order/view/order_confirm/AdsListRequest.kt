/*
 * Builds the ad-list request for the given positions and city, and sends it through the main
 * service under the action name "ads.list".
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel

internal suspend fun OrderConfirmRepository.fetchAdsList(
    positions: IntArray,
    city: String,
    orderFrom: OrderFrom,
): HttpVO<List<AdsListModel>> {
    // All fields sit in a nested bizParam map, and linked maps keep them in insertion order. Only
    // positions, city and orderFrom vary; orderFrom is sent as its type.
    val content = linkedMapOf<String, Any>(
        "bizParam" to linkedMapOf(
            "su" to "",
            "positionList" to positions,
            "cityId" to city,
            "deviceType" to "android",
            "wxRef" to "",
            "appVersion" to "",
            "deviceId" to "",
            "openId" to "",
            "skipAdIds" to "",
            "orderFrom" to orderFrom.type,
        ),
    )
    return getService(MainService::class.java).fetchAdsListUpc(toBody("ads.list", content))
}
