/*
 * Builds the request for the trip-end ad slot and sends it through MainService under the method
 * name ads.list, returning the raw HttpVO.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel

/**
 * @desc: 行程结束页广告位上的数据
 * @param startPoiCityId 起点城市id
 * @param orderFrom 下单来源
 */
suspend fun OrderDetailRepository.fetchOrderFinishAds(
    startPoiCityId: String?,
    orderFrom: Int,
): HttpVO<List<AdsListModel>> {
    // Only position 50 is requested, and OrderFinishAdsSuccessHandler picks the entry with that
    // same position, so the two values must change together. A null city id goes into the map as
    // null.
    val bizParam = mutableMapOf<String, Any?>(
        "positionList" to listOf(50),
        "cityId" to startPoiCityId,
        "deviceType" to "android",
        "orderFrom" to orderFrom
    )
    return getService(MainService::class.java)
        .fetchAdsList(
            toBody(
                "ads.list",
                mutableMapOf<String, Any?>("bizParam" to bizParam)
            )
        )
}
