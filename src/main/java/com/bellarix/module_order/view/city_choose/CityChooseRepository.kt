/*
 * Loads the list of cities where ordering is open, and finds the device's current city name.
 * cityOpenList sends the stored city versions for each order type to the server, stores the
 * returned versions and any non-empty city list, and then publishes either the fresh or the cached
 * list through LiveData. A flag stored per key stops a second request while one is still running.
 * locate starts a location request and retries it on failure, then takes the city from the fix or
 * falls back to reGeocodeSearch, which retries as well. Each path that does not start a retry ends
 * with locateSucc or locateFail, followed by complete.
 */
package com.bellarix.module_order.view.city_choose

import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.wellaria.zenverex.xluser.pick.BizLocationManger
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.myLocation.XlLocListener
import com.sydavex.base.myLocation.XlLocationManager
import com.sydavex.base.sensor.MapSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.DataWrapper
import com.sydavex.third_lbs.location.isLocateFail
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.module_order.data.service.MainService
import com.bellarix.sensors.core.XLSensors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine scope and loading LiveData are passed straight to BaseRepository, which supplies
 * flags, launch2, toBody and getService used below.
 */
class CityChooseRepository(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    BaseRepository(coroutine, loading) {

    /**
     * openCityList receives the cities, and openCityResult receives a status whose code is the
     * ordinal of CityChooseActivity.CityOpenListStatus, with a message only on failure.
     */
    fun cityOpenList(
        openCityList: MutableLiveData<List<CityInfoModel>>,
        openCityResult: MutableLiveData<DataWrapper>,
    ) {
        // The same key names both the in-flight flag and the request passed to toBody.
        val key = "city.open.list.all.v3"
        // The flag is created lazily, so the first call finds it false and goes ahead.
        if(flags.get(key) == null){
            flags[key] = AtomicBoolean(false)
        }
        // If a request for this key is already in flight, the call returns without touching either
        // LiveData.
        if(flags.get(key)?.get()!!){
            return
        }
        // The flag is set before launching and is cleared only in the complete block.
        flags[key]?.set(true)
        launch2(
            {
                // If no stored entry exists for an order type, its version is sent as 0L.
                var currVersion = LocalCommonRepository.cityListVersion
                var generalCityVersion = currVersion.firstOrNull {
                    it.orderFrom == OrderFrom.GeneralOrder.type
                }?.cityVersion ?: 0L
                var rideShareCityVersion = currVersion.firstOrNull {
                    it.orderFrom == OrderFrom.RideShareOrder.type
                }?.cityVersion ?: 0L
                // The body has the form
                // {"businessCityInfoList":[{"cityVersion":g,"orderFrom":general},{"cityVersion":r,"orderFrom":rideShare}]},
                // with one entry per order type.
                var list = mutableListOf<MutableMap<String, Any>>()
                list.run {
                    add(mutableMapOf(Pair("cityVersion", generalCityVersion), Pair("orderFrom", OrderFrom.GeneralOrder.type)))
                    add(mutableMapOf(Pair("cityVersion", rideShareCityVersion), Pair("orderFrom", OrderFrom.RideShareOrder.type)))
                }
                val map = mutableMapOf(Pair("businessCityInfoList", list))
                toBody(key, map, false).run {
                    getService(MainService::class.java).fetchCityItem(this)
                }
            },
            {
                // The versions are saved whenever the response has them, even when cityItem is
                // null or empty.
                it?.versionList?.let {
                    LocalCommonRepository.cityListVersion = it
                }
                val cityItem = it?.cityItem
                cityItem?.let {
                    // Only a non-empty list overwrites the cache, so an empty response keeps the
                    // previous cached cities.
                    if (it.isNotEmpty()) {
                        LocalCommonRepository.saveCityOpenList(it.toMutableList())
                    }
                }
                // An empty or missing cityItem falls back to the cached list, and the status is
                // still SUCCESS.
                if (cityItem?.isNotEmpty() == true) {
                    openCityList.value = cityItem
                } else {
                    openCityList.value = LocalCommonRepository.cityOpenList
                }
                openCityResult.value = DataWrapper(CityChooseActivity.CityOpenListStatus.SUCCESS.ordinal, null)
            },
            { _: Int, msg: String?, _: Boolean ->
                openCityResult.postValue(DataWrapper(CityChooseActivity.CityOpenListStatus.FAIL.ordinal, msg))
            },
            complete = {
                if(flags[key] == null){
                    // Clearing the flag here lets the next cityOpenList call send a new request.
                    flags[key] = AtomicBoolean(false)
                }else{
                    flags[key]?.set(false)
                }
            },
            false
        )
    }

    /**
     * locateRetryTime is the total number of location attempts. With the default of 3, two
     * failures each trigger a retry (3→2, 2→1), and a third failure (1-1=0) calls locateFail.
     */
    fun locate(
        locateRetryTime: Int = LOCATE_RETRY_TIME,
        geocodeSearchTime: Int = RE_GEOCODE_SEARCH_TIME,
        locateSucc: (city: String) -> Unit,
        locateFail: (AMapLocation) -> Unit,
        complete: () -> Unit,
    ) {
        XlLocationManager.startLocation(
            Utils.getApp().applicationContext,
            XlLocListener(
                callback = XlLocListener.MyCallback(
                    callback = { result ->
                        val locResult = BizLocationManger.convertHllLocation2AmapLocation(result.locResult)
                        MapSensor.eventReport(locResult, "5")
                        XLSensors.logger().createOffline().w("LbsManager.locator", "locate result = ${locResult.toStr()}")
                        if (isLocateFail(locResult.errorCode)) {
                            // 定位失败
                            if (locateRetryTime - 1 > 0) {
                                // The retry starts a new location request with the same callbacks,
                                // so the caller sees only the final outcome.
                                locate(locateRetryTime - 1, geocodeSearchTime, locateSucc, locateFail, complete)
                                XLSensors.logger().createOffline().w("LbsManager.locator", "locateFail, retry --- retryTime = ${locateRetryTime - 1}")
                            } else {
                                locateFail(locResult)
                                complete.invoke()
                                DevLog.log("LbsManager.locator", "locateFail")
                            }
                        } else {
                            // 定位成功，不论直接取city，还是从 regeocodeResult 获取city，都从这里进行回调
                            locResult.city?.let {
                                // The city from the fix is used directly only when the coordinates
                                // pass isLatLonInvalid and the name is not blank.
                                if (!isLatLonInvalid(locResult) && it.isNotBlank()) {
                                    locateSucc(it)
                                    complete.invoke()
                                    XLSensors.logger().createOffline().w("LbsManager.locator", "locate success, city = $it")
                                    return@MyCallback
                                }
                            }
                            // Valid coordinates with a blank or null city are resolved by reverse
                            // geocoding instead.
                            if (!isLatLonInvalid(locResult)) {
                                // 定位获坐标成功后，进行逆地址编码
                                XLSensors.logger().createOffline().w("LbsManager.locator", "locate success, start reGeocodeSearch")
                                reGeocodeSearch(geocodeSearchTime,
                                    locResult,
                                    succ = {
                                        locateSucc(it)
                                        complete()
                                    },
                                    fail = {
                                        locateFail(locResult)
                                        complete.invoke()
                                        DevLog.log("LbsManager.locator", "locateFail")
                                    })
                            } else {
                                // Invalid coordinates are reported as a failure with no geocode
                                // attempt.
                                locateFail(locResult)
                                complete.invoke()
                                DevLog.log("LbsManager.locator", "locateFail")
                            }
                        }
                    }
                )
            ))
    }

    /**
     * retryTime counts the retries after the first attempt. With the default of 3, up to four
     * queries run, and fail is called once retryTime-1 drops below zero.
     */
    fun reGeocodeSearch(retryTime: Int = RE_GEOCODE_SEARCH_TIME,
                        locationResult: AMapLocation,
                        succ: (cityName: String) -> Unit,
                        fail: () -> Unit) {
        // The point uses the latitude and longitude of the located fix.
        val latLonPoint = LatLonPoint(locationResult.latitude, locationResult.longitude)
        // A new GeocodeSearch and listener is built for each attempt, retries included.
        val geocodeSearch = GeocodeSearch(Utils.getApp().applicationContext)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {
                XLSensors.logger().createOffline().w("LbsManager.locator", "reGeocodeSearch finish, p1 = $p1")
                // Any code other than RE_GEOCODE_SEARCH_SUCC counts as a failed attempt.
                if (p1 == RE_GEOCODE_SEARCH_SUCC) {
                    // 获取逆地址编码成功
                    val city = p0?.regeocodeAddress?.city ?: ""
                    // A missing address or city yields an empty string, which still goes to succ
                    // and so reaches locateSucc.
                    succ(city)
                    XLSensors.logger().createOffline().w("LbsManager.locator", "reGeocodeSearch success, city = $city")
                } else {
                    // 重试
                    if (retryTime - 1 < 0) {
                        fail()
                        XLSensors.logger().createOffline().w("LbsManager.locator", "reGeocodeSearch fail, errorCode = $p1")
                    } else {
                        // The retry reuses the same fix and callbacks, so succ or fail is reached
                        // only from the last attempt.
                        reGeocodeSearch(retryTime - 1, locationResult, succ, fail)
                        XLSensors.logger().createOffline().w("LbsManager.locator", "reGeocodeSearch retry, retryTime = ${retryTime - 1}")
                    }
                }
            }

            // Only reverse geocoding is requested, so the forward geocode callback has nothing to
            // do.
            override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
            }
        })
        // The query uses a 500 search radius with AMap coordinates and runs asynchronously, and
        // its result arrives in onRegeocodeSearched.
        val regeocodeQuery = RegeocodeQuery(latLonPoint, 500F, GeocodeSearch.AMAP)
        geocodeSearch.getFromLocationAsyn(regeocodeQuery)
    }

    /**
     * Any latitude or longitude that is zero or negative is treated as invalid. For example,
     * latitude 0.0 returns true, as does longitude -1.0.
     */
    fun isLatLonInvalid(locationResult: AMapLocation): Boolean {
        if (locationResult.latitude <= 0 || locationResult.longitude <= 0) {
            return true
        }
        return false
    }

    /**
     * LOCATE_RETRY_TIME and RE_GEOCODE_SEARCH_TIME are the default limits for locate and
     * reGeocodeSearch, and RE_GEOCODE_SEARCH_SUCC is the result code accepted as success.
     */
    companion object {
        const val LOCATE_RETRY_TIME = 3
        const val RE_GEOCODE_SEARCH_SUCC = 1000
        const val RE_GEOCODE_SEARCH_TIME = 3
    }
}
