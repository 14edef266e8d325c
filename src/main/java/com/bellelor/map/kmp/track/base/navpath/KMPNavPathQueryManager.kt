/*
 * Sends a navigation path query as an encrypted POST and reports the outcome through the caller's
 * callback. queryNavPath first rejects a query that lacks pathIds or driverId. Otherwise it builds
 * a flat JSON map from the query fields, logs it, puts the access token in the URL parameters and
 * posts the map. Network success reports code 0 with the parsed result; failure passes the
 * returned code through with a null result.
 */
package com.bellelor.map.kmp.track.base.navpath

import com.bellelor.map.kmp.common.core.delagate.base.KMPBaseDelegateUtils
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApi
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApiCallBack
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetRequestOptions
import com.bellelor.map.kmp.common.core.type.KMPMap
import com.bellelor.map.kmp.common.core.utils.KMPHostUtils
import com.bellelor.map.kmp.common.core.utils.KMPJsonUtils
import com.bellelor.map.kmp.track.base.interfaces.IKMPNavPathQuery
import com.bellelor.map.kmp.track.base.navpath.model.KMPNavMultiPathResult
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonPrimitive

class KMPNavPathQueryManager : IKMPNavPathQuery {

    companion object {
        const val API_PATH = "xl-map-route-sync-api/map/navpath/query"
        const val TAG = "KMPNavPathManager"
    }

    override fun queryNavPath(query: KMPNavPathQuery, callback: KMPNavPathQueryCallback) {
        // This check calls back at once with -1, and no request is made.
        if (query.pathIds.isNullOrEmpty() || query.driverId.isNullOrEmpty()) {
            callback.handleNaviPathResult(-1, query, null)
            return
        }
        val json = mutableMapOf<String, JsonPrimitive>()
        json["pathId"] = JsonPrimitive(query.pathIds)
        json["driverId"] = JsonPrimitive(query.driverId)
        // The flag is sent as a number, e.g. needTrafficInfo = true sends roadCondit 1.
        json["roadCondit"] = JsonPrimitive(if (query.needTrafficInfo) 1 else 0)
        // A null platform becomes an empty string, so the key is always in the body.
        json["fulfillmentPlatform"] = JsonPrimitive(query.fulfillmentPlatform ?: "")
        // This string is only logged; the body below encodes the same map again. If encoding
        // fails, the log shows null.
        var queryJsonStr = try {
            KMPJsonUtils.json.encodeToString(json)
        } catch (e: Exception) {
            KMPLogUtils.offlineLog(KMPJsonUtils.TAG, "json encodeToString Parsing exceptions" + e.message)
            null
        }
        KMPLogUtils.offlineLog(TAG, "queryNavPath params: $queryJsonStr")
        val headers = KMPMap<String, String>()
        // The token is sent in urlParams, not in the body.
        headers["access_token"] = KMPBaseDelegateUtils.getToken()
        //执行请求
        KMPMapApi<KMPNavMultiPathResult>().postRequest(
            KMPNetRequestOptions().apply {
                url = KMPHostUtils.xlHostUrl + API_PATH
                urlParams = headers
                // If encoding throws, the error is logged, the body is null and the request is
                // still posted.
                postBodyParams = try {
                    KMPJsonUtils.json.encodeToString(json)
                } catch (e: Exception) {
                    KMPLogUtils.offlineLog(KMPJsonUtils.TAG, "json encodeToString Parsing exceptions" + e.message)
                    null
                }
                needPostBodyEncrypt = true
                requestNeedEncrypt = true
                responseNeedEncrypt = true
            },
            object : KMPMapApiCallBack<KMPNavMultiPathResult>() {
                override fun onSuccess(result: KMPNavMultiPathResult?, resultStr: String?) {
                    KMPLogUtils.offlineLog(TAG, "queryNavPath onSuccess data=$resultStr")
                    // Code 0 is reported whenever onSuccess fires, even if result is null.
                    callback.handleNaviPathResult(0, query, result)
                }

                override fun onFail(code: Int, reason: String, resultStr: String?) {
                    KMPLogUtils.offlineLog(TAG, "queryNavPath onFail ret: $code")
                    // The failure code is forwarded unchanged; reason and resultStr are not passed
                    // on.
                    callback.handleNaviPathResult(code, query, null)
                }
            },
            KMPNavMultiPathResult::class
        )

    }
}
