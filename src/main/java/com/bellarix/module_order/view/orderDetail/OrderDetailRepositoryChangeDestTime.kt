/*
 * Builds the change-time query for one order and sends it through MainService. The call goes to
 * one of two endpoints, chosen by whether the order is an enterprise order.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.ChangeTimeModel
import com.bellarix.module_order.data.service.MainService
import gnet.android.http.RequestBody

/**
 * 修改送达时间
 */
suspend fun OrderDetailRepository.changeDestTime(
    orderUuid: String,
    requestBasicNo: String,
    isEpOrder: Boolean,
    epId : String?
): HttpVO<ChangeTimeModel> {
    val innerParams = mutableMapOf<String, Any?>("orderUuid" to orderUuid)
    // requestBasicNo is added only when it is non-empty, so an empty string leaves the key out
    // instead of sending it blank.
    requestBasicNo.takeIf { it.isNotEmpty() }?.let {
        innerParams["requestBasicNo"] = it
    }
    return if (isEpOrder){ //企业订单
        // Only enterprise orders carry the epId key, and it is added even when epId is null.
        innerParams["epId"] = epId
        val service = getService(MainService::class.java)
        // Both branches build the body the same way with the same method name, so they differ only
        // in epId and in which service method is called.
        val body: RequestBody = toBody("addr.query.change.time", innerParams)
        service.fetchChangeTime(body)
    }else{
        val service = getService(MainService::class.java)
        val body: RequestBody = toBody("addr.query.change.time", innerParams)
        service.fetchChangeTimeOption(body)
    }
}
