/*
 * Fetches ad models for the given positions, city and order source through
 * MainService.fetchAdsListUpc, with the body built by toBody under "ads.list".
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel

suspend fun OrderDetailRepository.requestAdsList(
    positionList: IntArray, city: String, orderFrom: Int,
): HttpVO<List<AdsListModel>> {
    // Only positionList, cityId and orderFrom come from the caller. deviceType is fixed to
    // "android", and every other bizParam field is sent as "".
    val param = mutableMapOf<String, Any>(
        "bizParam" to mutableMapOf<String, Any>(
            "su" to "",
            "positionList" to positionList,
            "cityId" to city,
            "deviceType" to "android",
            "wxRef" to "",
            "appVersion" to "",
            "deviceId" to "",
            "openId" to "",
            "skipAdIds" to "",
            "orderFrom" to orderFrom,
        )
    )
    return getService(MainService::class.java)
        .fetchAdsListUpc(toBody("ads.list", param))
}
