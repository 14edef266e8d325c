/*
 * Posts a traffic-condition query to the route sync API and reports the outcome through
 * KMPTrafficInfoQueryCallback. queryTrafficInfo checks the query, builds a JSON body from its
 * three fields and logs it. It then posts the body with the access token as a URL parameter and
 * encryption flags set. The response is decoded as KMPTrafficInfoResult and handed back with code
 * 0, or with the failure's ret code.
 */
package com.bellelor.map.kmp.track.base.traffic

import com.bellelor.map.kmp.common.core.delagate.base.KMPBaseDelegateUtils
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApi
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApiCallBack
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetRequestOptions
import com.bellelor.map.kmp.common.core.type.KMPMap
import com.bellelor.map.kmp.common.core.utils.KMPHostUtils
import com.bellelor.map.kmp.common.core.utils.KMPJsonUtils
import com.bellelor.map.kmp.track.base.interfaces.IKMPTrafficInfoQueryManager
import com.bellelor.map.kmp.track.base.traffic.model.KMPTrafficInfoResult
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonPrimitive

class KMPTrafficInfoQueryManager : IKMPTrafficInfoQueryManager {

    companion object {
        const val API_PATH = "xl-map-route-sync-api/map/roadcondit/query"
        const val TAG = "KMPTrafficInfoManager"
    }

    override fun queryTrafficInfo(
        query: KMPTrafficInfoQuery,
        callback: KMPTrafficInfoQueryCallback,
    ) {
        // A null or empty pathId or driverId reports -1 with a null result and sends no request.
        if (query.pathId.isNullOrEmpty() || query.driverId.isNullOrEmpty()) {
            callback.handleTrafficInfoResult(-1, query, null)
            return
        }
        // 构建请求体参数
        val params = mutableMapOf<String, JsonPrimitive>()
        params["pathId"] = JsonPrimitive(query.pathId)
        params["driverId"] = JsonPrimitive(query.driverId)
        // A null fulfillmentPlatform is sent as an empty string, so the body always has all three
        // keys.
        params["fulfillmentPlatform"] = JsonPrimitive(query.fulfillmentPlatform ?: "")

        // Encodes the body only for the log; an encoding error is logged and the text shows null
        // instead of throwing.
        KMPLogUtils.offlineLog(TAG, "queryTrafficInfo params: ${
            try {
                KMPJsonUtils.json.encodeToString(params)
            } catch (e: Exception) {
                KMPLogUtils.offlineLog(KMPJsonUtils.TAG, "json encodeToString Parsing exceptions" + e.message)
                null
            }
        }")

        // 构建请求url参数
        val urlParams = KMPMap<String, String>()
        urlParams["access_token"] = KMPBaseDelegateUtils.getToken()

        val options = KMPNetRequestOptions().apply {
            url = KMPHostUtils.getXlHostUrl() + API_PATH
            this.urlParams = urlParams
            // If encoding fails here, postBodyParams is null but the request is still posted.
            postBodyParams = try {
                KMPJsonUtils.json.encodeToString(params)
            } catch (e: Exception) {
                KMPLogUtils.offlineLog(KMPJsonUtils.TAG, "json encodeToString Parsing exceptions" + e.message)
                null
            }
            needPostBodyEncrypt = true
            requestNeedEncrypt = true
        }

        // KMPTrafficInfoResult::class names the type the response is decoded into.
        KMPMapApi<KMPTrafficInfoResult>().postRequest(
            options,
            object : KMPMapApiCallBack<KMPTrafficInfoResult?>(){
                override fun onFail(ret: Int, msg: String, originData: String?) {
                    KMPLogUtils.offlineLog(TAG, "queryTrafficInfo onFail ret: $ret")
                    // The API's ret code is passed through unchanged, with a null result.
                    callback.handleTrafficInfoResult(ret, query, null)
                }

                override fun onSuccess(data: KMPTrafficInfoResult?, originData: String?) {
                    KMPLogUtils.offlineLog(TAG, "queryTrafficInfo onSuccess data: $originData")
                    // Success always reports 0, even when data is null.
                    callback.handleTrafficInfoResult(0, query, data)
                }

            },
            KMPTrafficInfoResult::class
        )
    }

}
