/*
 * Builds the JSON request body for a repository call. The outer map holds the path name, version,
 * token, common params, device params, client type, brand and a seconds timestamp. The caller's
 * data is serialized to JSON, URL-encoded and placed under "data". Paths listed in
 * filterCommonParamsPath drop device identifiers at both levels. isAvailable just forwards a
 * config flag.
 */
package com.bellarix.app.delegate

import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.hdid.Hdid
import com.sydavex.base.config.dispatcherIOExecutorOn
import com.sydavex.base.config.filterCommonParamsPath
import com.sydavex.http.repository.IRepositoryDelegate
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.util.DevicesUtils
import com.sydavex.util.GsonUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.llandroidutilcode.util.EncodeUtils
import gnet.android.http.MediaType
import gnet.android.http.RequestBody

class UserRepositoryDelegate : IRepositoryDelegate {
    override fun isAvailable(): Boolean {
        return dispatcherIOExecutorOn()
    }

    override fun buildRequestBody(
        path: String,
        data: Map<String, Any?>,
        isEncrypt: Boolean,
        version: String?,
        onRiskParam: ((Map<String, Any?>) -> Map<String, Any?>?)?
    ): RequestBody {
        // This same map object goes into both the inner data map and the outer map, so the
        // removals below affect both.
        val devParam = mutableMapOf(
            "imei" to DevicesUtils.getImei(),
            "androidId" to DevicesUtils.getAndroidId(),
            "oaid" to Hdid.getCachedOaid(),
            "hDeviceId" to Hdid.getHdid()
        )
        // A null version becomes an empty string.
        val requestBodyMap = mutableMapOf<String, Any?>("name" to path, "version" to (version.orEmpty())).apply {
            put("token", XLAccountManager.getInstance().optToken())
            put("imei", devParam["imei"] ?: "")
        }
        val commonParamsMap: MutableMap<String, Any?> = CommonParamUtil.getCommon().toMutableMap()
        // filtered paths are sent without device identifiers
        if (filterCommonParamsPath().contains(path)) {
            devParam.apply {
                remove("imei")
                remove("androidId")
                remove("oaid")
                remove("hDeviceId")
            }
            commonParamsMap.apply {
                remove("device_id")
                remove("hDeviceId")
            }
            requestBodyMap.remove("imei")
        }
        // Caller data is added first, so common params (when encrypting) and devParam overwrite
        // any same-named keys.
        val dataMap = mutableMapOf<String, Any?>().apply {
            putAll(data)
            if (isEncrypt) {
                putAll(commonParamsMap)
                put("client_type", "1001")
            } else {
                // Without encryption, "os" goes into the outer map, not into data.
                requestBodyMap["os"] = "XL_ANDROID"
            }
            // The callback sees the outer map as built so far, before common params, devParam and
            // the timestamp are added; a null result adds no riskParam.
            onRiskParam?.invoke(requestBodyMap)?.let { put("riskParam", it) }
            put("devParam", devParam)
        }
        return requestBodyMap.apply {
            // Common params are added after name, version and token, so they overwrite any of
            // those keys they share.
            putAll(commonParamsMap)
            put("devParam", devParam)
            put("client_type", "1001")
            put("brand", commonParamsMap["os_bran"] ?: "")
            // Milliseconds become whole seconds; for example, 12345678 becomes "12345".
            put("_t", (Aerial.currentTime() / 1000).toString())
            // data travels as a URL-encoded JSON string, not as a nested object.
            put("data", EncodeUtils.urlEncode(GsonUtil.toJson(dataMap), "utf-8"))
        }.let {
            RequestBody.create(MediaType.parse("application/json"), GsonUtil.toJson(it))
        }
    }
}
