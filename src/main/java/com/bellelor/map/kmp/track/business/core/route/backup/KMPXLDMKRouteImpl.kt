/*
 * Queries a backup driving route over HTTP, but only when the option's strategy is DMK. It builds
 * two maps: plain parameters (business type, fulfillment platform, a fixed strategy, platform and
 * user type) and encrypted ones (origin, destination and optional waypoints as formatted
 * coordinate lists). Both maps are turned into JSON only for logging; the request receives the
 * maps themselves. A successful response is converted by KMPNaviRouteUtil and passed on with code
 * 0, while a failure passes the returned code with a null route.
 */
package com.bellelor.map.kmp.track.business.core.route.backup

import com.bellelor.map.kmp.common.core.KMP
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApi
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApiCallBack
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetRequestOptions
import com.bellelor.map.kmp.common.core.model.KMPPlatformType
import com.bellelor.map.kmp.common.core.type.KMPMap
import com.bellelor.map.kmp.common.core.utils.KMPHostUtils
import com.bellelor.map.kmp.common.core.utils.KMPJsonUtils
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.business.core.route.model.KMPBackupRouteStrategy
import com.bellelor.map.kmp.track.business.core.route.model.KMPDMKRouteResultData
import com.bellelor.map.kmp.track.business.core.route.utils.KMPNaviRouteUtil
import com.bellelor.map.kmp.common.getPlatform

import kotlin.reflect.typeOf

import kotlinx.serialization.serializer
import kotlinx.serialization.StringFormat

/**
 * 备用路线查询接口
 */
class KMPXLDMKRouteImpl: KMPBackupRouteProxy() {
    companion object {
        const val TAG = "KMPXLDMKRouteImpl"
        const val API_PATH = "lbs-driving/v2/driving"

        // 小程序平台使用 tiny 业务类型
        private fun getBusinessType(): String {
            // A null options or base delegate makes the comparison false, so the app business type
            // is used.
            return if (KMP.options?.baseDelegate?.getPlatformType() == KMPPlatformType.MINI_PROGRAM) {
                "web-tiny-onlinetrack"
            } else {
                "web-app-onlinetrack"
            }
        }
    }

    override fun queryBackupRoute(option: KMPBackupRouteOption, callback: KMPBackupRouteCallback) {
        // Any other strategy returns here without calling the callback, so the caller gets no
        // result at all.
        if (option.backupStrategy != KMPBackupRouteStrategy.DMK) { return }

        val fromLatLng = option.from
        val toLatLng = option.to
        if (null == fromLatLng || null == toLatLng) {
            // A missing endpoint is reported as code -1 with a null route, and no network call is
            // made.
            callback.handleBackupRouteResult(-1, option, null)
            return
        }

        val params: KMPMap<String, String> = KMPMap()
        params["businessType"] = getBusinessType()
        // A null fulfillment platform is sent as an empty string instead of being left out.
        params["fulfillmentPlatform"] = option.fulfillmentPlatform ?: ""
        params["strategy"] = "3"
        params["platform"] = getPlatform().platform
        params["userType"] = "user"

        val encryptParams: KMPMap<String, String> = KMPMap()
        // Each endpoint is wrapped in a one-element list so the same list formatter as the
        // waypoints applies.
        encryptParams["origin"] = KMPLatLonUtils.formatLatLngList(arrayListOf(fromLatLng))
        encryptParams["destination"] = KMPLatLonUtils.formatLatLngList(arrayListOf(toLatLng))
        // Waypoints are added only when non-null; an empty list is still formatted and sent.
        option.wayPoints?.let {
            encryptParams["waypoints"] = KMPLatLonUtils.formatLatLngList(it.toMutableList())
        }

        // A serialization failure only turns the logged text into null; the request below still
        // uses the maps.
        val paramsJson: String? = try {
            val json: StringFormat = KMPJsonUtils.json
            json.encodeToString(json.serializersModule.serializer(typeOf<KMPMap<String, String>>()), params)
        } catch (e: Exception) {
            KMPLogUtils.offlineLog(KMPJsonUtils.TAG, "json encodeToString Parsing exceptions" + e.message)
            null
        }
        val encryptParamsJson: String? = try {
            val json: StringFormat = KMPJsonUtils.json
            json.encodeToString(json.serializersModule.serializer(typeOf<KMPMap<String, String>>()), encryptParams)
        } catch (e: Exception) {
            KMPLogUtils.offlineLog(KMPJsonUtils.TAG, "json encodeToString Parsing exceptions" + e.message)
            null
        }
        KMPLogUtils.offlineLog(TAG, "queryBackupRoute urlParams: ${paramsJson},urlEncryptParams:${encryptParamsJson}")

        KMPMapApi<KMPDMKRouteResultData>().getRequest(
            KMPNetRequestOptions().apply {
                // API_PATH has no leading slash, so this relies on the host URL ending in one.
                url = KMPHostUtils.getXlHostUrl() + API_PATH
                urlParams = params
                urlEncryptParams = encryptParams
                responseNeedEncrypt = true
                requestNeedEncrypt = true
            },
            object : KMPMapApiCallBack<KMPDMKRouteResultData>() {
                override fun onSuccess(data: KMPDMKRouteResultData?, originData: String?) {
                    KMPLogUtils.offlineLog(TAG, "queryBackupRoute onSuccess ${originData}")
                    // Code 0 is reported even when data is null; the converted result is passed on
                    // without any check.
                    callback.handleBackupRouteResult(0, option, KMPNaviRouteUtil.convertDMKRouteResultData(data))
                }

                override fun onFail(ret: Int, msg: String, originData: String?) {
                    KMPLogUtils.offlineLog(TAG, "queryBackupRoute onFail ret: $ret")
                    // The failure code is forwarded unchanged with a null route, and msg is not
                    // passed to the callback.
                    callback.handleBackupRouteResult(ret, option, null)
                }
            },
            KMPDMKRouteResultData::class
        )
    }
}
