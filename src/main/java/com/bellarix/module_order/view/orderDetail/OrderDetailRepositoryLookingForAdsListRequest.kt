/*
 * Repository extension that builds the ads.list request body and fetches the ad list from
 * MainService. Every field goes inside a nested bizParam map. The positions, city id and order
 * source come from the caller, and most other fields are sent as empty strings.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel
import kotlin.jvm.internal.Ref

internal suspend fun OrderDetailRepository.lookingForAdsListRequest(
    position: IntArray,
    city: Ref.ObjectRef<String>,
    orderFrom: Int
): HttpVO<List<AdsListModel>> {
    val params = mutableMapOf<String, Any>(
        "bizParam" to mutableMapOf<String, Any>(
            "su" to "",
            "positionList" to position,
            "cityId" to city.element!!,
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
        .fetchAdsListUpc(body = toBody("ads.list", params))
}
