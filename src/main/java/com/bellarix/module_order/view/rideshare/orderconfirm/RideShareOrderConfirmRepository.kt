/*
 * Loads a city's business config and the user's in-progress ride-share orders through
 * BaseRepository's launch2, writing each result into LiveData the caller passes in. Each request
 * builds a parameter map, wraps it with toBody under a method name and calls a Retrofit-style
 * service interface obtained from getService. On the success path a null result is replaced by a
 * default, and on the error path the same default is written, so observers get a usable value
 * either way.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.BusinessOpenCityConfig
import com.bellarix.lib_common_base.model.OrderItemVO
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.view.rideshare.DEFAULT_BUSINESS_OPEN_CITY_CONFIG
import kotlinx.coroutines.CoroutineScope

class RideShareOrderConfirmRepository(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>)
    : BaseRepository(coroutine, loading) {

    fun businessOpenCityConfig(
        cityId: String,
        orderFrom: OrderFrom,
        liveData: MutableLiveData<in BusinessOpenCityConfig>
    ) {
        // The first lambda does the network call; the next two handle success and error.
        launch2({
            val params = mutableMapOf<String, Any>(
                "fromCityId" to cityId,
                "orderFrom" to orderFrom.type
            )
            val service = getService(MainService::class.java)
            val body = toBody("business.open.city.config", params)
            return@launch2 service.fetchBusinessOpenCityConfig(body)
        }, {
            // A null response falls back to DEFAULT_BUSINESS_OPEN_CITY_CONFIG, matching the error
            // branch below.
            liveData.postValue(it ?: DEFAULT_BUSINESS_OPEN_CITY_CONFIG)
        }, { code: Int, message: String?, isNeedLogin ->
            liveData.postValue(DEFAULT_BUSINESS_OPEN_CITY_CONFIG)
        }, {}, true)
    }

    fun requestInProgressRideShareOrderList(
        live: MutableLiveData<in MutableList<OrderItemVO>>,
        requestDone: () -> Unit
    ) {
        launch2({
            // Only the first page of 20 is requested, so any further in-progress orders are not
            // fetched.
            val params = mutableMapOf<String, Any>(
                "pageNum" to 1,
                "pageSize" to 20,
                "status" to 1,
                "useTimeWindow" to true,
                "orderTypeList" to listOf(OrderFrom.RideShareOrder.type)
            )

            val service = getService(XLHttpService::class.java)
            val body = toBody("user.order.list", params)
            return@launch2 service.getUserOrderListUic(body)
        }, {
            // setValue delivers synchronously to active observers, unlike postValue above, so the
            // list is in place before requestDone runs; an absent list becomes an empty one.
            live.value = it?.list?.toMutableList() ?: mutableListOf<OrderItemVO>()
            requestDone()
        }, { _: Int, _: String?, _: Boolean ->
            live.value = mutableListOf<OrderItemVO>()
            // requestDone is called on failure too, so the caller's completion logic runs either
            // way.
            requestDone()
        }, showLoading = true)
    }
}
