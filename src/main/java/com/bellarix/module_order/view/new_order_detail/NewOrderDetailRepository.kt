/*
 * Fetches one order's detail over HTTP by choosing between two XLHttpService endpoints; both get
 * the same method name and parameter map, packed by toBody.
 */
package com.bellarix.module_order.view.new_order_detail

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.OrderInfoModel
import kotlinx.coroutines.MainScope

class NewOrderDetailRepository protected constructor() : BaseRepository(MainScope(), MutableLiveData(false)) {

    /**
     * The caller's map is changed: EP orders get epId put into it before sending, so a reused map
     * keeps that key.
     */
    internal suspend fun fetchOrderDetail(
        isEpOrder: Boolean,
        map: MutableMap<String, Any>,
        epId: String
    ):
            HttpVO<OrderInfoModel?> {
        // OrderDetailReset uses this same string as its key in the repository's flags.
        val orderDetailMethod = "user.order.detail"
        if (isEpOrder) {
            // 带 epId 的订单走单独的详情接口
            map["epId"] = epId
            return getService(XLHttpService::class.java).getEpOrderDetailEus(toBody(orderDetailMethod, map))
        } else {
            return getService(XLHttpService::class.java).getUserOrderDetailUic(toBody(orderDetailMethod, map))
        }
    }

}
