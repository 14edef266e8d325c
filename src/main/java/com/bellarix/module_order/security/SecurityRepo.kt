/*
 * Sends a request to save a ticket for an order through MainService. The request runs inside
 * launch2 from BaseRepository, using the caller's coroutine scope and loading flag. The request
 * map always carries orderId, reportReason and reportAddress. Coordinates and cityId go in only
 * when cityId is non-empty. epId is added only for EP orders, which use a separate endpoint.
 */
package com.bellarix.module_order.security

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.module_order.data.service.MainService
import kotlinx.coroutines.CoroutineScope

class SecurityRepo constructor(
    coroutine: CoroutineScope,
    loading: MutableLiveData<Boolean>,
) : BaseRepository(coroutine, loading) {


    fun saveTicket(
        orderId: String,
        lat: Double,
        lon: Double,
        cityId: String,
        isEpOrder: Boolean,
        epId: String,
        reportReason: String?,
        reportAddress: String?,
    ) {
        launch2({
            // An empty cityId also drops lat and lon, so a location that matched no city sends
            // only orderId.
            val map: MutableMap<String, Any> =
                if (cityId != "") {
                    mutableMapOf(
                        "orderId" to orderId,
                        "lat" to lat,
                        "lon" to lon,
                        "cityId" to cityId
                    )
                } else {
                    mutableMapOf(
                        "orderId" to orderId
                    )
                }
            // Null reason or address becomes an empty string, so both keys are present in every
            // request.
            if (reportReason != null) map["reportReason"] = reportReason else map["reportReason"] =
                ""
            if (reportAddress != null) map["reportAddress"] = reportAddress else map["reportAddress"] =
                ""
            // Both branches build the body with the same method name; only the service call
            // differs.
            if (isEpOrder) {
                map["epId"] = epId
                val body = toBody("customer.save.ticket", map)
                getService(MainService::class.java).fetchSaveTicketEus(body)
            } else {
                val body = toBody("customer.save.ticket", map)
                getService(MainService::class.java).fetchSaveTicket(body)
            }
        })
    }
}
