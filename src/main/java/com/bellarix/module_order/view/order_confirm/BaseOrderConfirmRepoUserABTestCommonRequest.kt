/*
 * Builds the body for the common ab-test query and sends it through MainService, suspending until
 * the call returns.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.AbTestCommonModel
import com.bellarix.module_order.data.service.MainService

/**
 * @Description: BaseOrderConfirmRepo.userABTestCommon 的请求, 查询 ads_trace_layer 实验
 */
suspend fun BaseOrderConfirmRepo.userABTestCommonRequest (userId: Long?, cityId: Int): HttpVO<AbTestCommonModel> {
    val abList = mutableMapOf<String, Any>()
    val obj = mutableMapOf<String, Any?>()
    obj["abTestName"] = "ads_trace_layer"
    obj["signId"] = userId
    obj["cityId"] = cityId
    // A single experiment entry goes into a list under abList. obj allows Any? because signId is
    // null whenever userId is null.
    abList["abList"] = listOf(obj)
    return getService(MainService::class.java).fetchAbTestCommon(toBody("user.abtest.common", abList))
}
