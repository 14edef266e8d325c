/*
 * Answers the locationInfo JavaScript call with the city id of the device's current position.
 * handler asks the owner for fine and coarse location permission, then starts a locate through
 * LbsManager from the permission block. The location callback reports the fix to sensors and the
 * log, then replies to JavaScript through callBack. The reply is asynchronous: handler returns
 * true at once, before any location result exists.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import com.amap.api.location.AMapLocation
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.sydavex.base.sensor.MapSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.third_lbs.location.ILocatorListener
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.third_lbs.location.isLocateFail
import com.sydavex.util.DevLog
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

class LocationInfoJsBridge(private val webViewOwner: WebViewOwner) : JsBridgeHandler {

    /**
     * @param action 页面发起请求的唯一标识，此参数用于和JS约定端知道此action意图是干什么的
     * @param data 页面携带的json格式的参数
     * @param callBack jsbridge调用native 成功回跳给JS的方法
     */
    override fun handler(
        action: String,
        data: JSONObject,
        callBack: JsBridgeCallback
    ): Boolean {
        if (action == ACTION_LOCATION_INFO) {
            DevLog.log("locationInfo", data.toString())
            // The grant results handed to this block are not read, so locating starts from here
            // whatever the permission outcome was.
            webViewOwner.requestPermissions(
                arrayOf(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
                )
            ) {
                LbsManager.locator.locate(object : ILocatorListener<AMapLocation> {
                    override fun onLocationChanged(locationResult: AMapLocation) {
                        MapSensor.eventReport(locationResult, "5")
                        XLSensors.logger().defaultLogger().w(
                            "LbsManager.locator",
                            "locate result = ${locationResult.toStr()}"
                        )
                        // A fix is used only when its error code is not a failure and both
                        // coordinates are positive; any other outcome replies with an empty JSON
                        // object, {}.
                        if (!isLocateFail(locationResult.errorCode) && !isLatLonInvalid(locationResult)) {
                            // 定位成功且城市名有效时，返回城市 id
                            if (!locationResult.city.isNullOrBlank()) {
                                // The city name is mapped to an id through LocalCommonRepository,
                                // and the id is sent as a string, giving a reply of the form
                                // {"city_id":"<id>"}.
                                val cityId = LocalCommonRepository.getCityIdByCityName(locationResult.city ?: "")
                                val jsonObject = JSONObject().put("city_id", cityId.toString())
                                callBack.onCallback(jsonObject?.toString())
                                XLSensors.logger().defaultLogger().w(
                                    "LbsManager.locator",
                                    "lo\n                           cate success, city = ${locationResult.city}"
                                )
                            } else {
                                callBack.onCallback(JSONObject().toString())
                            }
                        } else {
                            callBack.onCallback(JSONObject().toString())
                        }
                    }
                })
            }
            return true
        }
        return false
    }

    /**
     * Treats any coordinate at or below zero as unusable: latitude 31.2 with longitude 121.5
     * passes, while a longitude of 0.0 or -74.0 makes the whole fix invalid.
     */
    fun isLatLonInvalid(locationResult: AMapLocation): Boolean {
        return locationResult.latitude <= 0.0 || locationResult.longitude <= 0.0
    }

    companion object {
        private const val ACTION_LOCATION_INFO = "locationInfo"

        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> {
            // Registers this handler for the single locationInfo action and builds it around the
            // WebViewOwner so it can request permissions.
            return createSingleActionFactory(ACTION_LOCATION_INFO) { LocationInfoJsBridge(it) }
        }
    }
}
