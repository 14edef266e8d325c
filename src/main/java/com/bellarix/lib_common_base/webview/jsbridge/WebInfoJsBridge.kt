/*
 * Answers the web page's "getWebInfo" bridge call with a JSON object holding user, device,
 * selected-city and device-location sections, picked by the page's "infoType" list.
 * handlerWithLife stores the callback, the requested types and the action. webInfo then either
 * replies at once or goes through locationInfo, which checks or requests the location permission
 * and runs a location fix before building the reply. A reply sets callbackInvoked. If location was
 * asked for and no reply has gone out yet, each ON_RESUME retries the fetch, unless a permission
 * request is still open.
 */
package com.bellarix.lib_common_base.webview.jsbridge

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.LifeCycleJsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.createSingleActionFactory
import com.sydavex.base.myLocation.XlLocListener
import com.sydavex.base.myLocation.XlLocationManager
import com.sydavex.base.permission.FineLocationPermission
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.DevicesUtils
import com.bellarix.account.user.XLAccountManager
import org.json.JSONArray
import org.json.JSONObject

class WebInfoJsBridge(webViewOwner: WebViewOwner) :
    LifeCycleJsBridgeHandler(webViewOwner) {
    /**
     * Set once a reply has been sent, so the ON_RESUME retry cannot answer the same call twice;
     * each new getWebInfo call clears it.
     */
    private var callbackInvoked: Boolean = false
    private var jsCallback: JsBridgeCallback? = null
    private var action: String? = null
    private var infoType: JSONArray? = null
    /**
     * True only between starting the permission request and its callback, so an ON_RESUME in that
     * window does not start a second fetch next to the pending one.
     */
    private var isPermissionRequesting = false

    private enum class LocationInfoFetchType(val value: Int) {
        WebInvoke(0), UserInvoke(1), OnResume(2);

        companion object {
            /**
             * Missing or unknown values fall back to WebInvoke; optInt gives 0 for an absent key,
             * which also lands on WebInvoke.
             */
            fun fromValue(integer: Int?) = when (integer) {
                WebInvoke.value -> WebInvoke
                UserInvoke.value -> UserInvoke
                OnResume.value -> OnResume
                else -> WebInvoke
            }
        }
    }

    private enum class LocationPermissionGrantStatus(val value: Int) {
        NotDetermined(0), Granted(1), Denied(2)
    }

    companion object {
        private const val TYPE_USER_INFO: String = "userInfo"
        private const val TYPE_DEVICE_INFO: String = "deviceInfo"
        private const val TYPE_LOCATION_INFO: String = "locationInfo"
        private const val TYPE_ORDER_LOCATION_INFO: String = "orderLocationInfo"
        private const val ACTION_WEB_INFO: String = "getWebInfo"

        @JvmStatic
        fun factory(): JsBridgeHandlerFactory<WebViewOwner> = createSingleActionFactory(ACTION_WEB_INFO) {
            WebInfoJsBridge(
                it
            )
        }
    }


    override fun handlerWithLife(
        action: String,
        data: JSONObject,
        callBack: JsBridgeCallback
    ): Boolean {
        when (action) {
            ACTION_WEB_INFO -> {
                // These fields carry the request to onStateChanged, which may answer it later on
                // resume.
                callbackInvoked = false
                infoType = data.optJSONArray("infoType")
                jsCallback = callBack
                this.action = action
                webInfo(
                    infoType,
                    LocationInfoFetchType.fromValue(data.optInt("restartFetchInfo"))
                )
            }
            else -> {
                return false
            }
        }
        return true
    }

    override fun onStateChanged(
        observer: LifecycleEventObserver,
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Case-sensitive substring test on the joined list: ["userInfo","locationInfo"]
                // gives "userInfo,locationInfo" and matches, but ["orderLocationInfo"] does not,
                // because of the capital L.
                val containsLocationInfo = infoType?.join(",")?.contains(TYPE_LOCATION_INFO) == true
                if (callbackInvoked || action != ACTION_WEB_INFO || !containsLocationInfo ||
                    isPermissionRequesting
                ) return
                webInfo(infoType, LocationInfoFetchType.OnResume)
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Clears the reply flag and detaches this observer, so no resume events reach it
                // afterwards.
                callbackInvoked = false
                source.lifecycle.removeObserver(observer)
            }
            else -> {}
        }
    }

    private fun webInfo(infoType: JSONArray?, fetchType: LocationInfoFetchType) {
        val containsLocationInfo = infoType?.join(",")?.contains(TYPE_LOCATION_INFO) == true
        // A non-empty list without location is answered at once. A null or empty list takes the
        // location path, because webInfoJSONObject then returns every section, including location.
        if (infoType != null && infoType.length() > 0 && !containsLocationInfo) {
            val json = webInfoJSONObject(infoType)
            jsCallback?.onCallback(json.toString())
            callbackInvoked = true
            return
        }
        // The reply may arrive later, after the permission dialog or the location fix, and goes to
        // whichever callback is stored at that moment.
        locationInfo(fetchType) { locationInfo ->
            val json = webInfoJSONObject(infoType, locationInfo)
            jsCallback?.onCallback(json.toString())
            callbackInvoked = true
        }
    }

    private fun userInfo(): JSONObject {
        val json = JSONObject()
        // With no logged-in user, both IDs become empty strings.
        json.put("userId", XLAccountManager.getInstance().loadUserInfo()?.userId ?: "")
        json.put("userFid", XLAccountManager.getInstance().loadUserInfo()?.userFid.orEmpty())
        json.put("token", XLAccountManager.getInstance().optToken())
        return json
    }

    private fun deviceInfo(): JSONObject {
        val json = JSONObject()
        json.put("deviceId", DevicesUtils.getDeviceId(webViewOwner.context))
        return json
    }

    private fun orderLocationInfo(): JSONObject {
        val json = JSONObject()
        // With no selected city, both coordinates become empty strings; otherwise the numbers are
        // sent as strings.
        json.put(
            "longitude",
            (LocalCommonRepository.getSelectedCity()?.latlon?.lon ?: "").toString()
        )
        json.put(
            "latitude",
            (LocalCommonRepository.getSelectedCity()?.latlon?.lat ?: "").toString()
        )
        return json
    }

    private fun locationInfo(fetchType: LocationInfoFetchType, block: (JSONObject) -> Unit) {
        val activity = webViewOwner.activity
        // Without a live activity, the page still gets a reply, marked Denied and filled from the
        // cached coordinates.
        if (activity == null || activity.isActivityFinished()) {
            block(locationInfoJSONObject(LocationPermissionGrantStatus.Denied))
            return
        }
        // WebInvoke and OnResume read the current grant without prompting; only UserInvoke shows
        // the permission request.
        if (fetchType == LocationInfoFetchType.WebInvoke || fetchType == LocationInfoFetchType.OnResume) {
            val isLocationPermissionGranted =
                XLPermissionManager.isLocationPermissionGranted(activity)
            getLocationInfo(activity, isLocationPermissionGranted, block)
        } else {
            requestLocationPermission(activity) { isGranted ->
                getLocationInfo(activity, isGranted, block)
            }
        }
    }

    private fun getLocationInfo(
        activity: FragmentActivity,
        isAllGranted: Boolean,
        block: (JSONObject) -> Unit
    ) {
        if (isAllGranted) {
            // A failed fix passes null here, so the reply says Granted (1) but carries the cached
            // coordinates.
            startLocation(activity) { locResult ->
                val json = locationInfoJSONObject(LocationPermissionGrantStatus.Granted, locResult)
                block(json)
            }
        } else {
            block(locationInfoJSONObject(LocationPermissionGrantStatus.Denied))
        }
    }

    private fun startLocation(
        context: Context,
        block: (XlLocationManager.LocationResult?) -> Unit
    ) {
        // Every result code other than SUCCEED is turned into null for the caller.
        XlLocationManager.startLocation(context, XlLocListener(myCallback = XlLocListener.MyCallback({
            if (it.code == XlLocationManager.ResultCode.SUCCEED) {
                block(it)
            } else {
                block(null)
            }
        })))
    }

    private fun requestLocationPermission(activity: FragmentActivity, block: (Boolean) -> Unit) {
        // Set before the request and cleared in its callback, before the result is passed on.
        isPermissionRequesting = true
        XLPermissionManager.requestLocationPermission(
            activity,
            callback = { isAllGranted, _, _ ->
                isPermissionRequesting = false
                block(isAllGranted)
            },
            FineLocationPermission.Default
        )
    }

    private fun locationInfoJSONObject(
        grantStatus: LocationPermissionGrantStatus,
        locResult: XlLocationManager.LocationResult? = null
    ): JSONObject {
        // Each field falls back to the cached value on its own, and a null becomes "". For
        // example, a fix with no accuracy sends the fresh longitude and latitude but the cached
        // accuracy.
        val longitude = locResult?.locResult?.longitude ?: LocalCommonRepository.lng
        val latitude = locResult?.locResult?.latitude ?: LocalCommonRepository.lat
        val accuracy = locResult?.locResult?.accuracy ?: LocalCommonRepository.accuracy
        val json = JSONObject()
        json.put("grant", grantStatus.value)
        json.put("longitude", (longitude ?: "").toString())
        json.put("latitude", (latitude ?: "").toString())
        json.put("accuracy", (accuracy ?: "").toString())
        return json
    }

    private fun webInfoJSONObject(
        infoType: JSONArray?,
        json: JSONObject? = null
    ): JSONObject {
        // A null or empty list means all sections. Location is added only when a location object
        // was passed in.
        if (infoType == null || infoType.length() <= 0) {
            val jsonObject = JSONObject()
            jsonObject.put(TYPE_USER_INFO, userInfo())
            jsonObject.put(TYPE_DEVICE_INFO, deviceInfo())
            json?.run { jsonObject.put(TYPE_LOCATION_INFO, this) }
            jsonObject.put(TYPE_ORDER_LOCATION_INFO, orderLocationInfo())
            return jsonObject
        }
        val jsonObject = JSONObject()
        for (index in 0 until infoType.length()) {
            // Unknown names are skipped, and a repeated name rebuilds and overwrites the same key.
            when (infoType[index]) {
                TYPE_USER_INFO -> {
                    jsonObject.put(TYPE_USER_INFO, userInfo())
                }
                TYPE_DEVICE_INFO -> {
                    jsonObject.put(TYPE_DEVICE_INFO, deviceInfo())
                }
                TYPE_LOCATION_INFO -> {
                    // Left out when no location object was given; the webInfo path that builds a
                    // reply for a list naming locationInfo always passes one.
                    json?.run { jsonObject.put(TYPE_LOCATION_INFO, this) }
                }
                TYPE_ORDER_LOCATION_INFO -> {
                    jsonObject.put(TYPE_ORDER_LOCATION_INFO, orderLocationInfo())
                }
            }
        }
        return jsonObject
    }

}
