/*
 * Reaches two sources for POI search, the device locator and the HTTP service. locate reports
 * through callbacks and retries once when coordinates are unusable. Both fetch methods send the
 * same city.poi.search request. searchPoiByKeyword runs its request as an async child of the
 * caller's scope and awaits it.
 */
package com.bellarix.module_order.view.poi_search

import com.amap.api.location.AMapLocation
import com.sydavex.base.sensor.MapSensor
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.HttpVO
import com.sydavex.third_lbs.location.ILocatorListener
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.third_lbs.location.isLocateFail
import com.bellarix.module_order.data.model.PoiSearchInfoModel
import com.bellarix.module_order.data.service.MainService
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class PoiSearchRepository protected constructor(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) : BaseRepository(coroutine, loading) {

    /**
     * retry allows one repeat attempt, and the repeat passes false, so each call makes at most two
     * attempts. complete runs only after locateSucc or locateFail, never after an attempt that
     * only triggers a retry.
     */
    fun locate(retry: Boolean, locateSucc: (AMapLocation) -> Unit, locateFail: (AMapLocation) -> Unit, complete: () -> Unit) {
        LbsManager.locator.locate(object : ILocatorListener<AMapLocation> {
            override fun onLocationChanged(locationResult: AMapLocation) {
                // Every result is reported before it is judged, including ones that lead to a
                // retry.
                MapSensor.eventReport(locationResult, "4")
                if (isLocateFail(locationResult.errorCode)) {
                    locateFail.invoke(locationResult)
                    complete.invoke()
                } else {
                    // A zero or negative latitude or longitude counts as no fix even without an
                    // error code, e.g. 0.0/0.0 with retry true locates again.
                    if (locationResult.latitude <= 0 || locationResult.longitude <= 0) {
                        // No usable coordinates yet: try once more before reporting failure
                        if (retry) {
                            locate(false, locateSucc, locateFail, complete)
                        } else {
                            locateFail.invoke(locationResult)
                            complete.invoke()
                        }
                    } else {
                        locateSucc.invoke(locationResult)
                        complete.invoke()
                    }

                }
            }
        })

    }

    suspend fun fetchPoiSearch(
        key: String,
        city: String,
        keywords: String,
        pageSize: Int
    ): HttpVO<PoiSearchInfoModel> {
        val map = mutableMapOf<String, Any>()
        map["key"] = key
        map["city"] = city
        map["keywords"] = keywords
        map["pageSize"] = pageSize
        // The map is wrapped under the method name, and the call suspends until the response
        // arrives.
        return getService(MainService::class.java).fetchPoiSearchInfo(toBody("city.poi.search", map))
    }

    suspend fun CoroutineScope.searchPoiByKeyword(
        key: String,
        city: String,
        keyword: String,
        pageSize: Int
    ): HttpVO<PoiSearchInfoModel> {

        // The request is a child of the receiver scope, so its failure reaches that scope as well
        // as being rethrown by await.
        val data = async {
            val map = mutableMapOf<String, Any>()
            map["key"] = key
            map["city"] = city
            map["keywords"] = keyword
            map["pageSize"] = pageSize

            getService(MainService::class.java).fetchPoiSearchInfo(toBody("city.poi.search", map))
        }
        return data.await()
    }
}
