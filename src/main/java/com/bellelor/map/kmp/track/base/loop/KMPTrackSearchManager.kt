/*
 * Sends one encrypted POST that asks the track service for an order's path points in a time
 * window, then hands the parsed KMPFindOneData back to the caller. searchPoint builds a JSON body
 * from the options and sets the encryption flags, URL and token. It then serializes the body and
 * relays success or failure through the optional callback.
 */
package com.bellelor.map.kmp.track.base.loop

import com.bellelor.map.kmp.common.core.delagate.base.KMPBaseDelegateUtils
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApi
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApiCallBack
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetRequestOptions
import com.bellelor.map.kmp.common.core.type.KMPMap
import com.bellelor.map.kmp.common.core.utils.KMPHostUtils
import com.bellelor.map.kmp.common.core.utils.KMPJsonUtils
import com.bellelor.map.kmp.track.base.interfaces.IKMPTrackSearchPointQuery
import com.bellelor.map.kmp.track.base.loop.model.KMPFindOneData
import com.bellelor.map.kmp.track.base.loop.model.KMPTrackSearchOptions
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

/**
 * 轨迹点查询管理类
 */
class KMPTrackSearchManager : IKMPTrackSearchPointQuery {
    private val TAG: String = "KMPTrackSearchPointManager";

    //轨迹点查询
    private val apiFindOne: String = "xl-map-route-sync-api/map/order/path/findOne";
    override fun searchPoint(
        options: KMPTrackSearchOptions,
        callBack: KMPMapApiCallBack<KMPFindOneData?>?
    ) {
        KMPLogUtils.offlineLog(
            TAG,
            "searchPoint() startTime=" + options.startTime + " endTime=" + options.endTime
        );
        var bodyMap: MutableMap<String, JsonPrimitive> = mutableMapOf();
        bodyMap.put("serviceId", JsonPrimitive(options.serviceType));
        bodyMap.put("orderId", JsonPrimitive(options.orderId));
        // A null driverId is sent as an empty string, so the key is always present in the body.
        bodyMap.put("driverId", JsonPrimitive(options.driverId ?: ""));
        // 毫秒向上取整为秒
        bodyMap.put(
            "startTime",
            JsonPrimitive((options.startTime + 999) / 1000)
        );
        // This rounds up the same way as startTime, using integer division: 1500 ms gives
        // (1500+999)/1000 = 2 s, 2000 ms gives 2999/1000 = 2 s, and 0 stays 0.
        bodyMap.put("endTime", JsonPrimitive((options.endTime + 999) / 1000));
        bodyMap.put("nextPoint", JsonPrimitive(options.nextPoint));
        bodyMap.put("transitPoint", JsonPrimitive(options.transitPoint));
        // As with driverId, a null fulfillmentPlatform becomes an empty string rather than a
        // missing key.
        bodyMap.put("fulfillmentPlatform", JsonPrimitive(options.fulfillmentPlatform ?: ""));
        var api: KMPMapApi<KMPFindOneData> = KMPMapApi();
        var requestOptions: KMPNetRequestOptions = KMPNetRequestOptions();
        // Request, post body and response are all marked for encryption on this call.
        requestOptions.responseNeedEncrypt = true;
        requestOptions.needPostBodyEncrypt = true;
        requestOptions.requestNeedEncrypt = true;
        requestOptions.url = KMPHostUtils.xlHostUrl + apiFindOne;
        var urlParams = KMPMap<String, String>();
        // The access token is sent as a URL query parameter, not in the JSON body.
        urlParams.put("access_token", KMPBaseDelegateUtils.getToken());
        requestOptions.urlParams = urlParams;
        var postBody: String?
        try {
            val json: StringFormat = KMPJsonUtils.json
            // This uses the shared KMPJsonUtils format and looks the map serializer up from its
            // serializers module.
            postBody = json.encodeToString(
                json.serializersModule.serializer<MutableMap<String, JsonPrimitive>>(),
                bodyMap
            )
        } catch (e: Exception) {
            KMPLogUtils.offlineLog(KMPJsonUtils.TAG, "json encodeToString Parsing exceptions" + e.message)
            // If encoding throws, the error is only logged, postBody becomes null, and the request
            // below is still sent.
            postBody = null
        }
        requestOptions.postBodyParams = postBody;

        // The wrapper only forwards to callBack, so when callBack is null the result or error is
        // dropped.
        api.postRequest(requestOptions, object : KMPMapApiCallBack<KMPFindOneData?>() {
            override fun onSuccess(data: KMPFindOneData?, originData: String?) {
                callBack?.onSuccess(data, originData)
            }

            override fun onFail(ret: Int, msg: String, originData: String?) {
                callBack?.onFail(ret, msg, originData)
            }
        }, KMPFindOneData::class);
        // This logs the body map as built, with readable values.
        KMPLogUtils.offlineLog(TAG, "searchPoint()   bodyMap=" + bodyMap);
    }

}
