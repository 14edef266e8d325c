/*
 * Builds the ads.list request for the given positions and city, sends it through the repository's
 * MainService, and returns the raw HttpVO unchecked.
 */
package com.bellarix.user.view

import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel

@Suppress("INAPPLICABLE_JVM_NAME")
@JvmName("requestAdsList")
internal suspend fun requestAdsList(
    position: IntArray,
    city: String?,
    repository: MainRepository
): HttpVO<List<AdsListModel>> {
    // A null city is sent as an empty cityId. Every other field except positionList and deviceType
    // is sent blank.
    val bizParams = mutableMapOf(
        "bizParam" to mutableMapOf(
            "su" to "",
            "positionList" to position,
            "cityId" to (city ?: ""),
            "deviceType" to "android",
            "wxRef" to "",
            "appVersion" to "",
            "deviceId" to "",
            "openId" to "",
            "skipAdIds" to "",
        ),
    )
    return repository.getService(MainService::class.java).fetchAdsListUpc(
        repository.toBody(
            "ads.list",
            bizParams
        )
    )
}
