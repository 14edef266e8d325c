/*
 * Looks up where a driver is by posting an encrypted JSON request to a track-flow endpoint and
 * reports the outcome through a callback. queryDriverLocation builds a DriverLocationParams body
 * that wraps a DriverInfoParams, serializes it with KMPJsonUtils, adds the access token as a URL
 * parameter and passes everything to KMPMapApi.postRequest. The caller always receives a result
 * code plus an optional KMPLocateDriver: -1 when driverId is missing, 0 on success, or the
 * server's ret on failure.
 */
package com.bellelor.map.kmp.track.base.driver

import com.bellelor.map.kmp.common.core.delagate.base.KMPBaseDelegateUtils
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApi
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApiCallBack
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetRequestOptions
import com.bellelor.map.kmp.common.core.type.KMPMap
import com.bellelor.map.kmp.common.core.utils.KMPHostUtils
import com.bellelor.map.kmp.common.core.utils.KMPJsonUtils
import com.bellelor.map.kmp.track.base.driver.model.KMPDriverLocationOptions
import com.bellelor.map.kmp.track.base.driver.model.KMPLocateDriver
import com.bellelor.map.kmp.track.base.interfaces.IKMPDriverLocationManager

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

class KMPDriverLocationManager : IKMPDriverLocationManager {
    private val TAG = KMPDriverLocationManager::class.java.simpleName
    private val apiPath = "xl-map-route-sync-api/map/trackflow/driver"

    override fun queryDriverLocation(
        options: KMPDriverLocationOptions,
        callback: KMPDriverLocationQueryCallback?
    ) {
        // A null or empty driverId ends the query with code -1 and no network call; each report
        // uses ?. so a null callback simply drops the result.
        if (options.driverId.isNullOrEmpty()) {
            callback?.handleDriverLocationResult(-1, null)
            return
        }
        val mRequestParams = DriverLocationParams().apply {
            name = "findOneDriverLocation"
            // A null platform, driver id or order id is sent as an empty string rather than null.
            fulfillmentPlatform = options.fulfillmentPlatform ?: ""
            data = DriverInfoParams().apply {
                driverId = options.driverId ?: ""
                orderId = options.orderId ?: ""
            }
        }
        val kmpMapApi = KMPMapApi<KMPLocateDriver>()
        val requestOptions = KMPNetRequestOptions().apply {
            url = KMPHostUtils.getXlHostUrl() + apiPath
            responseNeedEncrypt = true
            urlParams = KMPMap<String, String>().apply {
                put("access_token", KMPBaseDelegateUtils.getToken())
            }
            // If serialization throws, the error is logged and the body becomes null, yet the
            // request below is still sent.
            postBodyParams = try {
                KMPJsonUtils.json.encodeToString(mRequestParams)
            } catch (e: Exception) {
                KMPLogUtils.offlineLog(KMPJsonUtils.TAG, "json encodeToString Parsing exceptions" + e.message)
                null
            }
            needPostBodyEncrypt = true
            requestNeedEncrypt = true
        }
        kmpMapApi.postRequest(
            requestOptions,
            object : KMPMapApiCallBack<KMPLocateDriver>() {
                // Code 0 marks success even when the parsed data is null.
                override fun onSuccess(data: KMPLocateDriver?, originData: String?) {
                    KMPLogUtils.offlineLog(TAG, "searchDriverLocation() response=$originData")
                    callback?.handleDriverLocationResult(0, data)
                }

                override fun onFail(ret: Int, msg: String, originData: String?) {
                    KMPLogUtils.offlineLog(TAG, "searchDriverLocation() fail ret= $ret msg= $msg data= $originData")
                    // The server's ret code is passed through unchanged, with no driver data.
                    callback?.handleDriverLocationResult(ret, null)
                }
            },
            KMPLocateDriver::class
        )
    }

    /**
     * Nested under the request's data field, naming which driver and order to locate.
     */
    @Serializable
    class DriverInfoParams(
        var driverId: String = "",
        var orderId: String = ""
    )
    /**
     * Top-level request body; name carries the operation, set above to findOneDriverLocation.
     */
    @Serializable
    class DriverLocationParams(
        var name: String = "",
        var fulfillmentPlatform: String? = null,
        var data: DriverInfoParams? = null
    )
}
