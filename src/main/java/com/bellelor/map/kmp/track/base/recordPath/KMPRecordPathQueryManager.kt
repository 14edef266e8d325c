/*
 * Validates delivery-track query parameters, posts them as a JSON body to the track path on the Xl
 * host, and reports the outcome through one callback. queryRecordPath calls checkInvalidParams
 * first; invalid input ends with complete(-1, null) and no request is made. Otherwise the three
 * fields are wrapped as JsonPrimitive values and encoded with the shared KMPJsonUtils.json format.
 * The encoded body is handed to KMPMapApi, whose callback maps success to errNo 0 and failure to
 * its ret code.
 */
package com.bellelor.map.kmp.track.base.recordPath

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApi
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApiCallBack
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetRequestOptions
import com.bellelor.map.kmp.common.core.utils.KMPHostUtils
import com.bellelor.map.kmp.common.core.utils.KMPJsonUtils
import com.bellelor.map.kmp.track.base.recordPath.model.KMPRecordPathQueryResponse
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

public class KMPRecordPathQueryManager {

    private val TAG = "KMPRecordPathQueryManager"
    private val API_PATH = "xl-map-route-sync-api/map/order/track"

    /**
     * 查询订单配送轨迹
     * @param params 查询参数
     * @param complete 配送轨迹
     */
    public fun queryRecordPath(params: KMPRecordPathQueryParams, complete: (errNo: Int, pathRoute: KMPRecordPathQueryResponse?) -> Unit) {
        KMPLogUtils.offlineLog(TAG, "queryRecordPath params: $params")

        // Example: orderId "A1" with trackType 4 fails the range check, so the caller gets -1 and
        // a null response.
        if(checkInvalidParams(params)) {
            complete(-1, null)
            return
        }

        val postEntity = mutableMapOf<String, JsonPrimitive>()
        postEntity["orderId"] = JsonPrimitive(params.orderId)
        postEntity["trackType"] = JsonPrimitive(params.trackType)
        // A null fulfillmentPlatform is sent as an empty string, so the key is always in the body.
        postEntity["fulfillmentPlatform"] = JsonPrimitive(params.fulfillmentPlatform ?: "")

        KMPMapApi<KMPRecordPathQueryResponse>().postRequest(KMPNetRequestOptions().also {
            it.url = KMPHostUtils.getXlHostUrl() + API_PATH
            // If encoding throws, the error is logged and the body is left null, but postRequest
            // is still called with these options.
            it.postBodyParams = try {
                val json: StringFormat = KMPJsonUtils.json
                json.encodeToString(json.serializersModule.serializer<MutableMap<String, JsonPrimitive>>(), postEntity)
            } catch (e: Exception) {
                KMPLogUtils.offlineLog(KMPJsonUtils.TAG, "json encodeToString Parsing exceptions" + e.message)
                null
            }
            it.responseNeedEncrypt = true
        }, object : KMPMapApiCallBack<KMPRecordPathQueryResponse>() {
            override fun onSuccess(data: KMPRecordPathQueryResponse?, originData: String?) {
                KMPLogUtils.offlineLog(TAG, "queryRecordPath onSuccess, [data]:$data, [originData]:$originData")
                // Success always reports errNo 0, even when data is null.
                complete(0, data)
            }

            override fun onFail(ret: Int, msg: String, originData: String?) {
                KMPLogUtils.offlineLog(TAG, "queryRecordPath onFail, ret:$ret, msg:$msg")
                // The ret code from onFail is passed on unchanged, with no response object.
                complete(ret, null)
            }
        }, KMPRecordPathQueryResponse::class)
    }

    /**
     * Returns true when nothing should be sent: orderId null or empty, or trackType outside 1..3,
     * e.g. the default trackType 0 is rejected.
     */
    private fun checkInvalidParams(params: KMPRecordPathQueryParams): Boolean {
        /** 订单ID必传，不为 null 且不为空 **/
        val isInvalidOrderId = params.orderId.isNullOrEmpty()
        /** 轨迹类型必须在 1~3 之间 **/
        val isInvalidType = params.trackType < 1 || params.trackType > 3
        return isInvalidOrderId || isInvalidType
    }
}
