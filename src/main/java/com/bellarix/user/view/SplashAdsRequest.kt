/*
 * Builds the splash-ad query and sends it through the repository's MainService, returning the raw
 * HttpVO whose list SplashAdsResult filters by the same position 140.
 */
package com.bellarix.user.view

import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel

/**
 * 启动图请求母体类
 * @param city 城市id
 * @param repository 请求仓库
 */
class SplashAdsRequest(private val city: String?, private val repository: MainRepository) {
    suspend fun request(): HttpVO<List<AdsListModel>> {
        // Parameters sit under bizParam; all fields except positionList, cityId and deviceType are
        // sent as empty strings.
        val params = mutableMapOf<String,Any>(
        "bizParam" to mutableMapOf<String, Any>(
        "su" to "",
        "positionList" to 140,
        "cityId" to (city ?: ""),
        "deviceType" to "android",
        "wxRef" to "",
        "appVersion" to "",
        "deviceId" to "",
        "openId" to "",
        "skipAdIds" to ""
        )
        )
        // toBody is given the method name ads.list and the params.
        return repository.getService(MainService::class.java).fetchAdsListUpc(repository.toBody("ads.list", params))
    }
}
