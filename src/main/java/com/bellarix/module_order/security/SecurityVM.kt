/*
 * Implements SecurityProvider for a flow that dials 110, saves a ticket for the current order and
 * records analytics events. initLocation asks for location permission and then runs locate, which
 * fills the shared fields address, cityName, cityId, lat and log. saveTicket later reads those
 * fields, so location must finish first for a ticket to carry coordinates and a city. The
 * repository is created on the first saveTicket with that call's scope and loading flag, and
 * onDestroyLifecycle clears it.
 */
package com.bellarix.module_order.security

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.wellaria.zenverex.xluser.pick.BizLocationManger
import com.sydavex.base.config.getCallReasons
import com.sydavex.base.myLocation.XlLocListener
import com.sydavex.base.myLocation.XlLocationManager
import com.sydavex.base.permission.FineLocationPermission
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.sensor.MapSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.third_lbs.location.isLocateFail
import com.sydavex.util.PhoneUtil
import com.sydavex.util.showLong
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.R
import com.bellarix.security.module.BannerModel
import com.bellarix.security.module.Call110CauseModel
import com.bellarix.security.service.SecurityProvider
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class SecurityVM : SecurityProvider {
    var address = ""
    var cityName = ""
    /**
     * Stays empty until a located city name matches an open city, and an empty value makes the
     * ticket send only orderId.
     */
    var cityId: String = ""
    var lat: Double = 0.0
    /**
     * Holds the longitude.
     */
    var log: Double = 0.0
    private var mSecurityRepo: SecurityRepo? = null

    override fun saveTicket(
        coroutine: CoroutineScope,
        orderId: String,
        orderStatus: Int,
        causeId: String,
        cause: String,
        loading: MutableLiveData<Boolean>,
        isEpOrder: Boolean,
        epId: String?,
        reportAddress: String?,
    ) {
        // Dialing is tried first, whether or not a ticket is saved; a false result only shows the
        // no-SIM message.
        if (!PhoneUtil.callPhone("110")) {
            showLong(R.string.lib_common_no_sim)
        }
        // An empty orderId skips the ticket, but the analytics event below is still sent.
        if (orderId.isNotEmpty()) {
            // Only the first call's scope and loading flag are kept; later calls reuse that
            // repository until onDestroyLifecycle clears it.
            if (mSecurityRepo == null) {
                mSecurityRepo = SecurityRepo(coroutine, loading)
            }
            // The cause text is sent as reportReason, while causeId goes only to analytics; a null
            // epId becomes an empty string.
            mSecurityRepo?.saveTicket(orderId, lat, log, cityId, isEpOrder, epId ?: "", cause, reportAddress)
        }
        sensorSecurityCenter110(orderId, orderStatus, causeId)
    }

    override fun causeList(): List<Call110CauseModel> {
        // A null reason config yields an empty list.
        return getCallReasons()?.map {
            Call110CauseModel(it.reasonId, it.reason)
        } ?: emptyList()
    }

    override fun getBanners(): List<BannerModel> {
        return com.sydavex.base.config.getBanners() ?: emptyList()
    }

    override fun initLocation(
        activity: AppCompatActivity,
        permissionTryAgain: Boolean,
        callBack: (code: Int?, msg: String?) -> Unit
    ) {
        // A first attempt passes an action id and true as the last argument; a retry passes null
        // and false.
        val action =
            if (permissionTryAgain) null else "ACTION_ID_LOCATION_CALL_110"
        // Only full permission leads to locate; otherwise the callback gets code -1 and a fixed
        // message.
        XLPermissionManager.requestLocationPermission(activity, { allGranted, _, _ ->
            if (allGranted){
                locate(activity,callBack)
            }else{
                callBack(-1, "定位权限已关闭")
            }
        }, FineLocationPermission.Call110, action, !permissionTryAgain)
    }

    override fun onDestroyLifecycle() {
        // The next saveTicket builds a new repository.
        mSecurityRepo = null
    }

    override fun showToast(msg: String) {
        // With no top activity, no message is shown.
        ActivityUtils.getTopActivity()?.let {
            showWarnMessage(it,msg)
        }
    }

    private fun locate(activity: Activity,callBack: (code: Int, msg: String?) -> Unit){
        XlLocationManager.startLocation(activity,XlLocListener(null, XlLocListener
        .MyCallback( {
            // Every fix is converted and reported with source "1" before any validity check.
            val amapLocation: AMapLocation = BizLocationManger.convertHllLocation2AmapLocation(it.locResult)
            MapSensor.eventReport(amapLocation, "1")
            // A fix counts only with a non-failure code and strictly positive coordinates; for
            // example, latitude 0.0 goes to the else branch, leaves all fields unchanged and
            // returns code 0 with a failure text.
            if (!isLocateFail(amapLocation.errorCode) && amapLocation.latitude > 0 && amapLocation.longitude > 0) {
                lat = amapLocation.latitude
                log = amapLocation.longitude
                // With no address, a reverse geocode query with a 500 radius runs asynchronously,
                // and the listener fills address and cityName later.
                if (amapLocation.address.isNullOrEmpty()) {
                    //创建逆地理编码类
                    val geocodeSearch = GeocodeSearch(activity.applicationContext)
                    //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
                    val geocodeQuery = RegeocodeQuery(LatLonPoint(amapLocation.latitude, amapLocation.longitude), 500f, GeocodeSearch.AMAP)
//创建一个异步回调
                    val latLonPoint  = LatLonPoint(amapLocation.latitude, amapLocation.longitude)
                    geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                        override fun onRegeocodeSearched(
                            regeocodeResult: RegeocodeResult?,
                            resultCode: Int
                        ) {
                            // A null result leaves both address and cityName empty.
                            address = regeocodeResult?.regeocodeAddress?.formatAddress ?: ""
                            cityName = regeocodeResult?.regeocodeAddress?.city ?: ""
                            //使用高德接口成功时也上报
                            //上报高德回调gps
                            val location = JSONObject().apply {
                                put("lat", latLonPoint.latitude?.toString() ?: "")
                                put("lon", latLonPoint.longitude?.toString() ?: "")
                            }.toString()
                            // The lookup is reported as successful only when resultCode equals
                            // 1000; the error code and info come from the original fix.
                            sensorSecurityLocation(
                                location,
                                amapLocation.errorCode,
                                amapLocation.errorInfo,
                                resultCode == 1000
                            )
                            if (cityName != "") {
                                // The "市" suffix is removed so that a name such as "杭州市" matches
                                // the entry "杭州" by a case-insensitive substring search.
                                cityName = cityName.replace("市", "")
                                // The first matching city wins; with no match, the earlier cityId
                                // is kept.
                                LocalCommonRepository.cityOpenList.find {
                                    it.name?.contains(cityName, true) == true
                                }?.let { cityId = "${it.cityId}" }
                            }
                            // Calls back a second time, now with the geocoded address.
                            callBack(0, address)
                        }

                        override fun onGeocodeSearched(
                            geocodeResult: GeocodeResult?,
                                                      resultCode: Int) {
                        }
                    })
                    // The query is only started here, so the lines below run at once with cityName
                    // and address still holding their earlier values.
                    geocodeSearch.getFromLocationAsyn(geocodeQuery)
                } else {
                    // address is non-empty in this branch, so the non-null assertion holds.
                    address = amapLocation.address!!
                    cityName = amapLocation.city
                }
                // Uses the same strip-and-match rule as the geocode listener, here for cityName
                // values that came directly from the fix.
                if (cityName != "") {
                    if (cityName.contains("市", true)) {
                        cityName = cityName.replace("市", "")
                    }
                    val cityModel: CityInfoModel? = LocalCommonRepository.cityOpenList.find {
                        it.name?.contains(cityName, true) == true
                    }
                    if (cityModel != null) {
                        cityId = "${cityModel.cityId}"
                    }
                }
                // On the geocode path this runs before the listener, passing whatever address held
                // before.
                callBack(0, address)
            } else {
                callBack(0, "定位获取失败")
            }
    })))

    }


    /**
     * Records a "police_click" event with the order, its status and the chosen cause id.
     */
    private fun sensorSecurityCenter110(orderId: String, orderStatus: Int, causeId: String) {
        HomeSensor.Builder().putParams("order_uuid", orderId)
            .putParams("order_status", orderStatus)
            .putParams("select_issue", causeId)
            .build("police_click").track()
    }

    /**
     * Reports a reverse geocode attempt with fixed source and business type "1", passing
     * isSucceedReport to trace.
     */
    fun sensorSecurityLocation(
        centerPoint: String,
        errorCode: Int,
        errorInfo: String,
        isSucceedReport: Boolean
    ) {
        MapSensor.Builder()
            .putParams("centerPoint", centerPoint)
            .putParams("mapSource", "1")
            .putParams("key_business_type", "1")
            .putParams("resultCode", errorCode.toString())
            .putParams("errorMsg", errorInfo)
            .build("xl_rgeo_flow")
            .trace(isSucceedReport)
    }

}
