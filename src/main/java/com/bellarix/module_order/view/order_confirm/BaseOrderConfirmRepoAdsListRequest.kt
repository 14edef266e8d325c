/*
 * Requests ads for a city and a set of positions: the arguments and fixed device fields go into a
 * nested bizParam map, which is sent as the ads.list action through MainService.fetchAdsList.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel

internal suspend fun BaseOrderConfirmRepo.adsList(city: String, position: IntArray) : HttpVO<List<AdsListModel>> {
    val params = mutableMapOf<String, Any>()
    val bizParams = mutableMapOf<String, Any>()
    bizParams["su"] = ""
    // All positions travel in one call as a single array value.
    bizParams["positionList"] = position
    bizParams["cityId"] = city
    bizParams["deviceType"] = "android"
    bizParams["wxRef"] = ""
    bizParams["appVersion"] = ""
    bizParams["deviceId"] = ""
    bizParams["openId"] = ""
    bizParams["skipAdIds"] = ""
    params["bizParam"] = bizParams
    return getService(MainService::class.java).fetchAdsList(toBody("ads.list", params))
}
