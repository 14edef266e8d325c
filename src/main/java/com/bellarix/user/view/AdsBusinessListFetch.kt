/*
 * Builds one ads-list request for the given position ids, city and order source and sends it
 * through the repository's MainService as a suspend call. The request map holds a single
 * "bizParam" entry. The repository's toBody wraps that map with the "ads.list" label, and the
 * HttpVO result is returned unchanged.
 */
package com.bellarix.user.view

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel

internal class AdsBusinessListFetch(
    private val position: IntArray,
    private val city: String,
    private val orderFrom: OrderFrom,
    private val repository: MainRepository
) {

    /**
     * This must be called from a coroutine. Each call builds a fresh map, so separate calls share
     * no request state.
     */
    suspend operator fun invoke(): HttpVO<List<AdsListModel>> {
        val requestMap = mutableMapOf(
            "bizParam" to mutableMapOf(
                "su" to "",
                "positionList" to position,
                "cityId" to city,
                "deviceType" to "android",
                "wxRef" to "",
                "appVersion" to "",
                "deviceId" to "",
                "openId" to "",
                "skipAdIds" to "",
                "orderFrom" to orderFrom.type
            )
        )
        // There is no try or catch here, so any exception from the service call reaches the
        // caller.
        return repository.getService(MainService::class.java)
            .fetchAdsListUpc(repository.toBody("ads.list", requestMap))
    }
}
